/*
 * Shows the settings screen, sends taps on the back icon and the three rows either to finish() or
 * to the about, suggestion and common-question screens, and, when Tools.isShowAd() allows, fills
 * the bottom of the screen with one native feed ad. onCreate picks the KS feed loader or the GDT
 * express loader at random with even odds. If the chosen source fails, its error callback starts
 * the other source once, guarded by mAdFallbackTried, so the two cannot call each other in a loop.
 * The GDT path keeps its shown view in mNativeExpressADView so the view can be destroyed, while
 * the KS path only fills mKSNativeContainer.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

public class SettingAppActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "SettingAppActivity";

    private ImageView mBackImageView = null;
    private RelativeLayout mAboutAppLayout = null;
    private RelativeLayout mSuggestLayout = null;
    private RelativeLayout mCommonQuestionLayout = null;
    private RelativeLayout mGDTNativeContainer = null;
    /**
     * The GDT ad view chosen in onADLoaded; it is destroyed before a newer one replaces it and
     * again in onDestroy.
     */
    private NativeExpressADView mNativeExpressADView = null;
    private FrameLayout mKSNativeContainer = null;
    /**
     * Set by whichever source fails first, so the other source is tried exactly once; it is never
     * reset, so after both fail no more loads happen for this activity instance.
     */
    private boolean mAdFallbackTried = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the order here
        // can't be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_app);

        // Must run before any ad load, because the ad callbacks add views to the containers that
        // initView looks up.
        initView();
        initData();
        if (Tools.isShowAd()){
            // 加载原生信息流广告
            int res = new Random().nextInt(2);
            // nextInt(2) returns 0 or 1: a 1 starts with KS and a 0 starts with GDT, so each
            // source goes first about half the time.
            if (1 == res) {
                LoadKSNativeAd();
            } else {
                LoadGDTNativeAd();
            }
        }
    }

    /**
     * Looks up the views from activity_setting_app and registers this activity as the click
     * listener for the back icon and the three rows; the two ad containers get no listener.
     */
    private void initView(){
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mAboutAppLayout = (RelativeLayout)findViewById(R.id.about_app_layout);
        mAboutAppLayout.setOnClickListener(this);
        mSuggestLayout = (RelativeLayout)findViewById(R.id.suggest_layout);
        mSuggestLayout.setOnClickListener(this);
        mCommonQuestionLayout = (RelativeLayout)findViewById(R.id.question_layout);
        mCommonQuestionLayout.setOnClickListener(this);
        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
    }

    private void initData(){

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id outside these four does nothing.
        int viewId = v.getId();
        if (viewId == R.id.go_back_imageView) {
            finish();
        } else if (viewId == R.id.about_app_layout) {
            Intent aboutAppIntent = new Intent(this, AboutAppActivity.class);
            startActivity(aboutAppIntent);
        } else if (viewId == R.id.suggest_layout) {
            Intent suggestIntent = new Intent(this, SuggestActivity.class);
            startActivity(suggestIntent);
        } else if (viewId == R.id.question_layout) {
            Intent questionIntent = new Intent(this, CommonQuestionActivity.class);
            startActivity(questionIntent);
        }
    }

    private void LoadGDTNativeAd(){
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 宽度占满，高度自适应
        // The result does not come back as a return value; it arrives through the anonymous
        // listener's callbacks, which capture this activity.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, adSize, "2052048093778781", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // No ad from GDT: the KS source is tried next, unless a fallback already ran.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSNativeAd();
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty result only returns; unlike onNoAD, it does not start the KS fallback.
                if (list == null || list.size() <= 0) {
                    return;
                }
                // The earlier ad view is destroyed first, so a repeated load does not leave the
                // old one alive.
                if (SettingAppActivity.this.mNativeExpressADView != null) {
                    SettingAppActivity.this.mNativeExpressADView.destroy();
                }
                // Up to two ads are requested and one is picked at random; with two results,
                // nextInt(2) gives index 0 or 1.
                int index = new Random().nextInt(list.size());
                SettingAppActivity.this.mNativeExpressADView = list.get(index);
                // Rendering is asynchronous; the view is only attached to the screen in
                // onRenderSuccess.
                SettingAppActivity.this.mNativeExpressADView.render();
            }

            // A render failure leaves the container as it is and does not start the KS fallback.
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(com.qq.e.ads.nativ.NativeExpressADView view) {
                // Adds the stored mNativeExpressADView, not the view argument, after removing
                // whatever the container held before.
                if (mGDTNativeContainer != null){
                    mGDTNativeContainer.removeAllViews();
                    if (SettingAppActivity.this.mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(SettingAppActivity.this.mNativeExpressADView);
                    }
                }
            }

            /**
             * 当展示广告的曝光回调
             */
            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
            }

            /**
             * 当点击了广告
             */
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }
        });
        // Video ads in this slot start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Asks for up to two ads; onADLoaded shows only one of them.
        nativeExpressAD.loadAD(2);
    }

    private void LoadKSNativeAd(){
        // 构建请求场景
        KsScene scene = new KsScene.Builder(6361000041L)
                .adNum(2)
                .build();
        // The scene requests two ads (adNum(2)), but only the first in the returned list is shown.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // An empty list is logged and dropped; it does not start the GDT fallback.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd feedAd = list.get(0);
                // The video starts with sound off, and with dataFlowAutoStart(false) it is not
                // auto-started by this setting.
                feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false) //设置初始播放时，音量开启或关闭
                        .dataFlowAutoStart(false) // 设置在移动网络时自动播放
                        .build());

                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onDislikeClicked() {
                        // Choosing "dislike" removes the feed view, which leaves the container
                        // empty.
                        SettingAppActivity.this.mKSNativeContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });

                View feedView = feedAd.getFeedView(SettingAppActivity.this);
                // addView throws if the view already has a parent, so a view that is already
                // attached elsewhere is skipped.
                if (feedView != null && feedView.getParent() == null) {
                    SettingAppActivity.this.mKSNativeContainer.removeAllViews();
                    SettingAppActivity.this.mKSNativeContainer.addView(feedView);
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
                // A KS load error falls back to GDT, but only if no fallback has run yet.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTNativeAd();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GDT view is detached and destroyed; the KS view is only detached.
        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }
        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }
        System.gc();
    }
}
