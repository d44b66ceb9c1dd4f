package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

/**
 * 身份证号码归属地查询：输入身份证号码，跳转到查询结果页
 */
public class BelongIdCardCheckActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "BelongIdCardCheck";

    private ImageView mBackImageView = null;
    private EditText mInputIdCardNumberEditText = null;
    private Button mCheckButton = null;

    // 广点通横幅广告、信息流广告
    private RelativeLayout mGDTBannerContainer = null;
    private RelativeLayout mGDTNativeContainer = null;
    private NativeExpressADView[] mExpressADViews = new NativeExpressADView[2];

    // 快手横幅广告、信息流广告
    private FrameLayout mKSBannerContainer = null;
    private FrameLayout mKSNativeContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_belong_idcard_positon);

        initView();

        if (Tools.isShowAd()) {
            if (new Random().nextInt(2) == 1) {
                LoadGDTAd(0);
                LoadKSAd(1);
            } else {
                LoadKSAd(0);
                LoadGDTAd(1);
            }
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mInputIdCardNumberEditText = findViewById(R.id.id_card_number_EditText);
        mCheckButton = findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);
        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
            finish();
        } else if (id == R.id.check_button) {
            gotoCheckIdCardNumber();
        }
    }

    private void gotoCheckIdCardNumber() {
        String idCardNumber = mInputIdCardNumberEditText.getText().toString();
        if (TextUtils.isEmpty(idCardNumber)) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, BelongIdCardResultActivity.class);
        intent.putExtra("PREFERENCES_GLOBAL_IDCARD_NUMBER_BELONG", idCardNumber);
        startActivity(intent);
    }

    /**
     * 广点通广告：type 0 横幅（1条），1 信息流（2条）；失败时改用快手广告
     */
    private void LoadGDTAd(final int type) {
        final RelativeLayout container = (type == 0) ? mGDTBannerContainer : mGDTNativeContainer;
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    if (mExpressADViews[type] != null) {
                        mExpressADViews[type].destroy();
                    }
                    mExpressADViews[type] = adList.get(new Random().nextInt(adList.size())); // 随机取一个
                    mExpressADViews[type].render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (container != null) {
                    container.removeAllViews();
                    if (mExpressADViews[type] != null) {
                        container.addView(mExpressADViews[type]);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg()); // 广点通广告加载失败
                LoadKSAd(type);
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // 设置播放策略
                .setAutoPlayMuted(true) // 设置静音状态
                .build());
        nativeExpressAD.loadAD(type + 1);
    }

    /**
     * 快手广告：type 0 横幅（1条），1 信息流（2条）；失败时改用广点通广告
     */
    private void LoadKSAd(final int type) {
        final FrameLayout container = (type == 0) ? mKSBannerContainer : mKSNativeContainer;
        KsScene scene = new KsScene.Builder(0L).adNum(type + 1).build(); // 此处传入流量主获取到的posId，并设置请求广告数量
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg); // 快手广告加载失败
                LoadGDTAd(type);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> data) {
                if (data == null || data.isEmpty()) { // 广告填充失败
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                KsFeedAd feedAd = data.get(0);
                feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false) // 设置视频播放时是否有声音
                        .dataFlowAutoStart(false) // 非wifi网络情况下，是否自动播放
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
                        container.removeAllViews(); // 用户点击不喜欢，移除该广告View
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });

                View contentView = feedAd.getFeedView(BelongIdCardCheckActivity.this);
                if (contentView != null && contentView.getParent() == null) { // 防止重复添加
                    container.removeAllViews();
                    container.addView(contentView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁时移除并销毁广告
        for (ViewGroup container : new ViewGroup[]{mGDTBannerContainer, mGDTNativeContainer, mKSBannerContainer, mKSNativeContainer}) {
            if (container != null) {
                container.removeAllViews();
            }
        }
        for (NativeExpressADView adView : mExpressADViews) {
            if (adView != null) {
                adView.destroy();
            }
        }
    }
}
