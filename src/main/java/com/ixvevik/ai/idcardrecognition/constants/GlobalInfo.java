/*
 * Keeps app-wide flags, counters, account details and request credentials in one private
 * SharedPreferences file, named "PREFERENCES_GLOBAL_NAME". Each value has a matching static setter
 * and getter tied by the same key string. Setters open an editor and commit synchronously, so a
 * getter called right after a setter sees the new value. Getters return a fixed default when the
 * key has never been written. Every method is static synchronized, so all calls lock on the class
 * object and run one at a time within the process.
 */
package com.ixvevik.ai.idcardrecognition.constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no fields and is never instantiated by its own code; the Context passed to each method is
 * only the way to reach the shared preferences file.
 */
public class GlobalInfo {
    /**
     * 权限申请是否已处理
     */
    public synchronized static void setQuanxianDeal(Context context, Boolean isDeal) {
        // The setter and getter must use the same key string; renaming either side orphans values
        // already saved under the old key.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        // The parameter is a boxed Boolean, so passing null throws a NullPointerException when it
        // is unboxed for putBoolean.
        editor.putBoolean("PREFERENCES_GLOBAL_QUANXIAN_DEAL", isDeal);
        // commit blocks until the write is done and returns whether it succeeded; that result is
        // dropped here, as in every setter below.
        editor.commit();
    }
    public synchronized static boolean getQuanxianDeal(Context context) {
        // Defaults to false, so a fresh install reports that the permission step has not been
        // handled yet.
        boolean isDeal =  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_QUANXIAN_DEAL", false);
        return isDeal;
    }

