/*
 * Runs the launch screen. It shows the app version, asks for privacy-policy consent if none is
 * recorded, and, once consent exists, starts the HMS and GDT ad SDKs and moves on to
 * SplashHWActivity. onResume repeats the consent check each time the screen returns, and
 * mHaveStart lets start() run its body at most once per instance. While GlobalInfo.getQuanxianDeal
 * is still false, a worker thread fetches a remote config, stores update flags and a randomly
 * picked set of keys, then goes back to the UI thread to close the progress dialog and continue.
 * gotoStart sets that flag, so later launches skip the fetch.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartingActivity extends Activity {
    private static final String TAG = "StartingActivity";

    /**
     * Created in init but only shown once start() runs.
     */
    private Dialog mLoadProgressDialog = null;

    private Dialog mPrivacyDialog = null;


    /**
     * Guards start(), because onResume can call it many times.
     */
    private boolean mHaveStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_starting);


        init();
    }

    private void init(){
        // Only built here; start() shows it and the fetch path dismisses it.
        mLoadProgressDialog = LoadProgress.createDialog(StartingActivity.this, "正在初始化...");
        TextView mVersionTextView = (TextView) findViewById(R.id.current_version_textView);
        mVersionTextView.setText("版本 V." + getVersionName());
    }

    /**
     * Reads versionName from this app's own PackageInfo.
     */
    private String getVersionName(){
        PackageManager mPackmagager = getPackageManager();
        PackageInfo info = null;
        try {
            info = mPackmagager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. After returning from PrivacyPolicyActivity the stored flag is read
        // again; if it is set, start() runs, and if not, a new dialog is built and shown.
        if (! GlobalInfo.getAgreePrivacyPolicy(StartingActivity.this)){

            AlertDialog.Builder builder = new AlertDialog.Builder(StartingActivity.this);
            View viewDialog = LayoutInflater.from(StartingActivity.this).inflate(R.layout.dialog_privacy_webview, null);
            WebView wbHtml = (WebView) viewDialog.findViewById(R.id.dialogWebView);
            wbHtml.loadUrl("https://policy.example/privacypolicy/sfzgl_yszc_0422.html");

            builder.setView(viewDialog);
            builder.setTitle("请查看隐私政策");
            // The positive button holds the refusal and finishes the activity; the negative button
            // holds the acceptance.
            builder.setPositiveButton("不同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mPrivacyDialog != null) {
                        mPrivacyDialog.dismiss();
                    }
                    finish();
                }
            });
            builder.setNegativeButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mPrivacyDialog != null) {
                        mPrivacyDialog.dismiss();
                    }

                    // Consent is not saved here; the screen only moves on when a later onResume
                    // finds the flag set.
                    Intent intent = new Intent(StartingActivity.this, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }
            });

            AlertDialog builderDialog = builder.create();
            builderDialog.show();

        }else {
            start();
        }
    }

    // 读取assets中的配置文件
    public String initAssets(String uri) {
        // Returns null if the asset can't be opened, because the IOException is only logged.
        String result = null;
        try {
            // 将InputStream 转换成String
            result = getString(getAssets().open(uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 输入流转字符串
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            // The stream is decoded as UTF-8 no matter what the platform default is.
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine drops each line terminator and "\n" is added back, so "a\r\nb" becomes
            // "a\nb\n"; an empty stream gives "".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void start(){
        // A second call, for example from a later onResume, returns at once, so the SDKs are not
        // set up twice and the thread is not started twice.
        if (mHaveStart) {
            return;
        }
        mHaveStart = true;

        // The progress dialog is skipped when the activity is already finishing, so no dialog gets
        // attached to a closing window.
        if(!isFinishing()) {
            if (mLoadProgressDialog != null)
                mLoadProgressDialog.show();
        }

        // 初始华为广告sdk
        HwAds.init(MyApplication.getContext());
        // Turns on user info for the HMS ad SDK and sets its log level to INFO.
        HiAd.getInstance(MyApplication.getContext()).enableUserInfo(true);
        HiAd.getInstance(MyApplication.getContext()).initLog(true, Log.INFO);

        // 广点通隐私信息读取设置
        Map<String, Boolean> agreeReads = new HashMap<>();
        // Reading android_id and mac_address is turned off for GDT; this happens before its init
        // call below.
        agreeReads.put("android_id", false);
        agreeReads.put("mac_address", false);
        GlobalSetting.setAgreeReadPrivacyInfo(agreeReads);
        // 广点通个性化广告推荐：0 开启，1 关闭
        GlobalSetting.setPersonalizedState(GlobalInfo.getAdSetting(this) ? 0 : 1);

        // 初始广点通广告sdk
        GDTAdSdk.initWithoutStart(MyApplication.getContext(), "YOUR_GDT_APP_ID");
        // The outcome of start is only logged; the launch goes on either way.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                Log.i(TAG, "GDTAdSdk onStartSuccess");
            }
            @Override
            public void onStartFailed(Exception e) {
                Log.e("gdt onStartFailed:", e.toString());
            }
        });//开启GDTSDK

        // While this flag is still false, the remote config is fetched; once gotoStart has set it,
        // the fetch is skipped and the app moves straight on.
        if(! GlobalInfo.getQuanxianDeal(StartingActivity.this)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request runs on this worker thread, so the UI thread is free while it
                    // waits.
                    String response = HttpUtil.GetRequest(MyApplication.getContext(), "https://api.example/getSfzMakeMoney?key=YOUR_API_KEY");
                    if (! TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonRoot = new JSONObject(response);
                            int code = jsonRoot.optInt("code");
                            Log.i(TAG, "getSfzMakeMoney, code is " + code);
                            // Only code 200 is used; any other code logs the desc field and leaves
                            // the stored values as they were.
                            if (200 == code) {
                                JSONArray data = jsonRoot.optJSONArray("data");
                                if (null != data && data.length() > 0) {
                                    // Each store's version number in entry 0 is compared with
                                    // Tools.getVersionCode(): equal gives false, different gives
                                    // true. A missing field reads as 0, so with version code 12, a
                                    // value of 12 gives false and a missing field gives true.
                                    if (data.optJSONObject(0).optInt("HuaWeiVersion", 0) == Tools.getVersionCode()) {
                                        GlobalInfo.setIsHuaWeiUp(StartingActivity.this, false);
                                    } else {
                                        GlobalInfo.setIsHuaWeiUp(StartingActivity.this, true);
                                    }

                                    if (data.optJSONObject(0).optInt("HonorVersion", 0) == Tools.getVersionCode()) {
                                        GlobalInfo.setIsHonorUp(StartingActivity.this, false);
                                    } else {
                                        GlobalInfo.setIsHonorUp(StartingActivity.this, true);
                                    }

                                    if (data.optJSONObject(0).optInt("ViVoVersion", 0) == Tools.getVersionCode()) {
                                        GlobalInfo.setIsViVoUp(StartingActivity.this, false);
                                    } else {
                                        GlobalInfo.setIsViVoUp(StartingActivity.this, true);
                                    }

                                    if (data.optJSONObject(0).optInt("OPPOVersion", 0) == Tools.getVersionCode()) {
                                        GlobalInfo.setIsOPPOUp(StartingActivity.this, false);
                                    } else {
                                        GlobalInfo.setIsOPPOUp(StartingActivity.this, true);
                                    }

                                    if (data.optJSONObject(0).optInt("XIAOMIVersion", 0) == Tools.getVersionCode()) {
                                        GlobalInfo.setIsXIAOMIUp(StartingActivity.this, false);
                                    } else {
                                        GlobalInfo.setIsXIAOMIUp(StartingActivity.this, true);
                                    }


                                    // Despite its name, length is a random index, 0 to 2 for three
                                    // entries. The update flags always come from entry 0, but the
                                    // keys come from this random entry, and a missing key is
                                    // stored as "".
                                    int length = new Random().nextInt(data.length());
                                    Log.d(TAG, "length is " + length + ",all is  " + data.length());
                                    GlobalInfo.setCommonApiKey(MyApplication.getContext(), data.optJSONObject(length).optString("Baidu_Verify_Api_Key", ""));
                                    GlobalInfo.setCommonSecretKey(MyApplication.getContext(), data.optJSONObject(length).optString("Baidu_Verify_Sec_Key", ""));

                                    GlobalInfo.setNFCByTimeKey(MyApplication.getContext(), data.optJSONObject(length).optString("Nfc_Key", ""));
                                    GlobalInfo.setNFCByTimeSecret(MyApplication.getContext(), data.optJSONObject(length).optString("Nfc_Secret", ""));
                                }
                            } else {
                                String desc = jsonRoot.optString("desc", "");
                                Log.e(TAG, "getSfzMakeMoney, desc is " + desc);
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; the thread still reaches the UI-thread
                            // step below.
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "getSfzMakeMoney, response is null.");
                    }
                    // This step runs whatever the fetch returned, so a failed request or bad JSON
                    // never holds up the launch.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mLoadProgressDialog != null){
                                if (mLoadProgressDialog.isShowing())
                                    mLoadProgressDialog.dismiss();
                            }
                            gotoStart();
                        }
                    });
                }
            }).start();
        }else {
            // With no fetch needed, the dialog is closed and the app moves on at once on the UI
            // thread.
            if(mLoadProgressDialog != null){
                if (mLoadProgressDialog.isShowing())
                    mLoadProgressDialog.dismiss();
            }
            gotoStart();
        }

    }

    private void gotoStart(){
        // The flag is set even if the fetch failed, so the fetch is tried on one launch only.
        GlobalInfo.setQuanxianDeal(StartingActivity.this, true);
        Intent intent = new Intent(StartingActivity.this, SplashHWActivity.class);
        // finish() follows, so pressing back from the splash does not come back here.
        startActivity(intent);
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
