/*
 * Wraps the app's network calls to its own server, to a token endpoint, to several OCR and
 * identity-check endpoints and to a credit query, all as static methods with no state besides a
 * log tag. getCommonAuth runs first on a background thread and stores version flags, API keys,
 * member status and finally an access token in GlobalInfo. The image and identity methods read
 * that stored token on each call, so one used before the token is saved sends whatever GlobalInfo
 * returns. The request methods catch the exceptions of their network and parsing steps and report
 * failure as null or an empty string.
 */
package com.ixvevik.ai.idcardrecognition.service;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;
import com.ixvevik.ai.idcardrecognition.tools.Base64Util;
import com.ixvevik.ai.idcardrecognition.tools.FileUtil;
import com.ixvevik.ai.idcardrecognition.tools.Tools;

import java.io.BufferedReader;
import java.io.UnsupportedEncodingException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All shared data lives in GlobalInfo, which getCommonAuth fills and the other methods read.
 */
public class AuthService {
    private static final String TAG = "AuthService";

    /**
     * Encodes one form value as UTF-8. String.valueOf turns a null argument into the text "null"
     * before encoding, so null input yields "null" rather than an exception; for example "a b&c"
     * becomes "a+b%26c". UTF-8 is always supported by the platform, so the catch branch returning
     * the raw text is only a fallback.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 在后台线程中从服务器拉取版本信息和接口密钥，查询会员状态，
     * 然后用APIKey,SecretKey获取Token并保存到本地。
     */
    public static void getCommonAuth() {
        // The sequence runs on a new thread because Android forbids network calls on the main
        // thread; getCommonAuth returns at once and offers no callback, so callers cannot tell
        // when the token has been stored. Three phases run in order, server config, member status,
        // then the token, and a failure in one does not stop the later ones.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These flags are local; only the values passed to the GlobalInfo setters outlive
                // the thread.
                boolean isHuaWeiUp = false;
                boolean isHonorUp = false;
                boolean isViVoUp = false;
                boolean isOPPOUp = false;
                boolean isXIAOMIUp = false;
                // An empty or null response skips the config phase, leaving the keys and flags
                // stored by an earlier run in place.
                String result = HttpUtil.GetRequest(MyApplication.getContext(),"https://idcard-server.example/getSfzMakeMoney?key=YOUR_APP_KEY");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        int code = jsonResult.optInt("code");
                        Log.i(TAG, "getSfzMakeMoney, code is " + code);
                        // Only a body whose code field is 200 is used; any other code, including a
                        // missing one that optInt reads as 0, just logs the desc text.
                        if (200 == code) {
                            JSONArray jsonArray = jsonResult.optJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Each version flag compares one field of the first array element
                                // with the installed version code and stores true when they
                                // differ. With an installed code of 12, a server value of 12
                                // stores false and 13 stores true; a missing field reads as 0 and
                                // so stores true unless the installed code is also 0.
                                int HuaWeiHbVersion  = jsonArray.optJSONObject(0).optInt("HuaWeiVersion", 0);
                                if (HuaWeiHbVersion == Tools.getVersionCode()) {
                                    isHuaWeiUp = false;
                                    GlobalInfo.setIsHuaWeiUp(MyApplication.getContext(), isHuaWeiUp);
                                }else {
                                    isHuaWeiUp = true;
                                    GlobalInfo.setIsHuaWeiUp(MyApplication.getContext(), isHuaWeiUp);
                                }
                                // The four checks from here repeat that rule for the other version
                                // fields, each writing its own GlobalInfo flag.
                                int HonorHbVersion  = jsonArray.optJSONObject(0).optInt("HonorVersion", 0);
                                if (HonorHbVersion == Tools.getVersionCode()) {
                                    isHonorUp = false;
                                    GlobalInfo.setIsHonorUp(MyApplication.getContext(), isHonorUp);
                                }else {
                                    isHonorUp = true;
                                    GlobalInfo.setIsHonorUp(MyApplication.getContext(), isHonorUp);
                                }
                                int ViVoHbVersion  = jsonArray.optJSONObject(0).optInt("ViVoVersion", 0);
                                if (ViVoHbVersion == Tools.getVersionCode()) {
                                    isViVoUp = false;
                                    GlobalInfo.setIsViVoUp(MyApplication.getContext(), isViVoUp);
                                }else {
                                    isViVoUp = true;
                                    GlobalInfo.setIsViVoUp(MyApplication.getContext(), isViVoUp);
                                }
                                int OPPOHbVersion  = jsonArray.optJSONObject(0).optInt("OPPOVersion", 0);
                                if (OPPOHbVersion == Tools.getVersionCode()) {
                                    isOPPOUp = false;
                                    GlobalInfo.setIsOPPOUp(MyApplication.getContext(), isOPPOUp);
                                }else {
                                    isOPPOUp = true;
                                    GlobalInfo.setIsOPPOUp(MyApplication.getContext(), isOPPOUp);
                                }
                                int XIAOMIHbVersion  = jsonArray.optJSONObject(0).optInt("XIAOMIVersion", 0);
                                if (XIAOMIHbVersion == Tools.getVersionCode()) {
                                    isXIAOMIUp = false;
                                    GlobalInfo.setIsXIAOMIUp(MyApplication.getContext(), isXIAOMIUp);
                                }else {
                                    isXIAOMIUp = true;
                                    GlobalInfo.setIsXIAOMIUp(MyApplication.getContext(), isXIAOMIUp);
                                }

                                // 随机选取一组密钥
                                int index = new Random().nextInt(jsonArray.length());
                                // nextInt(length) yields an index from 0 to length − 1, so the key
                                // set comes from a random element while the version fields above
                                // always come from element 0; with three elements the index is 0,
                                // 1 or 2.
                                Log.d(TAG, "length is " + index + ",all is  " + jsonArray.length());
                                // All four key values come from the same chosen element, and a
                                // missing key is stored as an empty string.
                                GlobalInfo.setCommonApiKey(MyApplication.getContext(),jsonArray.optJSONObject(index).optString("Baidu_Verify_Api_Key", ""));
                                GlobalInfo.setCommonSecretKey(MyApplication.getContext(),jsonArray.optJSONObject(index).optString("Baidu_Verify_Sec_Key", ""));
                                GlobalInfo.setNFCByTimeKey(MyApplication.getContext(),jsonArray.optJSONObject(index).optString("Nfc_Key", ""));
                                GlobalInfo.setNFCByTimeSecret(MyApplication.getContext(),jsonArray.optJSONObject(index).optString("Nfc_Secret", ""));
                            }

                        }else {
                            Log.e(TAG, "getSfzMakeMoney, desc is " + jsonResult.optString("desc", ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.e(TAG, "getSfzMakeMoney, response is null.");
                }

                // The member query runs only when a user phone has been stored, and runs whether
                // or not the config request above succeeded.
                if (!TextUtils.isEmpty(GlobalInfo.getUserPhone(MyApplication.getContext()))) {
                    String params = "user_phone_number=" + encodeParam(GlobalInfo.getUserPhone(MyApplication.getContext())) + "&key=YOUR_APP_KEY";
                    String requestResult = "";
                    try {
                        // Any exception from the post leaves requestResult empty, which falls
                        // through to the "response is null" log below.
                        requestResult = HttpUtil.postGeneralUrl("https://idcard-server.example/querySfzNewUser", "application/x-www-form-urlencoded", params, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(requestResult)) {
                        try {
                            JSONObject jsonResult = new JSONObject(requestResult);
                            int code = jsonResult.optInt("code");
                            Log.i(TAG, "querySfzNewUser, code is " + code);
                            if (200 == code) {
                                JSONArray jsonArray = jsonResult.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // isMember is stored from the first element on every 200
                                    // reply, defaulting to 0 when absent; the super-member value
                                    // is stored only when invite_person equals this device's
                                    // ANDROID_ID, so on any other device the previous super-member
                                    // status is left as it was.
                                    int isMember = jsonArray.optJSONObject(0).optInt("isMember", 0);
                                    GlobalInfo.setMemberStatus(MyApplication.getContext(), isMember);
                                    String invite_person = jsonArray.optJSONObject(0).optString("invite_person", "");
                                    String AndroidId  = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                                    boolean isPerson = invite_person.equals(AndroidId);
                                    if (isPerson) {
                                        int isSuperMember = jsonArray.optJSONObject(0).optInt("isSuperMember", 0);
                                        GlobalInfo.setSuperMemberStatus(MyApplication.getContext(), isSuperMember);
                                    }

                                }

                            }else {
                                Log.e(TAG, "querySfzNewUser, desc is " + jsonResult.optString("desc", ""));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Log.e(TAG, "querySfzNewUser, response is null.");
                    }
                }
                // 获取token地址
                String authHost = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id="
                        + encodeParam(GlobalInfo.getCommonApiKey(MyApplication.getContext()))
                        + "&client_secret="
                        + encodeParam(GlobalInfo.getCommonSecretKey(MyApplication.getContext()));
                // The token step always runs last and reads the key and secret back from
                // GlobalInfo, so it uses the keys just stored or, if the config phase failed,
                // whatever an earlier run left there; encodeParam turns a null key into the
                // literal text "null".
                String getAccessTokenUrl = authHost;
                //1.请求获取Token的URL
                String accessToken = "";
                String tokenResult = "";
                try {
                    URL realUrl = new URL(getAccessTokenUrl);
                    //2.本地请求
                    HttpURLConnection connection = (HttpURLConnection)realUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    //4.读取返回结果
                    Map<String, List<String>> map = connection.getHeaderFields();
                    // Every response header is printed to standard error only for inspection;
                    // nothing below depends on it.
                    for (String key : map.keySet()){
                        System.err.println(key + "--->" + map.get(key));
                    }
                    // getInputStream throws an IOException for an error status of 400 or above,
                    // which the catch logs, so the previously stored token stays in place.
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            connection.getInputStream()));
                    String line = "";
                    // Lines are joined without separators, which does not matter for a JSON body
                    // because newlines between tokens carry no meaning.
                    while ((line = in.readLine()) != null) {
                        tokenResult += line;
                    }
                    //5.返回结果为JSON字符串
                    JSONObject json = new JSONObject(tokenResult);
                    // getString throws if access_token is absent, for instance on an error body,
                    // so setCommomToken is reached only with a value the server returned under
                    // that key.
                    accessToken = json.getString("access_token");
                    GlobalInfo.setCommomToken(MyApplication.getContext(), accessToken);
                } catch (Exception e){
                    Log.e(TAG, "Exception is " + e.toString());
                    e.printStackTrace(System.err);
                }
            }
        }).start();
    }

    /**
     * Reads the image at imagePath, Base64-encodes it, URL-encodes it as the image field and posts
     * it with the stored token to the ID card OCR endpoint, asking for the front side with
     * direction, risk and photo detection on. On API 29 and newer the file is read as is; below
     * that the path first goes through Tools.getSmallBitmap. Any failure, from reading the file to
     * parsing the reply, is caught and yields null.
     */
    public static JSONObject getIdcardIdentificateResult(Context context ,String imagePath) {
        String result = null;
        JSONObject jsonObject = null;
        try {
            byte[] imgData;
            // 设置目标文件
            if(Build.VERSION.SDK_INT>=29) {
                imgData = FileUtil.readFileByBytes(imagePath);
            }else {
                imgData = FileUtil.readFileByBytes(Tools.getSmallBitmap(context, imagePath));
            }
            String imgStr = Base64Util.encode(imgData);
            String imgParam = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8");
            String idCardSide = "front";
            String detectDirection = "true";
            String detectRisk = "true";
            String isDetectPhoto = "true";
            // Only the image value needs URL encoding here; the other values are fixed literals of
            // plain letters.
            String params = "id_card_side=" + idCardSide + "&" + imgParam + "&detect_direction=" + detectDirection + "&detect_risk=" + detectRisk + "&detect_photo=" + isDetectPhoto;
            // 使用本地已保存的accessToken
            result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/ocr/v1/idcard", GlobalInfo.getCommonToken(context), params);
            // A reply that is not a JSON object makes this constructor throw, which the catch
            // turns into a null return, so callers must check for null before reading fields.
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Maps the caller's language index to a language_type value, reads the file directly on every
     * API level and posts it to the general text OCR endpoint with direction detection off;
     * returns null on any exception.
     */
    public static JSONObject getGeneralBasicResult(Context context ,String imagePath, int mCurrentLanguageIndex) {
        String filePath = "";
        // 设置目标文件
        filePath = imagePath;
        String result = "";
        String language_type = "";
        // Indexes 0, 3, 10, 13, 14 and 15 share CHN_ENG; 11, 12 and any value outside 0 to 15 fall
        // to the default. For example index 6 sends GER, while index 12 sends language_type= with
        // no value.
        switch (mCurrentLanguageIndex) {
            case 0:
            case 3:
            case 10:
            case 13:
            case 14:
            case 15:
                language_type = "CHN_ENG";
                break;
            case 1:
                language_type = "JAP";
                break;
            case 2:
                language_type = "KOR";
                break;
            case 4:
                language_type = "POR";
                break;
            case 5:
                language_type = "FRE";
                break;
            case 6:
                language_type = "GER";
                break;
            case 7:
                language_type = "ITA";
                break;
            case 8:
                language_type = "SPA";
                break;
            case 9:
                language_type = "RUS";
                break;
            default:
                language_type = "";
                break;
        }
        JSONObject jsonObject = null;
        try {
            byte[] imgData = FileUtil.readFileByBytes(filePath);
            // This path encodes with android.util.Base64 in DEFAULT mode, which inserts a line
            // break every 76 characters, and then Tools.toURLEncoded, unlike the other image
            // methods, which use Base64Util and URLEncoder.
            String imgStr = Base64.encodeToString(imgData, Base64.DEFAULT);
            String imgCode = Tools.toURLEncoded(imgStr);
            // 请求url
            String url = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";
            String param = "language_type=" + language_type + "&detect_direction=false" + "&image=" + imgCode;
            String accessToken = GlobalInfo.getCommonToken(context);
            result = HttpUtil.post(url, accessToken, param);
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception is " + e.toString());
        }
        return jsonObject;
    }

    /**
     * Sends only an ID number and a name, each UTF-8 encoded, to the ID-and-name match endpoint
     * with the stored token; returns the parsed reply or null on any failure.
     */
    public static JSONObject getIdcardNameCheckResult(Context context ,String idnum, String realname) {
        JSONObject jsonObject = null;
        try {
            String params = "id_card_number=" + encodeParam(idnum) + "&name=" + encodeParam(realname);
            String result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/face/v3/person/idmatch", GlobalInfo.getCommonToken(context), params);
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Combines an image with an ID number and name: the image is read with the same API-level
     * split as the OCR methods, sent as Base64 text with image_type=BASE64 and posted to the
     * person verify endpoint; returns null on any failure.
     */
    public static JSONObject getIdPoliceCheckResult(Context context ,String imagePath, String idnum, String realname) {
        String result = null;
        JSONObject jsonObject = null;
        try {
            byte[] imgData;
            // 设置目标文件
            if(Build.VERSION.SDK_INT>=29) {
                imgData = FileUtil.readFileByBytes(imagePath);
            }else {
                imgData = FileUtil.readFileByBytes(Tools.getSmallBitmap(context, imagePath));
            }
            String imgStr = Base64Util.encode(imgData);
            String params = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8") + "&image_type=BASE64&id_card_number=" + encodeParam(idnum) + "&name=" + encodeParam(realname);
            result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/face/v3/person/verify", GlobalInfo.getCommonToken(context), params);
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Posts the ID number and name as a form body to an external credit blacklist query using a
     * fixed appkey, and returns its reply parsed as JSON or null on failure; unlike the methods
     * above it sends no stored token.
     */
    public static JSONObject getCrediblePersonCheckResult(Context context ,String idnum, String realname) {
        String result = null;
        JSONObject jsonObject = null;
        try {
            String params = "appkey=YOUR_JISU_APP_KEY&idcard=" + encodeParam(idnum) + "&realname=" + encodeParam(realname);
            Log.i(TAG, "getCrediblePersonCheckResult():: request built");
            result = HttpUtil.postGeneralUrl("https://api.jisuapi.com/creditblacklist/query", "application/x-www-form-urlencoded", params, "UTF-8");
            Log.i(TAG, "result is " + result);
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    
    //户口簿
	public static JSONObject getHouseHoldIdentificateResult(Context context ,String imagePath) {
        // Household register OCR: the image is read with the same API-level split, sent as the
        // only parameter, and the reply parsed; returns null on any failure.
        String result = null;
        JSONObject jsonObject = null;
        try {
            byte[] imgData;
            // 设置目标文件
            if(Build.VERSION.SDK_INT>=29) {
                imgData = FileUtil.readFileByBytes(imagePath);
            }else {
                imgData = FileUtil.readFileByBytes(Tools.getSmallBitmap(context, imagePath));
            }
            String imgStr = Base64Util.encode(imgData);
            String params = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8");
            // The logged params hold the whole Base64-encoded image, so this line can be very long
            // for large photos.
            Log.i(TAG, "getHouseHoldIdentificateResult():: params is " + params);
            result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/ocr/v1/household_register", GlobalInfo.getCommonToken(context), params);
            Log.i(TAG, "result is " + result);
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

	//银行卡扫描
	public static JSONObject getBankcardIdentificateResult(Context context ,String imagePath) {
        // Bank card OCR with direction detection on; otherwise it follows the same read, encode,
        // post and parse steps as the ID card method and returns null on failure.
        String result = null;
        JSONObject jsonObject = null;
        try {
            byte[] imgData;
            // 设置目标文件
            if(Build.VERSION.SDK_INT>=29) {
                imgData = FileUtil.readFileByBytes(imagePath);
            }else {
                imgData = FileUtil.readFileByBytes(Tools.getSmallBitmap(context, imagePath));
            }
            String imgStr = Base64Util.encode(imgData);
            String params = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8")+"&detect_direction=true";
            Log.i(TAG, "getIdcardIdentificateResult():: params is " + params);
            result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/ocr/v1/bankcard", GlobalInfo.getCommonToken(context), params);
            Log.i(TAG, "result is " + result);
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
	
	//驾驶证
	public static JSONObject getDriveLicenseIdentificateResult(Context context ,String imagePath) {
        // Driving licence OCR with no options beyond the image; same read, encode, post and parse
        // steps, null on failure.
        String result = null;
        JSONObject jsonObject = null;
        try {
            byte[] imgData;
            // 设置目标文件
            if(Build.VERSION.SDK_INT>=29) {
                imgData = FileUtil.readFileByBytes(imagePath);
            }else {
                imgData = FileUtil.readFileByBytes(Tools.getSmallBitmap(context, imagePath));
            }
            String imgStr = Base64Util.encode(imgData);
            String params = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8");
            Log.i(TAG, "getDriveLicenseIdentificateResult():: params is " + params);
            result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/ocr/v1/driving_license", GlobalInfo.getCommonToken(context), params);
            Log.i(TAG, "result is " + result);
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    //行驶证
    public static JSONObject getVehicleLicenseIdentificateResult(Context context ,String imagePath) {
        // Vehicle licence OCR with direction detection on and accuracy set to normal; same steps
        // as the other image methods, null on failure.
        String result = null;
        JSONObject jsonObject = null;
        try {
            byte[] imgData;
            // 设置目标文件
            if(Build.VERSION.SDK_INT>=29) {
                imgData = FileUtil.readFileByBytes(imagePath);
            }else {
                imgData = FileUtil.readFileByBytes(Tools.getSmallBitmap(context, imagePath));
            }
            String imgStr = Base64Util.encode(imgData);
            String params = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8")
                    +"&detect_direction=true&accuracy=normal";
            Log.i(TAG, "getVehicleLicenseIdentificateResult():: params is " + params);
            result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/ocr/v1/vehicle_license", GlobalInfo.getCommonToken(context), params);
            Log.i(TAG, "result is " + result);
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Posts name and phone, plus this device's ANDROID_ID, the payment channel and order info and
     * the app version code, to the server's checkMobTwoys route. Returns the raw reply text, or an
     * empty string if the post throws; nothing here parses it.
     */
    public static String checkMobTwoys(String phone , String name, String payChannel, String payOrderInfo) {
        String requestResult = "";
        // Tools.getVersionCode is appended as is, without encodeParam, unlike every other value in
        // the body.
        String params = "name=" + encodeParam(name) + "&phone=" + encodeParam(phone) + "&androidId=" + encodeParam(Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID))+ "&payChannel=" + encodeParam(payChannel) + "&payOrderInfo=" + encodeParam(payOrderInfo)+ "&appVersion=" + Tools.getVersionCode();
        try {
            requestResult = HttpUtil.postGeneralUrl("https://idcard-server.example/checkMobTwoys", "application/x-www-form-urlencoded", params, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestResult;
    }

    /**
     * Same body as checkMobTwoys with an added idCard field, posted to the checkMobThreeys route;
     * returns the raw reply or an empty string on failure.
     */
    public static String checkMobThreeys(String phone, String idCard, String name, String payChannel, String payOrderInfo) {
        String requestResult = "";
        String params = "name=" + encodeParam(name) + "&phone=" + encodeParam(phone) + "&idCard=" + encodeParam(idCard) + "&androidId=" + encodeParam(Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID))+ "&payChannel=" + encodeParam(payChannel) + "&payOrderInfo=" + encodeParam(payOrderInfo)+ "&appVersion=" + Tools.getVersionCode();
        try {
            requestResult = HttpUtil.postGeneralUrl("https://idcard-server.example/checkMobThreeys", "application/x-www-form-urlencoded", params, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestResult;
    }

    /**
     * Sends only the phone with the device, payment and version fields to checkMobStatus; returns
     * the raw reply or an empty string on failure.
     */
    public static String checkMobStatus(String phone, String payChannel, String payOrderInfo) {
        String requestResult = "";
        String params = "phone=" + encodeParam(phone) + "&androidId=" + encodeParam(Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID))+ "&payChannel=" + encodeParam(payChannel) + "&payOrderInfo=" + encodeParam(payOrderInfo)+ "&appVersion=" + Tools.getVersionCode();
        try {
            requestResult = HttpUtil.postGeneralUrl("https://idcard-server.example/checkMobStatus", "application/x-www-form-urlencoded", params, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestResult;
    }

    /**
     * Builds exactly the same body as checkMobStatus but posts it to the checkMobOnline route.
     */
    public static String checkMobOnline(String phone, String payChannel, String payOrderInfo) {
        String requestResult = "";
        String params = "phone=" + encodeParam(phone) + "&androidId=" + encodeParam(Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID))+ "&payChannel=" + encodeParam(payChannel) + "&payOrderInfo=" + encodeParam(payOrderInfo)+ "&appVersion=" + Tools.getVersionCode();
        try {
            requestResult = HttpUtil.postGeneralUrl("https://idcard-server.example/checkMobOnline", "application/x-www-form-urlencoded", params, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestResult;
    }

    /**
     * Takes userName from the phone stored in GlobalInfo rather than from a parameter and sends it
     * with useFunction, the payment fields and the version code to the alipayHavePay route; unlike
     * the checkMob methods it sends no ANDROID_ID. Returns the raw reply or an empty string.
     */
    public static String alipayHavePay(String useFunction, String payChannel, String payOrderInfo) {
        String requestResult = "";
        String params = "userName=" + encodeParam(GlobalInfo.getUserPhone(MyApplication.getContext())) + "&useFunction=" + encodeParam(useFunction) + "&payChannel=" + encodeParam(payChannel) + "&payOrderInfo=" + encodeParam(payOrderInfo)+ "&appVersion=" + Tools.getVersionCode();
        try {
            requestResult = HttpUtil.postGeneralUrl("https://idcard-server.example/alipayHavePay", "application/x-www-form-urlencoded", params, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestResult;
    }
}