    /**
     * 是否需要显示会员提示
     */
    public synchronized static void setShowMemberTips(Context context, Boolean isDeal) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        // The boxed Boolean parameter unboxes here, so a null argument throws instead of being
        // stored.
        editor.putBoolean("PREFERENCES_GLOBAL_IS_SHOW_MEMBER_TIPS", isDeal);
        editor.commit();
    }

    public synchronized static boolean getShowMemberTips(Context context) {
        // Unlike most flags, this one defaults to true, so the tips count as wanted until
        // something explicitly stores false.
        boolean isDeal =  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_IS_SHOW_MEMBER_TIPS", true);
        return isDeal;
    }

    /**
     * 用户是否同意了隐私政策
     */
    public synchronized static void setAgreePrivacyPolicy(Context context,boolean isDeal){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREFERENCES_GLOBAL_PRIVACY_POLICY",isDeal);
        editor.commit();
    }

    /**
     * Returns a boxed Boolean, but it is autoboxed from the primitive result and so is never null.
     */
    public synchronized static Boolean getAgreePrivacyPolicy(Context context){
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_PRIVACY_POLICY",false);
    }

    /**
     * 用户隐私授权状态
     */
    public synchronized static void setAgreeUserConceal(Context context,boolean isDeal){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREFERENCES_GLOBAL_USER_CONCEAL",isDeal);
        editor.commit();
    }

    /**
     * Defaults to false, like the privacy-policy flag, but it is stored under its own key, so each
     * flag must be set separately.
     */
    public synchronized static Boolean getAgreeUserConceal(Context context){
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_USER_CONCEAL",false);
    }


    public synchronized static void setUserPsw(Context context, String name ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        // Stores the given string as is under the PSW key; the parameter name does not affect what
        // is saved.
        editor.putString("PREFERENCES_GLOBAL_USER_PSW",name);
        editor.commit();
    }

    /**
     * Returns the empty string when nothing has been stored.
     */
    public synchronized static String getUserPsw(Context context){
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_USER_PSW","");
    }

    /**
     *  会员状态
     */
    public synchronized static void setMemberStatus(Context context, int status ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        // The status is a plain int, and this class gives no meaning to particular values.
        editor.putInt("PREFERENCES_GLOBAL_MEMBER_STATUS",status);
        editor.commit();
    }

    public synchronized static int getMemberStatus(Context context){
        // Defaults to 0 when the key is absent, so 0 also stands for "never set".
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getInt("PREFERENCES_GLOBAL_MEMBER_STATUS",0);
    }

    /**
     *  超级会员状态
     */
    public synchronized static void setSuperMemberStatus(Context context, int superStatus ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putInt("PREFERENCES_GLOBAL_SUPER_MEMBER_STATUS",superStatus);
        editor.commit();
    }

    /**
     * Kept separately from the ordinary member status; both default to 0, and each one is read and
     * written on its own.
     */
    public synchronized static int getSuperMemberStatus(Context context){
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getInt("PREFERENCES_GLOBAL_SUPER_MEMBER_STATUS",0);
    }

    /**
     *  是否是读取NFC会员
     */
    public synchronized static void setIsNFCUser(Context context, boolean result ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREFERENCES_GLOBAL_IS_NFC_USER",result);
        editor.commit();
    }

    public synchronized static Boolean getIsNFCUser(Context context){
        // Defaults to false, so the NFC user flag is off until it is explicitly stored.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_IS_NFC_USER",false);
    }

    /**
     *  NFC会员截止于
     */
    public synchronized static void setNFCTimeDeadLine(Context context, String result ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        // The key here spells MNFC, not NFC; the getter uses the same spelling, and both must stay
        // in step.
        editor.putString("PREFERENCES_GLOBAL_MNFC_TIME_DEAD_LINE",result);
        editor.commit();
    }

    public synchronized static String getNFCTimeDeadLine(Context context){
        // When unset, the getter returns the fixed Chinese text in the code, not an empty string,
        // so callers can show it directly. Any check for "not set" must compare against that text.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_MNFC_TIME_DEAD_LINE", "暂未开通");
    }

    /**
     * 缓存保存的手机号
     */
    public synchronized static void setUserPhone(Context context, String phone ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putString("PREFERENCES_GLOBAL_USER_PHONE_NUMBER",phone);
        editor.commit();
    }

    public synchronized static String getUserPhone(Context context){
        // Returns the empty string when no phone number is cached.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_USER_PHONE_NUMBER","");
    }

    /**
     * 缓存保存的本人邀请码
     */
    public synchronized static void setMyInviteCode(Context context, String phone ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        // Stores the given string under the invite-code key; the parameter name does not change
        // what is saved.
        editor.putString("PREFERENCES_GLOBAL_USER_INVITE_CODE",phone);
        editor.commit();
    }

    public synchronized static String getMyInviteCode(Context context){
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_USER_INVITE_CODE","");
    }

    /**
     * 是否是第一次登陆
     */
    public synchronized static void setFirstLogin(Context context, Boolean login ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        // The boxed Boolean parameter unboxes here, so null throws a NullPointerException.
        editor.putBoolean("PREFERENCES_GLOBAL_IS_FIRST_LOGIN",login);
        editor.commit();
    }

    public synchronized static boolean getFirstLogin(Context context){
        // Defaults to true, so a fresh install counts as a first login until false is stored.
        boolean login =  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_IS_FIRST_LOGIN", true);
        return login;
    }

    /**
     * 缓存保存的最后一次采集的地址
     */
    public synchronized static void setLastCollectAddress(Context context, String result ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putString("PREFERENCES_GLOBAL_LAST_COLLECT_ADDRESS",result);
        editor.commit();
    }

    /**
     * Returns the empty string when no address has been saved.
     */
    public synchronized static String getLastCollectAddress(Context context){
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_LAST_COLLECT_ADDRESS","");
    }

    /**
     * 缓存保存的是否需要提升华为 VIVO OPPO HONOR，默认华为 VIVO OPPO 需要提升，HONOR 不需要
     */
    public synchronized static void setIsHuaWeiUp(Context context, boolean needUp ){
        // These vendor flags each use their own key, so setting one never affects the others.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREFERENCES_GLOBAL_HUAWEI_UP",needUp);
        editor.commit();
    }

    public synchronized static Boolean getIsHuaWeiUp(Context context){
        // Defaults to true. On a fresh install the Huawei, vivo, OPPO and Xiaomi flags read true,
        // while the Honor flag reads false.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_HUAWEI_UP",true);
    }

    public synchronized static void setIsHonorUp(Context context, boolean needUp ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREFERENCES_GLOBAL_HONOR_UP",needUp);
        editor.commit();
    }

    public synchronized static Boolean getIsHonorUp(Context context){
        // This is the only vendor flag whose default is false, so it must be stored as true before
        // it reads true.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_HONOR_UP",false);
    }

    public synchronized static void setIsViVoUp(Context context, boolean needUp ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREFERENCES_GLOBAL_VIVO_UP",needUp);
        editor.commit();
    }

    public synchronized static Boolean getIsViVoUp(Context context){
        // Defaults to true when never stored.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_VIVO_UP",true);
    }

    public synchronized static void setIsOPPOUp(Context context, boolean needUp ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREFERENCES_GLOBAL_OPPO_UP",needUp);
        editor.commit();
    }

    public synchronized static Boolean getIsOPPOUp(Context context){
        // Defaults to true when never stored.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_OPPO_UP",true);
    }

    /**
     * 是否需要提升小米，默认需要
     */
    public synchronized static void setIsXIAOMIUp(Context context, boolean needUp ){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREFERENCES_GLOBAL_XIAOMI_UP",needUp);
        editor.commit();
    }

    public synchronized static Boolean getIsXIAOMIUp(Context context){
        // Defaults to true, matching the Huawei, vivo and OPPO flags.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_XIAOMI_UP",true);
    }

    /**
     * 当前实名认证接口使用的Appkey
     */
    public synchronized static void setCommonApiKey(Context context, String key) {
        // Overwrites any key stored earlier, and later reads through getCommonApiKey return the
        // new value.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        editor.putString("PREFERENCES_GLOBAL_NOW_VERIFY_APIKEY",key);
        editor.commit();
    }

    public synchronized static String getCommonApiKey(Context context) {
        // When no key has been stored, returns the fixed string in the code, so the result is
        // never empty unless an empty string was saved.
        return context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_NOW_VERIFY_APIKEY", "YOUR_API_KEY");

    }

    /**
     * 当前实名认证使用的密钥
     */
    public synchronized static void setCommonSecretKey(Context context, String secret) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        // Stored and read independently of the API key, so callers that switch credentials must
        // set both.
        editor.putString("PREFERENCES_GLOBAL_NOW_VERIFY_SECRETKEY",secret);
        editor.commit();
    }

    public synchronized static String getCommonSecretKey(Context context) {
        // When unset, returns the fixed string in the code and not an empty one.
        return context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_NOW_VERIFY_SECRETKEY", "YOUR_SECRET_KEY");
    }

    /**
     * NFC按照次数读取的Key
     */
    public synchronized static void setNFCByTimeKey(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        editor.putString("PREFERENCES_GLOBAL_NFC_BYTIME_KEY",key);
        editor.commit();
    }

    /**
     * Defaults to the empty string, unlike the verify key, which has a non-empty default.
     */
    public synchronized static String getNFCByTimeKey(Context context) {
        return context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_NFC_BYTIME_KEY", "");
    }

    /**
     * NFC按照次数读取的secret
     */
    public synchronized static void setNFCByTimeSecret(Context context, String secret) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        editor.putString("PREFERENCES_GLOBAL_NFC_BYTIME_SECRET",secret);
        editor.commit();
    }

    /**
     * Defaults to the empty string when never stored.
     */
    public synchronized static String getNFCByTimeSecret(Context context) {
        return context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_NFC_BYTIME_SECRET", "");
    }

    /**
     * 实名认证的token
     */
    public synchronized static void setCommomToken(Context context, String token) {
        // The setter name is spelled Commom while the getter is getCommonToken; both use the same
        // key.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        editor.putString("PREFERENCES_GLOBAL_VERIFY_TOKEN",token);
        editor.commit();
    }

    public synchronized static String getCommonToken(Context context) {
        // Returns the empty string when no token has been stored.
        return context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_VERIFY_TOKEN", "");

    }

    /**
     * 支付宝密钥
     */
    public synchronized static String getAlipayKey(Context context) {
        // Returns a constant compiled into the class; it reads nothing from preferences, and no
        // setter changes it.
        return "YOUR_ALIPAY_PRIVATE_KEY";
    }

    /**
     * 身份证识别的次数
     */
    public synchronized static void setIDOCRCount(Context context, int key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        // Stores the count exactly as given; nothing here stops it from going negative or keeps it
        // in a range.
        editor.putInt("PREFERENCES_GLOBAL_IDCARD_OCR_NUMBER",key);
        editor.commit();
    }

    public synchronized static int getIDOCRCount(Context context) {
        // Defaults to 20. On a fresh install the first read returns 20, and a caller that stores
        // the result minus one leaves 19 saved.
        return context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getInt("PREFERENCES_GLOBAL_IDCARD_OCR_NUMBER", 20);
    }

    /**
     * NFC请求使用的AppKey
     */
    public synchronized static void setNFCAppKey(Context context, String appkey) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        // Kept separate from the NFC by-time key; the two are stored under different keys and read
        // on their own.
        editor.putString("PREFERENCES_GLOBAL_NFC_APPKEY",appkey);
        editor.commit();
    }

    public synchronized static String getNFCAppKey(Context context) {
        // Defaults to the empty string when never stored.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_NFC_APPKEY", "");
    }

    /**
     * NFC请求使用的secret
     */
    public synchronized static void setNFCSecret(Context context, String secret) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        editor.putString("PREFERENCES_GLOBAL_NFC_SECRET",secret);
        editor.commit();
    }

    public synchronized static String getNFCSecret(Context context) {
        // Defaults to the empty string when never stored.
        return context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE)
                .getString("PREFERENCES_GLOBAL_NFC_SECRET", "");
    }

    /**
     * NFC使用次数，默认0
     */
    public synchronized static void setNFCCount(Context context, int time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        // Replaces the stored count with the given value; any read-modify-write across two calls
        // is not atomic, because each call takes the class lock on its own.
        editor.putInt("PREFERENCES_GLOBAL_NFC_TIME",time);
        editor.commit();
    }

    public synchronized static int getNFCCount(Context context) {
        // Defaults to 0, so a fresh install reports no NFC uses.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getInt("PREFERENCES_GLOBAL_NFC_TIME", 0);
    }

    /**
     * 广告设置，默认为false
     */
    public synchronized static void setAdSetting(Context context, boolean setting) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE).edit();
        // Stored under its own key; it defaults to false until this setter writes true.
        editor.putBoolean("PREFERENCES_GLOBAL_ADSETTING",setting);
        editor.commit();
    }

    public synchronized static Boolean getAdSetting(Context context) {
        // Returns a boxed Boolean autoboxed from the primitive, so it is never null.
        return  context.getSharedPreferences("PREFERENCES_GLOBAL_NAME",Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_GLOBAL_ADSETTING", false);
    }


}
