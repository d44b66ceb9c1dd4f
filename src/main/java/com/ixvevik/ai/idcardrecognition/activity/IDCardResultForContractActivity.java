/*
 * Recognises an ID card image, lets the user edit the fields it finds, and fills a Word template
 * with them. initData reads the image path and template name from the intent, then posts message
 * 1000. On that message MyHandler shows a progress dialog and calls
 * AuthService.getIdcardIdentificateResult on a worker thread. The worker stores the JSON in
 * mIDCardInfoJson and posts 1001, and on the main thread 1001 dismisses the dialog and copies each
 * words_result entry into its EditText. The create button maps ${...} placeholders to the current
 * field text and passes the template stream to Tools.writeDoc. Ads work as in the banner screens:
 * a random SDK is chosen, with one fallback.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 身份证识别 后 合同使用 信息列表页
 */
public class IDCardResultForContractActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag for this activity.
     */
    private static final String TAG = "IDCardResultForContract";
    private ImageView mBackImageView = null;
    /**
     * Stays empty unless the intent carries IMAGE_PATH; it is passed as-is to the recognition
     * call.
     */
    private String mImagePath = "";
    /**
     * Name of the template file inside the nativeWord folder, also used as the suffix of the
     * output name; it is read only when IMAGE_PATH is present.
     */
    private String mFileName = "";

    private EditText mIDInfoName = null;
    private EditText mIDInfoSex = null;
    private EditText mIDInfoNationality = null;
    private EditText mIDInfoBirthday = null;
    private EditText mIDInfoAddress = null;
    private EditText mIDInfoNumber = null;
    private Button mCreateWordButton = null;

    /**
     * Written on the worker thread and read in case 1001 on the main thread; the 1001 message is
     * sent only after this field is assigned.
     */
    private JSONObject mIDCardInfoJson;
    /**
     * Null until case 1000 creates it, which is why onDestroy and case 1001 check for null.
     */
    private Dialog mLoadProgressDialog = null;

    /**
     * 是否 Android 10 以上的版本
     */
    private static boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * Handler whose arg1 codes drive the recognition flow: 1000 starts it and 1001 applies the
     * result.
     */
    private MyHandler mMyHandler = null;

    private RelativeLayout mGDTNativeContainer = null;
    /**
     * The current GDT express view; it is destroyed on replacement in onADLoaded and in onDestroy.
     */
    private NativeExpressADView mNativeExpressADView = null;

    private FrameLayout mKSNativeContainer = null;

    /**
     * 是否已改用另一家广告（只改用一次）
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if it is called
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_result_idcard_for_contract);
        initView();
        initData();

        if (Tools.isShowAd()) {
            Random random = new Random();
            // Here 1 selects the KS ad and 0 selects the GDT ad, each with about equal chance.
            int whichAd = random.nextInt(2);
            if (whichAd == 1) {
                LoadKSNativeAd();
            } else {
                LoadGDTNativeAd();
            }
        }
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mIDInfoName = (EditText) findViewById(R.id.info_name_EditText);
        mIDInfoSex = (EditText) findViewById(R.id.info_sex_EditText);
        mIDInfoNationality = (EditText) findViewById(R.id.info_nationality_EditText);
        mIDInfoBirthday = (EditText) findViewById(R.id.info_birthday_EditText);
        mIDInfoAddress = (EditText) findViewById(R.id.info_address_EditText);
        mIDInfoNumber = (EditText) findViewById(R.id.info_number_EditText);
        mCreateWordButton = (Button) findViewById(R.id.create_word_button);
        mCreateWordButton.setOnClickListener(this);

        mGDTNativeContainer = findViewById(R.id.gdt_native_container);

        mKSNativeContainer = findViewById(R.id.ks_native_container);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                // The image path and template name are read only when IMAGE_PATH exists; otherwise
                // both keep their empty defaults.
                if (intent.getExtras().getString("IMAGE_PATH") != null) {
                    mImagePath = intent.getExtras().getString("IMAGE_PATH");
                    Log.i(TAG, "mImagePath is " + mImagePath);

                    mFileName = intent.getExtras().getString("WORD_FILE_NAME");
                    Log.i(TAG, "mFileName is " + mFileName);
                }
            }
        }

        mMyHandler = new MyHandler();
        // Sending a message instead of calling directly means recognition starts only after
        // onCreate has finished, including the ad request.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);

    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id: the back arrow closes the screen and the button builds the
        // document.
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
                this.finish();
        } else if (id == R.id.create_word_button) {
                try {
                    String path = "";
                    // From Android 10 the template is read from the app-specific external
                    // Documents directory, e.g. .../Documents/nativeWord; older versions use
                    // nativeWord at the root of external storage.
                    if (isAndroidQ) {
                        path = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "nativeWord";
                    } else {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "nativeWord";
                    }
                    File mWordFile = new File(path, mFileName);
                    FileInputStream mInputStream = new FileInputStream(mWordFile);
                    // Each key is the literal placeholder text in the template; for example every
                    // "${NAME}" becomes the current text of the name field, so edits the user
                    // makes are kept.
                    Map<String, String> map = new HashMap<>();
                    map.put("${NAME}", mIDInfoName.getText().toString());
                    map.put("${SEX}", mIDInfoSex.getText().toString());
                    map.put("${ADDRESS}", mIDInfoAddress.getText().toString());
                    map.put("${ID_NUMBER}", mIDInfoNumber.getText().toString());
                    map.put("${BIRTHDAY}", mIDInfoBirthday.getText().toString());
                    map.put("${NATION}", mIDInfoNationality.getText().toString());
                    // 生成文件名：姓名_身份证号_模板文件名
                    String destFile = mIDInfoName.getText().toString() + "_" + mIDInfoNumber.getText().toString() + "_" + mFileName;
                    // On success a toast is shown and the screen closes; a false result leaves the
                    // screen open with no message.
                    boolean state = Tools.writeDoc(this, mInputStream, map, destFile);
                    if (state) {
                        Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Requests two express ads and renders one of them, picked at random, into
     * mGDTNativeContainer.
     */
    private void LoadGDTNativeAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // 数据加载成功
                if (adList != null && adList.size() > 0) {
                    if (mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }
                    Random random = new Random();
                    // With two ads loaded, the index is 0 or 1.
                    int whichAd = random.nextInt(adList.size());
                    mNativeExpressADView = adList.get(whichAd);
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // 广告加载和渲染都成功，此时所以 View 才能正常展示广告
                if (mGDTNativeContainer != null) {
                    // Clears old views so repeated renders keep a single ad; the stored field is
                    // what gets added.
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // 无广告时改用快手广告
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode()
                        + "，error msg: " + adError.getErrorMsg());
                // The first GDT failure switches to the KS ad; later failures only log.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSNativeAd();
                }
            }

        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        nativeExpressAD.loadAD(2);
    }

    private void LoadKSNativeAd() {
        KsScene.Builder builder = new KsScene.Builder(0L); // 此处传入自定义的广告位id
        // Two ads are requested, but onFeedAdLoad only uses the first one.
        KsScene scene = builder.adNum(2).build(); // 请求两条广告
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // 请求失败
                Log.e(TAG, code + "-"  + msg);
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTNativeAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                // An empty list logs and returns without starting the GDT fallback.
                if (adList == null || adList.isEmpty()) {
                    // 广告返回为空
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd ksFeedAd = adList.get(0);
                // Video stays muted and does not start on its own over mobile data.
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {// 广告点击

                    }

                    @Override
                    public void onAdShow() {// 广告曝光

                    }

                    @Override
                    public void onDislikeClicked() {// 广告关闭
                        // Removes the feed view when the user dismisses the ad.
                        mKSNativeContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View adView = ksFeedAd.getFeedView(IDCardResultForContractActivity.this); // View广告获取广告View
                // A view that already has a parent is skipped, because addView would throw for it.
                if (adView != null && adView.getParent() == null) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(adView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving its activity's window.
        if ((mLoadProgressDialog != null) && (mLoadProgressDialog.isShowing())) {
            mLoadProgressDialog.dismiss();
        }

        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }

        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }

        // Only a request to the JVM; it does not force a collection.
        System.gc();
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch the views.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000: {
                    // A new dialog is created each time 1000 arrives, replacing the reference to
                    // any earlier one.
                    mLoadProgressDialog = LoadProgress.createDialog(IDCardResultForContractActivity.this, getString(R.string.harding_loading));
                    mLoadProgressDialog.show();
                    // 在后台线程中请求身份证识别结果
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result still posts 1001, and case 1001 then leaves the fields
                            // unchanged.
                            JSONObject json = AuthService.getIdcardIdentificateResult(IDCardResultForContractActivity.this, mImagePath);
                            mIDCardInfoJson = json;
                            Message message = new Message();
                            message.arg1 = 1001;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                    break;
                }

                case 1001: {
                    // The dialog is dismissed first, whatever the result.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    if (mIDCardInfoJson != null) {
                        // Expected shape: {"words_result":{"姓名":{"words":"…"},…}}; a missing key
                        // leaves its field untouched, and a key without "words" sets the field to
                        // "".
                        JSONObject wordsResultJson = mIDCardInfoJson.optJSONObject("words_result");
                        if (wordsResultJson != null) {
                            JSONObject addressJson = wordsResultJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = wordsResultJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = wordsResultJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName.setText(nameJson.optString("words", ""));
                            }

                            JSONObject idNumberJson = wordsResultJson.optJSONObject("公民身份号码");
                            if (idNumberJson != null) {
                                mIDInfoNumber.setText(idNumberJson.optString("words", ""));
                            }

                            JSONObject sexJson = wordsResultJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = wordsResultJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality.setText(nationJson.optString("words", ""));
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
