/*
 * Shows a form where the user types text to be contained in a net name and picks a sex category,
 * then opens NetNameCheckResultActivity with both values as intent extras. When Tools.isShowAd()
 * is true, onCreate randomly pairs the two ad providers across the banner slot and the feed slot,
 * so each provider fills one slot. Each slot's loaders share one fallback flag: if a provider
 * fails, the other one is tried once for that slot. The ad callbacks write into container and view
 * fields set up in initView, and onDestroy empties those containers and destroys the stored GDT
 * views.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

public class NetNameCheckActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "NetNameCheck";

    // UI
    private ImageView mBackImageView = null;
    private EditText mInputContainNameEditText = null;
    private Spinner mSexSpinner = null;
    /**
     * Sex code sent to the result screen: 3, 1 or 2 from the spinner handler. It starts at 3, the
     * same code the first spinner label sets.
     */
    private int mSex = 3;
    private Button mCheckButton = null;

    // 广告
    private RelativeLayout mGDTBannerContainer = null;
    /**
     * GDT banner view currently chosen for display, kept so that a later load or onDestroy can
     * destroy it.
     */
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    private RelativeLayout mGDTNativeContainer = null;
    private NativeExpressADView mNativeExpressADView = null;
    private FrameLayout mKSNativeContainer = null;
    /**
     * Set when the banner slot first switches provider, so a failure from the second provider does
     * not call back into the first. For example, GDT banner fails, the flag becomes true and KS is
     * requested; KS then fails, sees true, and stops, so there are at most two banner requests per
     * activity.
     */
    private boolean mBannerFallbackTried = false;
    /**
     * Same one-switch guard as mBannerFallbackTried, but for the feed slot shared by
     * LoadGDTNativeAd and LoadKSNativeAd.
     */
    private boolean mNativeFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_netname_check);

        // initView has to run before any ad load, because the ad callbacks write into the
        // container fields it assigns.
        initView();
        initData();
        if (Tools.isShowAd())
        {
            // 随机显示广点通和快手的广告
            int random = new Random().nextInt(2);
            if (random == 1)
            {
                LoadGDTBannerAd();     // Banner
                LoadKSNativeAd();      // 信息流
            }
            else
            {
                LoadKSBannerAd();
                LoadGDTNativeAd();
            }
        }

    }

    private void initView()
    {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        // The back image and the check button both use this activity as listener, and onClick
        // tells them apart by view id.
        mBackImageView.setOnClickListener(this);
        mInputContainNameEditText = (EditText) findViewById(R.id.contain_name_et);
        mSexSpinner = (Spinner) findViewById(R.id.sex_spinner);
        mSexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The selected position indexes this array, so its order must match the entries
                // the spinner shows.
                String[] sexs = getResources().getStringArray(R.array.sex_spinner);
                // The three known labels map to 3, 1 and 2. Any other label falls to default and
                // leaves mSex unchanged.
                switch (sexs[position])
                {
                case "中性名字":
                    mSex = 3;
                    break;
                case "男性名字":
                    mSex = 1;
                    break;
                case "女性名字":
                    mSex = 2;
                    break;
                default:
                    break;
                }

                ((TextView) view).setTextColor(getResources().getColor(R.color.color_black));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        mCheckButton = (Button) findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);

        // The four ad containers are looked up once here. The ad callbacks and onDestroy only
        // null-check them before use.
        mGDTBannerContainer = (RelativeLayout) findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = (FrameLayout) findViewById(R.id.ks_banner_container);
        mGDTNativeContainer = (RelativeLayout) findViewById(R.id.gdt_native_container);
        mKSNativeContainer = (FrameLayout) findViewById(R.id.ks_native_container);
    }

    private void initData()
    {

    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
            NetNameCheckActivity.this.finish();
        } else if (id == R.id.check_button) {
            gotoCheckNetName();
        }
    }

    private void gotoCheckNetName()
    {
        // Read at click time. An empty field is passed on as an empty string.
        String containName = mInputContainNameEditText.getText().toString();
        Intent intent = new Intent(NetNameCheckActivity.this, NetNameCheckResultActivity.class);
        // The result screen must read these exact keys. The sex code is stored as an int, so it
        // has to be read back as an int extra.
        intent.putExtra("PREFERENCES_GLOBAL_NET_NAME", containName);
        intent.putExtra("PREFERENCES_GLOBAL_NET_SEX", mSex);
        startActivity(intent);
    }

    /**
     * 加载广点通 Banner 广告
     */
    private void LoadGDTBannerAd()
    {
        // 1. 广告位ID
        String GDTAdID = "YOUR_GDT_POS_ID";
        // Requests full-width, auto-height express ads. The listener below only fires after loadAD
        // is called at the end of this method, and it drives rendering, display and fallback.
        NativeExpressAD adManager = new NativeExpressAD(NetNameCheckActivity.this,
            new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
            GDTAdID, new NativeExpressAD.NativeExpressADListener()
        {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList)
            {
                // 2. 加载成功
                if (adList == null || adList.size() <= 0)
                {
                    return;
                }
                // Destroys the previously shown ad before replacing it, which matters when a
                // second load for this slot delivers ads.
                if (mBannerExpressADView != null)
                {
                    mBannerExpressADView.destroy();
                }
                // 随机取一个广告
                int nextInt = new Random().nextInt(adList.size());
                mBannerExpressADView = adList.get(nextInt);
                // 渲染广告
                mBannerExpressADView.render();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView)
            {
                // 3. 展示广告
                if (mGDTBannerContainer != null)
                {
                    // Clearing first keeps repeated render callbacks from stacking views. The
                    // stored field is added, not the callback's parameter.
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null)
                    {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError)
            {
                // 4. 加载失败
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // 加载失败，去加载快手广告
                if (!mBannerFallbackTried)
                {
                    mBannerFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView)
            {
                // 5. 关闭
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView)
            {
                // 6. 点击
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView)
            {
                // 7. 曝光
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView)
            {
                // 8. 渲染失败
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView)
            {
                // 9. 点击广告后离开当前应用
            }

        });

        // Video options are set before loadAD so they apply to the ads being requested: autoplay
        // only on Wi-Fi, muted.
        adManager.setVideoOption(new VideoOption.Builder()
            // WIFI情况下自动播放
            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
            // 自动播放时静音
            .setAutoPlayMuted(true)
            .build());

        // 拉取广告数量
        adManager.loadAD(2);
    }

    /**
     * 加载快手 Banner 广告
     */
    private void LoadKSBannerAd()
    {
        // 1. Builder 中设置对应的 posId
        long KSAdID = 0L; // placeholder
        // The scene carries the position id and asks for up to two ads per request.
        KsScene scene = new KsScene.Builder(KSAdID)
            // 单次拉取广告数量
            .adNum(2)
            .build();

        // Results come back asynchronously through this listener, either onError or onFeedAdLoad.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener()
        {
            // 请求失败回调
            @Override
            public void onError(int code, String msg)
            {
                Log.e(TAG, code + "-" + msg);
                // 加载失败，去加载广点通广告
                if (!mBannerFallbackTried)
                {
                    mBannerFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            // 请求广告数据成功的回调
            @Override
            public void onFeedAdLoad(List<KsFeedAd> list)
            {
                if (list == null || list.isEmpty())
                {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                // Only the first ad is used, even when two arrive.
                KsFeedAd ksFeedAd = list.get(0);
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                    // 视频静音播放
                    .videoSoundEnable(false)
                    // 流量网络下不自动播放
                    .dataFlowAutoStart(false)
                    .build());

                // 广告交互回调
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener()
                {
                    @Override
                    public void onAdClicked()
                    {
                    }

                    @Override
                    public void onAdShow()
                    {
                    }

                    // 用户关闭广告时移除广告视图
                    @Override
                    public void onDislikeClicked()
                    {
                        // Dismissing the ad empties the whole KS banner container.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss()
                    {
                    }

                    @Override
                    public void onDownloadTipsDialogShow()
                    {
                    }
                });

                // 接入广告视图
                View feedView = ksFeedAd.getFeedView(NetNameCheckActivity.this);
                // A view that already has a parent cannot be added to another one without Android
                // throwing, so only a new, unattached feed view is placed.
                if (feedView != null && feedView.getParent() == null)
                {
                    // 清除显示的所有广告
                    mKSBannerContainer.removeAllViews();
                    // 把视图加载到广告位
                    mKSBannerContainer.addView(feedView);
                }
            }
        });
    }

    /**
     * 加载广点通信息流广告
     */
    private void LoadGDTNativeAd()
    {
        // 1. 广告位ID
        String GDTAdID = "YOUR_GDT_POS_ID";
        // Same flow as LoadGDTBannerAd, but the ad is stored in mNativeExpressADView, shown in
        // mGDTNativeContainer, and on failure it switches once to LoadKSNativeAd through
        // mNativeFallbackTried.
        NativeExpressAD adManager = new NativeExpressAD(NetNameCheckActivity.this,
            new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
            GDTAdID, new NativeExpressAD.NativeExpressADListener()
        {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList)
            {
                // 2. 加载成功
                if (adList == null || adList.size() <= 0)
                {
                    return;
                }
                if (mNativeExpressADView != null)
                {
                    mNativeExpressADView.destroy();
                }
                // 随机取一个广告
                int nextInt = new Random().nextInt(adList.size());
                mNativeExpressADView = adList.get(nextInt);
                // 渲染广告
                mNativeExpressADView.render();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView)
            {
                // 3. 展示广告
                if (mGDTNativeContainer != null)
                {
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null)
                    {
                        mGDTNativeContainer.addView(mNativeExpressADView);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError)
            {
                // 4. 加载失败
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // 加载失败，去加载快手广告
                if (!mNativeFallbackTried)
                {
                    mNativeFallbackTried = true;
                    LoadKSNativeAd();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView)
            {
                // 5. 关闭
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView)
            {
                // 6. 点击
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView)
            {
                // 7. 曝光
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView)
            {
                // 8. 渲染失败
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView)
            {
                // 9. 点击广告后离开当前应用
            }

        });

        adManager.setVideoOption(new VideoOption.Builder()
            // WIFI情况下自动播放
            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
            // 自动播放时静音
            .setAutoPlayMuted(true)
            .build());

        // 拉取广告数量
        adManager.loadAD(2);
    }

    /**
     * 加载快手信息流广告
     */
    private void LoadKSNativeAd()
    {
        // 1. Builder 中设置对应的 posId
        long KSAdID = 0L; // placeholder
        // Mirrors LoadKSBannerAd, writing into mKSNativeContainer and using mNativeFallbackTried.
        KsScene scene = new KsScene.Builder(KSAdID)
            // 单次拉取广告数量
            .adNum(2)
            .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener()
        {
            // 请求失败回调
            @Override
            public void onError(int code, String msg)
            {
                Log.e(TAG, code + "-" + msg);
                // 加载失败，去加载广点通广告
                if (!mNativeFallbackTried)
                {
                    mNativeFallbackTried = true;
                    LoadGDTNativeAd();
                }
            }

            // 请求广告数据成功的回调
            @Override
            public void onFeedAdLoad(List<KsFeedAd> list)
            {
                if (list == null || list.isEmpty())
                {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                // As in the banner loader, any second ad in the list is ignored.
                KsFeedAd ksFeedAd = list.get(0);
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                    // 视频静音播放
                    .videoSoundEnable(false)
                    // 流量网络下不自动播放
                    .dataFlowAutoStart(false)
                    .build());

                // 广告交互回调
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener()
                {
                    @Override
                    public void onAdClicked()
                    {
                    }

                    @Override
                    public void onAdShow()
                    {
                    }

                    // 用户关闭广告时移除广告视图
                    @Override
                    public void onDislikeClicked()
                    {
                        mKSNativeContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss()
                    {
                    }

                    @Override
                    public void onDownloadTipsDialogShow()
                    {
                    }
                });

                // 接入广告视图
                View feedView = ksFeedAd.getFeedView(NetNameCheckActivity.this);
                // Same unattached-view check as the banner slot, applied to the feed container.
                if (feedView != null && feedView.getParent() == null)
                {
                    // 清除显示的所有广告
                    mKSNativeContainer.removeAllViews();
                    // 把视图加载到广告位
                    mKSNativeContainer.addView(feedView);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Each container is emptied before its stored GDT view is destroyed, so the views are
        // detached first. KS feed views are only removed from their containers and have no destroy
        // call.
        if (mGDTBannerContainer != null)
        {
            mGDTBannerContainer.removeAllViews();
        }
        if (mBannerExpressADView != null)
        {
            mBannerExpressADView.destroy();
        }
        if (mGDTNativeContainer != null)
        {
            mGDTNativeContainer.removeAllViews();
        }
        if (mNativeExpressADView != null)
        {
            mNativeExpressADView.destroy();
        }

        if (mKSBannerContainer != null)
        {
            mKSBannerContainer.removeAllViews();
        }
        if (mKSNativeContainer != null)
        {
            mKSNativeContainer.removeAllViews();
        }

        // Only a hint to the runtime to run garbage collection; it does not force one.
        System.gc();
    }

}
