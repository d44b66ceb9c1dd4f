/*
 * Serializable value object holding the outcome of an installable-info query: an error code, an
 * error message and, when the query returned one, the app's AppInfo.
 */
package com.hihonor.dlinstall.appInfo;

import com.hihonor.dlinstall.clone.AppInfo;

import java.io.Serializable;

/**
 * 应用下载及安装信息实体类
 */
public class InstallableAppInfo implements Serializable {
    private static final long serialVersionUID = 5510308748340311918L;
    /**
     * Stays -1 when the no-argument constructor is used; the two-argument constructor overwrites
     * it.
     */
    private int errorCode = -1;
    private String errorMessage;
    private AppInfo appInfo;

    public InstallableAppInfo() {
    }

    public InstallableAppInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // With only a zero code set, this produces errorCode:0,errorMessage:null,appInfo:null; a
        // present appInfo is printed through its own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("errorCode:")
                .append(errorCode)
                .append(",errorMessage:")
                .append(errorMessage)
                .append(",appInfo:")
                .append(appInfo != null ? appInfo.toString() : "null");
        return sb.toString();
    }
}
