/*
 * Feedback screen: the user types a suggestion and an optional QQ number, and submitting sends
 * both as query parameters of one HTTP GET on a worker thread. The server's reply is then shown,
 * and the screen closed, on the UI thread. When Tools.isShowAd() allows, onCreate also loads one
 * banner from either the GDT or the KS ad SDK, chosen at random. The two loaders share
 * mAdFallbackTried, so a failed load may switch to the other network once. onDestroy detaches any
 * banner view that was added and destroys the GDT view.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestActivity extends Activity implements View.OnClickListener {

    private final static String TAG = "SuggestActivity";

    private ImageView mBackImageView = null;
    private EditText mSuggestEditText = null;
    private EditText mQQNumberEditText = null;
    private Button mSubmitButton = null;

    // 广点通广告
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;

    // 快手广告
    private FrameLayout mKSBannerContainer = null;
    /**
     * Shared by both ad loaders: the first failure in either one sets it and starts the other
     * network, so at most one fallback load happens per activity and the two failure callbacks
     * cannot keep calling each other.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_suggest);


        initView();
        initData();

        // nextInt(2) yields 0 or 1 with equal chance; 1 starts with the GDT banner, 0 with the KS
        // feed ad.
        if (Tools.isShowAd()) {
            Random random = new Random();
            int flag = random.nextInt(2);
            if (flag == 1)
                LoadGDTBannerAd();
            else
                LoadKSBannerAd();
        }
    }

    private void initView() {
        mBackImageView = (ImageView) this.findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mSuggestEditText = (EditText) this.findViewById(R.id.suggest_EditText);
        mQQNumberEditText = (EditText) this.findViewById(R.id.qq_EditText);

        mSubmitButton = (Button) this.findViewById(R.id.suggest_Button);
        mSubmitButton.setOnClickListener(this);

        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.go_back_imageView) {
            this.finish();
        }

        else if (id == R.id.suggest_Button) {
            // Only the suggestion is required; an empty QQ field is still submitted, as an empty
            // parameter.
            if (TextUtils.isEmpty(mSuggestEditText.getText().toString())) {
                Toast.makeText(this, "建议内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            gotoSuggest();
        }
    }

    /**
     * HttpUtil.GetRequest is called synchronously and returns the reply, so it runs off the main
     * thread; handling the reply is posted back with runOnUiThread because toasts and finish()
     * belong on the UI thread.
     */
    private void gotoSuggest() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uri.encode percent-escapes each field so characters such as &, = or spaces in
                // the text cannot split the query; for example a suggestion "a&b" is sent as
                // Suggest=a%26b.
                String url = "https://feedback-server.example/gotoSfzUserSuggest?Suggest=" + Uri.encode(mSuggestEditText.getText().toString()) + "&QQ=" + Uri.encode(mQQNumberEditText.getText().toString()) + "&key=YOUR_API_KEY";
                String response = HttpUtil.GetRequest(MyApplication.getContext(), url);
                SuggestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // TextUtils.isEmpty also treats a null response as empty, so a missing
                        // reply takes the else branch, which still reports success and closes. A
                        // non-empty reply is parsed as a JSON object and its desc field, or an
                        // empty string when absent, is appended to the toast; if parsing throws,
                        // only the stack trace is printed and the screen stays open.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String desc = jsonObject.optString("desc", "");
                                Toast.makeText(SuggestActivity.this, "提交，"+desc, Toast.LENGTH_SHORT).show();
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(SuggestActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Requests one native express ad at full width and automatic height; the view is added to
     * mGDTBannerContainer only after rendering succeeds.
     */
    private void LoadGDTBannerAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD adManager = new NativeExpressAD(SuggestActivity.this, adSize, "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list != null && list.size() > 0) {
                    // Destroys any earlier banner before the field is overwritten, so at most one
                    // GDT view is held.
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }

                    Random random = new Random();
                    // nextInt(size) stays within 0..size-1; the other views in the list are
                    // neither rendered nor kept.
                    int index = random.nextInt(list.size());
                    mBannerExpressADView = list.get(index);
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                // Clearing first keeps a second render from stacking two banners; the view added
                // is the one held in mBannerExpressADView, chosen in onADLoaded, not the callback
                // argument.
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null)
                        mGDTBannerContainer.addView(mBannerExpressADView);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView view) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，"+"error code: " + adError.getErrorCode()+"，error msg: " +adError.getErrorMsg());
                // No GDT ad: try the KS feed ad unless a fallback has already run.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }
        });

        adManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)// WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        adManager.loadAD(1);
    }

    /**
     * Loads one feed ad for the scene id literal; on success the first ad's view replaces the
     * contents of mKSBannerContainer.
     */
    private void LoadKSBannerAd() {
        KsScene scene = new KsScene.Builder(6361000046L) // 此处配置您自己的场景ID
                .adNum(1).build(); //此处配置需要加载广告的条数

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, ""+i+"-"+s);
                // Mirror of the GDT onNoAD fallback, guarded by the same flag.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // An empty result only logs and returns; unlike onError it does not try the GDT
                // banner.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd mFeedAd = list.get(0);
                mFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false) //是否初始化视频配置的声音状态
                        .dataFlowAutoStart(false) //是否初始化视频配置的流量状态
                        .build()
                );
                mFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    // When the user dislikes the ad, the banner is removed by clearing its
                    // container.
                    @Override
                    public void onDislikeClicked() {
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }
                });
                View mFeedView = mFeedAd.getFeedView(SuggestActivity.this);
                // A View can have only one parent and addView throws if it already has one, so a
                // feed view that is already attached elsewhere is skipped.
                if (mFeedView != null && mFeedView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(mFeedView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Views are removed from their containers before the GDT view is destroyed; the KS ad has
        // no destroy call here, so clearing its container is its only cleanup.
        if (mGDTBannerContainer != null)
            mGDTBannerContainer.removeAllViews();
        if (mBannerExpressADView != null)
            mBannerExpressADView.destroy();

        if (mKSBannerContainer != null)
            mKSBannerContainer.removeAllViews();

        System.gc();
    }
}
