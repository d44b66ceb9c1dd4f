/*
 * Shows the fields of one IDCardRecord, passed in the ID_CARD_INFO_OBJECT extra, as selectable
 * text with one native ad below them. initData reads the record and posts a 1000 message to
 * MyHandler, which fills the six text views on the main thread after onCreate returns. Ad loading
 * chooses one of two ad SDKs at random and falls back to the other once if the first reports an
 * error. The shared mAdFallbackTried flag stops further retries.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.IDCardRecord;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

public class IDRecordItemActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "IDRecordItemActivity";
    private ImageView mBackImageView = null;
    private TextView mIDInfoName = null;
    private TextView mIDInfoSex = null;
    private TextView mIDInfoNationality = null;
    private TextView mIDInfoBirthday = null;
    private TextView mIDInfoAddress = null;
    private TextView mIDInfoNumber = null;
    private MyHandler mMyHandler = null;
    /**
     * Stays null when the extra is missing or the intent has no extras; MyHandler then leaves
     * every text view as the layout defines it.
     */
    private IDCardRecord mIDCardRecord = null;
    private RelativeLayout mGDTNativeContainer = null;
    private NativeExpressADView mNativeExpressADView = null;
    private FrameLayout mKSNativeContainer = null;
    /**
     * Set by the first loader to fail. For example, KS errors, the flag becomes true and GDT
     * loads; if GDT then reports no ad, the flag stops a second KS request.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_idrecord_item);
        initView();
        initData();
        if (Tools.isShowAd()) {     // 随机加载快手或广点通的NATIVE广告
            // Here a 1 picks KS first, the reverse of the mapping in IDFileListsActivity; either
            // way each SDK has an equal chance of going first.
            if (new Random().nextInt(2) == 1) {
                LoadKSNativeAd();
            } else {
                LoadGDTNativeAd();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go_back_imageView) {
            finish();
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mIDInfoName = findViewById(R.id.info_name_textView);
        // Selectable text lets the user long-press to copy each field.
        mIDInfoName.setTextIsSelectable(true);
        mIDInfoSex = findViewById(R.id.info_sex_textView);
        mIDInfoSex.setTextIsSelectable(true);
        mIDInfoNationality = findViewById(R.id.info_nationality_textView);
        mIDInfoNationality.setTextIsSelectable(true);
        mIDInfoBirthday = findViewById(R.id.info_birthday_textView);
        mIDInfoBirthday.setTextIsSelectable(true);
        mIDInfoAddress = findViewById(R.id.info_address_textView);
        mIDInfoAddress.setTextIsSelectable(true);
        mIDInfoNumber = findViewById(R.id.info_number_textView);
        mIDInfoNumber.setTextIsSelectable(true);
        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The cast requires the sender to have stored an IDCardRecord under this key; any
            // other Serializable type throws ClassCastException here.
            if (getIntent().getSerializableExtra("ID_CARD_INFO_OBJECT") != null) {
                mIDCardRecord = (IDCardRecord) getIntent().getSerializableExtra("ID_CARD_INFO_OBJECT");
            }
        }
        mMyHandler = new MyHandler();
        // Sending a message instead of setting the text directly defers the update to a later
        // main-loop pass. The handler uses the main looper because it is created during onCreate.
        Message msg = new Message();
        msg.arg1 = 1000;
        mMyHandler.sendMessage(msg);
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 1000 is handled; any other arg1 is ignored.
            if (msg.arg1 == 1000) {
                if (mIDCardRecord != null) {
                    mIDInfoAddress.setText(mIDCardRecord.getIdAddress());
                    mIDInfoBirthday.setText(mIDCardRecord.getIdBirth());
                    mIDInfoName.setText(mIDCardRecord.getIdName());
                    mIDInfoNumber.setText(mIDCardRecord.getIdNumber());
                    mIDInfoSex.setText(mIDCardRecord.getIdSex());
                    mIDInfoNationality.setText(mIDCardRecord.getIdNationality());
                }
            }
        }
    }

    //--------------------------------- 加载广点通NATIVE广告 ------------------------------------------

    private void LoadGDTNativeAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // A null or empty list returns without showing anything and without trying KS,
                // since only onNoAD starts the fallback.
                if (adList == null || adList.size() <= 0) return;
                if (mNativeExpressADView != null) {
                    // Destroys the view from an earlier load before the field is overwritten.
                    mNativeExpressADView.destroy();
                }
                Random random = new Random();
                // loadAD(2) asks for up to two ads, so the index is 0 or 1, or always 0 when one
                // ad comes back.
                int index = random.nextInt(adList.size());
                mNativeExpressADView = adList.get(index);
                mNativeExpressADView.render();                                                                                  // 渲染广告
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSNativeAd();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // Uses the field chosen in onADLoaded rather than the adView argument; clearing
                // first keeps at most one ad in the container.
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);
                    }
                }
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)                                          // WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true)                                        // 自动播放时为静音
                .build());                                                                                             // 设置广告视频属性
        nativeExpressAD.loadAD(2);                                                                             // 拉取广告
    }

    //--------------------------------- 加载快手NATIVE广告 ------------------------------------------

    private void LoadKSNativeAd() {
        // Two feed ads are requested; only the first returned is shown.
        KsScene scene = new KsScene.Builder(0L).adNum(2).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTNativeAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onDislikeClicked() {
                        // Dismissing only removes the view from the container.
                        mKSNativeContainer.removeAllViews();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View view = ksFeedAd.getFeedView(IDRecordItemActivity.this);
                // addView throws IllegalStateException for a view that already has a parent, so
                // such a view is skipped.
                if (view != null && view.getParent() == null) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(view);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both containers and destroys the GDT view; no field holds the KS ad.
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
