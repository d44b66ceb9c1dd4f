/*
 * Looks up where an ID number belongs and shows the holder's details, while filling two ad slots.
 * onCreate builds the views, reads the number from the launching intent and posts a message to
 * MyHandler. The handler shows a progress dialog and starts a worker thread that queries a remote
 * endpoint and parses the first record of the JSON reply. The worker writes that record to six
 * text views on the UI thread, then posts a second message that closes the dialog. When
 * Tools.isShowAd() allows, a banner slot and a feed slot are each filled by one of two ad SDKs,
 * and each slot can switch once to the other SDK after a load failure.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.support.HttpUtil;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelongIdCardResultActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "BelongIdCardResult";

    private ImageView mBackImageView = null;
    /**
     * Stays empty until initData reads the intent extra. The worker thread reads it when it builds
     * the query URL, so it must be set before message 1000 is posted, which initData does in that
     * order.
     */
    private String mIdNumber = "";
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;

    private TextView mAddressTextView = null;
    private TextView mSexTextView = null;
    private TextView mBirthdayTextView = null;
    private TextView mAgeTextView = null;
    private TextView mZodiacTextView = null;
    private TextView mXingzuoTextView = null;

    private RelativeLayout mGDTBannerContainer = null;
    /**
     * Express banner view currently held. A later load destroys it before replacing it, and
     * onDestroy destroys it too.
     */
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;

    private RelativeLayout mGDTNativeContainer = null;
    /**
     * Express feed view currently held. It follows the same replace-and-destroy rule as the banner
     * view.
     */
    private NativeExpressADView mNativeExpressADView = null;
    private FrameLayout mKSNativeContainer = null;
    /**
     * Set by whichever feed loader fails first, so the feed slot switches SDK at most once.
     * Without it, each network's failure handler would keep calling the other's loader in a cycle.
     */
    private boolean mNativeFallbackTried = false;
    /**
     * The same one-time switch guard for the banner slot. It is kept separately, so a banner
     * failure does not stop the feed slot from switching.
     */
    private boolean mBannerFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);         //设置无标题窗口风格
        setContentView(R.layout.activity_belong_id_card_result);

        // initView runs first so that the text view fields are non-null before the lookup started
        // by initData can write to them.
        initView();
        initData();

        if (Tools.isShowAd()) {
            // nextInt(2) returns 0 or 1 with equal odds. On 1 the NativeExpressAD SDK takes the
            // banner and KsAdSDK the feed; on 0 it is the reverse, so each slot starts with
            // exactly one network.
            if ((new Random().nextInt(2)) == 1) {
                LoadGDTBannerAd();
                LoadKSNativeAd();
            } else {
                LoadKSBannerAd();
                LoadGDTNativeAd();
            }
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mAddressTextView = findViewById(R.id.address_Tv);
        mSexTextView = findViewById(R.id.sex_Tv);
        mBirthdayTextView = findViewById(R.id.birthday_Tv);
        mAgeTextView = findViewById(R.id.age_Tv);
        mZodiacTextView = findViewById(R.id.zodiac_Tv);
        mXingzuoTextView = findViewById(R.id.xingzuo_Tv);

        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);

        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
    }

    private void initData() {
        // The dialog is only created here. It is shown when the handler processes message 1000.
        mLoadProgressDialog = LoadProgress.createDialog(this, "处理中...");

        // The no-argument Handler binds to the main thread's looper, so its messages run on the UI
        // thread after onCreate returns.
        mMyHandler = new MyHandler();

        // If the activity is started without extras, no lookup is posted and the result views keep
        // their layout text.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            // An absent key yields an empty number, which is still sent to the endpoint unchanged.
            mIdNumber = getIntent().getExtras().getString("PREFERENCES_GLOBAL_IDCARD_NUMBER_BELONG", "");

            Message message = new Message();
            // 1000 is the lookup request code that MyHandler switches on.
            message.arg1 = 1000;
            mMyHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so it is the only view that
        // finishes the activity.
        if (view.getId() == R.id.go_back_imageView) {
                finish();
        }
    }

    /**
     * 加载横幅广告（优量汇横幅）
     */
    private void LoadGDTBannerAd() {
        // FULL_WIDTH with AUTO_HEIGHT lets the SDK size the banner to the container width and its
        // own content height.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // An empty or null list is ignored. That leaves the previous banner, if any, in
                // place and triggers no fallback.
                if ((adList != null) && (adList.size() > 0)) {
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }

                    // With loadAD(1) the list normally holds one view, so nextInt(1) gives index
                    // 0. With more views, one is picked at random.
                    int index = new Random().nextInt(adList.size());
                    mBannerExpressADView = adList.get(index);
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // The container is cleared before adding, so a re-render replaces the old banner
                // instead of stacking a second one. The held field is added, not the adView
                // argument.
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();

                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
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
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());

                // Only the first banner failure from either SDK hands over to KsAdSDK. After that,
                // failures are just logged.
                if (!mBannerFallbackTried) {
                    mBannerFallbackTried = true;
                    LoadKSBannerAd();
                }
            }
        });

        //目前支持自动播放策略的配置为:
        //VideoOption.AutoPlayPolicy.WIFI --> 仅在 Wifi 下自动播放视频
        //VideoOption.AutoPlayPolicy.ALWAYS --> 无论有无网络，都自动播放视频
        //VideoOption.AutoPlayPolicy.NEVER --> 任何网络下都不自动播放视频
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI). // WIFI 环境下可以自动播放视频
                setAutoPlayMuted(true). // 自动播放时为静音
                        build());

        //ADSize: 广告尺寸（宽度 x 高度），高度传ADSize.AUTO_HEIGHT(-2)表示高度自适应。

        // 加载1条广告
        nativeExpressAD.loadAD(1);
    }

    private void LoadKSBannerAd() {
        // The scene asks for a single feed ad, which becomes the banner.
        KsScene scene = new KsScene.Builder(0L). // 快手广告位ID
                adNum(1) // 请求1条广告
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);

                // Mirrors the express banner fallback. If the express SDK also fails, the flag is
                // already set and the cycle stops.
                if (!mBannerFallbackTried) {
                    mBannerFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> data) {
                // An empty result returns without falling back, so the banner slot stays empty.
                if ((data == null) || data.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                // Only the first ad is used. Its video plays muted and does not auto-start on
                // mobile data.
                KsFeedAd ksFeedAd = data.get(0);
                // 自定义视频播放器参数
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)// 是否开启声音
                        .dataFlowAutoStart(false)// 非 wifi 网络是否自动播放
                        .build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onDislikeClicked() {
                        // Dismissing the ad through its dislike control empties the container,
                        // hiding the banner.
                        mKSBannerContainer.removeAllViews();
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

                View view = ksFeedAd.getFeedView(BelongIdCardResultActivity.this);
                // 将快手feed广告view添加到广告容器
                if (view != null && view.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(view);
                }
            }
        });
    }

    /**
     * 加载信息流广告（优量汇信息流）
     */
    private void LoadGDTNativeAd() {
        // Same setup as the banner loader, but the result fills the feed container and uses the
        // feed flag and field.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if ((adList != null) && (adList.size() > 0)) {
                    if (mNativeExpressADView != null) {
                        mNativeExpressADView.destroy();
                    }

                    // loadAD(2) may return two views. For example, with size 2, nextInt(2) yields
                    // 0 or 1, and only that one view is rendered; the other is never shown.
                    int index = new Random().nextInt(adList.size());
                    mNativeExpressADView = adList.get(index);
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();

                    if (mNativeExpressADView != null) {
                        mGDTNativeContainer.addView(mNativeExpressADView);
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
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());

                // A first feed failure here hands the feed slot to KsAdSDK once.
                if (!mNativeFallbackTried) {
                    mNativeFallbackTried = true;
                    LoadKSNativeAd();
                }
            }
        });

        //目前支持自动播放策略的配置为:
        //VideoOption.AutoPlayPolicy.WIFI --> 仅在 Wifi 下自动播放视频
        //VideoOption.AutoPlayPolicy.ALWAYS --> 无论有无网络，都自动播放视频
        //VideoOption.AutoPlayPolicy.NEVER --> 任何网络下都不自动播放视频
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI). // WIFI 环境下可以自动播放视频
                setAutoPlayMuted(true). // 自动播放时为静音
                        build());

        //ADSize: 广告尺寸（宽度 x 高度），高度传ADSize.AUTO_HEIGHT(-2)表示高度自适应。

        // 加载2条广告
        nativeExpressAD.loadAD(2);
    }

    private void LoadKSNativeAd() {
        // Two ads are requested, but onFeedAdLoad shows only the first.
        KsScene scene = new KsScene.Builder(0L). // 快手广告位ID
                adNum(2) // 请求2条广告
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);

                // If the express feed load then fails as well, the flag is already set, so no
                // further switch happens.
                if (!mNativeFallbackTried) {
                    mNativeFallbackTried = true;
                    LoadGDTNativeAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> data) {
                // No fallback on empty data; the feed slot simply stays blank.
                if ((data == null) || data.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                KsFeedAd ksFeedAd = data.get(0);
                // 自定义视频播放器参数
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)// 是否开启声音
                        .dataFlowAutoStart(false)// 非 wifi 网络是否自动播放
                        .build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onDislikeClicked() {
                        // The dislike control clears the feed container the same way as the banner
                        // one.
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

                View view = ksFeedAd.getFeedView(BelongIdCardResultActivity.this);
                // 将快手feed广告view添加到广告容器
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

        // Dismissing a still-showing dialog stops Android from reporting a leaked window when the
        // activity goes away.
        if ((mLoadProgressDialog != null) && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }

        // The express views are removed from their containers before destroy is called on them.
        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }

        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }

        // The KsAdSDK containers are only emptied; no ad objects from that SDK are held in fields.
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }

        // System.gc only suggests a collection; the runtime may ignore it.
        System.gc();
    }

    // arg1: 1000 查询身份证归属信息，1001 关闭进度框
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 1000:
                    if (mLoadProgressDialog != null) {
                        // Shown before the worker starts, so the dialog covers the whole request.
                        mLoadProgressDialog.show();
                    }

                    // The request runs on a new thread because Android forbids network I/O on the
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Uri.encode percent-escapes the number before it is appended as a
                            // query parameter.
                            final String result = HttpUtil.GetRequest(BelongIdCardResultActivity.this, "https://api.tianapi.com/txapi/sfz/index?key=YOUR_TIANAPI_KEY&idcard=" + Uri.encode(mIdNumber));
                            // A null or empty reply skips parsing, leaves the views unchanged and
                            // only logs.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Any code other than 200, including a missing one that
                                    // defaults to 0, is treated as no record and shows the toast.
                                    if (jsonObject.optInt("code", 0) == 200) {
                                        JSONArray jsonArray = jsonObject.optJSONArray("newslist");
                                        // A 200 reply with a missing or empty list updates nothing
                                        // and shows no toast.
                                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                                            final String birthdayStr = jsonArray.optJSONObject(0).optString("birthday", "");
                                            // A missing age shows as 18. The missing string fields
                                            // default to empty, so their labels appear with no
                                            // value.
                                            final int age = jsonArray.optJSONObject(0).optInt("age", 18);
                                            final String sex = jsonArray.optJSONObject(0).optString("sex", "");
                                            final String zodiac = jsonArray.optJSONObject(0).optString("zodiac", "");
                                            final String xingzuo = jsonArray.optJSONObject(0).optString("xingzuo", "");
                                            final String address = jsonArray.optJSONObject(0).optString("address", "");

                                            // Text views may only be changed on the UI thread, so
                                            // the values captured as finals are applied there.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mAddressTextView.setText("地址：" + address);
                                                    mSexTextView.setText("性别：" + sex);
                                                    mBirthdayTextView.setText("生日：" + birthdayStr);
                                                    mAgeTextView.setText("年龄：" + age);
                                                    mZodiacTextView.setText("属相：" + zodiac);
                                                    mXingzuoTextView.setText("星座：" + xingzuo);
                                                }
                                            });
                                        }
                                    } else {
                                        // A toast also needs the UI thread, even though it carries
                                        // only a fixed message.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(BelongIdCardResultActivity.this, "无查询记录，请检查身份证号码！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON is only printed; execution continues to close
                                    // the dialog.
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e(TAG, "服务器无结果返回");
                            }

                            // This is reached after success, a no-record reply, a parse error or
                            // an empty reply alike, so the dialog closes in each of those cases.
                            Message msg = new Message();
                            msg.arg1 = 1001;
                            mMyHandler.sendMessage(msg);
                        }
                    }).start();
                    break;

                case 1001:
                    // The isShowing check makes the close a no-op if onDestroy has already
                    // dismissed the dialog.
                    if ((mLoadProgressDialog != null) && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }
}
