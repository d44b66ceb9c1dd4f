/*
 * Holds one initialization record for a process: package, process name, day string, time zone,
 * versions and a list of AppInfo2 entries, each pairing an app id and tag with a time-and-state
 * string. One constructor rebuilds a record from stored values, and the other starts a new record
 * with a single AppInfo2 entry. toContentValues flattens the record into database columns and
 * fillJson into report JSON, and both serialize the entry list as a JSON string through
 * getAppInfoArray. equals compares ids when both are positive and otherwise the descriptive
 * fields, which is why hashCode is a constant.
 */
package com.hihonor.hianalytics.network;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Init data class.
 */
public class HaStatData extends BaseStatData {

    protected String processName;

    protected List<AppInfo2> appInfoList;
    protected String packageName;
    protected String sTimeDay;

    /**
     * Rebuilds a record whose values are all known, including id, request id and state; the entry
     * list is kept as passed, not copied.
     */
    public HaStatData(
        long id,
        String processName,
        long sTime,
        String packageName,
        List<AppInfo2> appInfoList,
        String sTimeDay,
        String sTimeZone,
        String sdkVersion,
        String appVersion,
        long cTime,
        String reqId,
        int state) {
        super(id, 0, sTime, sTimeZone, "", sdkVersion, appVersion, reqId);
        this.processName = processName;
        this.packageName = packageName;
        this.sTimeDay = sTimeDay;
        // The super call takes neither creation time nor state, so both inherited fields are
        // assigned here.
        this.cTime = cTime;
        this.state = state;
        this.appInfoList = appInfoList;
    }

    /**
     * Creates a new record whose list holds exactly one entry built from appId and tag.
     */
    public HaStatData(String processName, String packageName, String sTimeDay, String sTimeZone, String sdkVersion,
        String appVersion, long cTime, String appId, String tag, int initState) {
        super(sTimeZone, sdkVersion, appVersion, cTime);
        this.processName = processName;
        this.packageName = packageName;
        this.sTimeDay = sTimeDay;
        appInfoList = new ArrayList<>();
        AppInfo2 appInfo = new AppInfo2();
        appInfo.setAppId(appId);
        appInfo.setTag(tag);
        // Joins creation time and state with '-': cTime 1000 and initState 2 give "1000-2".
        appInfo.setInitTimes(cTime + "-" + initState);
        appInfoList.add(appInfo);
    }

    @Override
    public ContentValues toContentValues(ContentValues initValue) {
        // Clearing first lets callers reuse one ContentValues without keys left over from a
        // previous record, and the same instance is returned; no id column is written.
        initValue.clear();
        initValue.put("_sTimeDay", sTimeDay);
        initValue.put("_cTime", cTime);
        initValue.put("_sTime", sTime);
        initValue.put("_sTimeZone", sTimeZone);
        initValue.put("_sdkVersion", sdkVersion);
        initValue.put("_appVersion", appVersion);
        initValue.put("_packageName", packageName);
        initValue.put("_state", state);
        initValue.put("_reqId", reqId);
        initValue.put("_processName", processName);
        initValue.put("_processInfo", getAppInfoArray().toString());
        return initValue;
    }

    @Override
    protected void fillJson(JSONObject json) throws JSONException {
        // Id and creation time go out as strings, and the entry list goes out as a JSON string
        // rather than a nested array.
        json.put("haStatDataId", String.valueOf(id));
        json.put("haStatCreateTime", String.valueOf(cTime));
        json.put("haStatTimeZone", sTimeZone);
        json.put("_lib_ver", sdkVersion);
        json.put("_app_ver", appVersion);
        json.put("_packageName", packageName);
        json.put("_processName", processName);
        json.put("_sTimeDay", sTimeDay);
        json.put("_processInfo", getAppInfoArray().toString());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof HaStatData)) {
            return false;
        }
        HaStatData s = (HaStatData)obj;
        // Two records with positive ids are equal only when the ids match; if either id is zero or
        // negative, e.g. 5 against 0, the six fields below decide instead. The entry list,
        // creation time, state and request id never take part.
        if (id > 0 && s.id > 0) {
            return id == s.id;
        }
        if (!Objects.equals(sTimeDay, s.sTimeDay)) {
            return false;
        }
        if (!Objects.equals(packageName, s.packageName)) {
            return false;
        }
        if (!Objects.equals(processName, s.processName)) {
            return false;
        }
        if (!Objects.equals(sTimeZone, s.sTimeZone)) {
            return false;
        }
        if (!Objects.equals(sdkVersion, s.sdkVersion)) {
            return false;
        }
        if (!Objects.equals(appVersion, s.appVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equality may rest on the id alone or on the fields alone, so equal objects
        // can share neither; a common value keeps them consistent with equals.
        return HaStatData.class.getName().hashCode();
    }

    /**
     * Builds one object per entry with keys appid, tag and initTimes; a null list yields an empty
     * array, and an exception is swallowed, so the array keeps only the entries added before it.
     */
    public final JSONArray getAppInfoArray() {
        JSONArray array = new JSONArray();
        try {
            if (appInfoList != null) {
                for (AppInfo2 appInfo2 : appInfoList) {
                    JSONObject object = new JSONObject();
                    object.put("appid", appInfo2.getAppId());
                    object.put("tag", appInfo2.getTag());
                    object.put("initTimes", appInfo2.getInitTimes());
                    array.put(object);
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return array;
    }

    /**
     * Returns the field itself, so callers that change the list change this record.
     */
    public List<AppInfo2> getAppInfoList() {
        return appInfoList;
    }

    public String getSTimeDay() {
        return sTimeDay;
    }

    public static final class AppInfo2 {
        /**
         * Application id, appId.
         */
        private String appId;

        /**
         * Initialization time and state, joined by '-'.
         */
        private String initTimes;

        private String tag;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        /**
         * True only when both app id and tag match, with null matching null.
         */
        public boolean matches(String anotherAppId, String anotherTag) {
            return Objects.equals(appId, anotherAppId) && Objects.equals(tag, anotherTag);
        }

        public String getInitTimes() {
            return initTimes;
        }

        public void setInitTimes(String initTimes) {
            this.initTimes = initTimes;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
