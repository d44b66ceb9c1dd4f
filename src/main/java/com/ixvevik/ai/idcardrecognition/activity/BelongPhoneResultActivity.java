/*
 * Shows where a phone number is registered and places up to two ads around the result. onCreate
 * builds the views, reads the number from the launching Intent and posts a message to MyHandler;
 * the handler shows a progress dialog, queries a lookup service on a worker thread, writes the
 * fields into five TextViews on the UI thread, and then posts a second message that closes the
 * dialog. The page has a banner slot and a native slot, and each is filled from one of two ad
 * SDKs. If the first SDK fails, one flag per slot allows a single switch to the other SDK.
 * onDestroy closes the dialog and removes or destroys every ad view.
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

public class BelongPhoneResultActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "BelongIdCardResult";

    private ImageView mBackImageView = null;

    /**
     * Stays empty when the Intent has no extras, and in that case no lookup is started.
     */
    private String mPhoneNumber = "";

    private Dialog mLoadProgressDialog = null;
    /**
     * Created in initData on the main thread, so its Handler() binds to the main looper. The
     * worker thread's final message is therefore handled on the UI thread.
     */
    private MyHandler mMyHandler = null;

    private TextView mMobileproviceTextView = null;
    private TextView mMobileareaTextView = null;
    private TextView mMobiletypeTextView = null;
    private TextView mAreacodeTextView = null;
    private TextView mPostcodeTextView = null;

    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;

    private FrameLayout mKSBannerContainer = null;

    private RelativeLayout mGDTNativeContainer = null;
    private NativeExpressADView mNativeExpressADView = null;

    private FrameLayout mKSNativeContainer = null;

    /**
     * Each slot has one flag, and both load paths of that slot share it. The first failure sets
     * the flag and starts the other SDK. A second failure finds the flag set and stops, so the two
     * loaders cannot call each other in an endless loop.
     */
    private boolean mBannerFallbackTried = false;
    private boolean mNativeFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_belong_phone_result);
        initView();
        initData();

        // A coin flip pairs the two slots with opposite SDKs. A result of 1 fills the banner
        // through NativeExpressAD and the native slot through KsAdSDK; a result of 0 does the
        // reverse.
        if (Tools.isShowAd()) {
            if (new Random().nextInt(2) == 1) {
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

        mMobileproviceTextView = findViewById(R.id.mobileprovice_Tv);
        mMobileareaTextView = findViewById(R.id.mobilearea_Tv);
        mMobiletypeTextView = findViewById(R.id.mobiletype_Tv);
        mAreacodeTextView = findViewById(R.id.areacode_Tv);
        mPostcodeTextView = findViewById(R.id.postcode_Tv);

        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);

        mGDTNativeContainer = findViewById(R.id.gdt_native_container);
        mKSNativeContainer = findViewById(R.id.ks_native_container);
    }

    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(this, "处理中...");
        mMyHandler = new MyHandler();

        // Both checks guard getExtras(), which returns null when the Intent carries no extras. A
        // missing key still yields "" through the default argument.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPhoneNumber = getIntent().getExtras().getString("PREFERENCES_GLOBAL_PHONE_NUMBER", "");

            // Only arg1 is set, and MyHandler switches on it. The value 1000 starts the lookup.
            Message message = new Message();
            message.arg1 = 1000;
            mMyHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (R.id.go_back_imageView == viewId) {
            finish();
        }
    }

    /**
     * Requests two express ads at full width with automatic height. The listener keeps one of them
     * in mBannerExpressADView, and once it has rendered the listener puts it into
     * mGDTBannerContainer.
     */
    private void LoadGDTBannerAd() {
        /**
         * 输入视图大小，广点通广告位ID
         **/
        NativeExpressAD bannerExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // Falls back to the Ks banner only if no fallback has been tried for this slot
                // yet.
                if (!mBannerFallbackTried) {
                    mBannerFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

            /**
             * 广告加载成功，可在此回调中进行渲染操作。
             */
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList == null || adList.size() <= 0)
                    return;

                // Destroys the earlier view before the field is overwritten, so a repeated load
                // does not leave the old view alive.
                if (mBannerExpressADView != null)
                    mBannerExpressADView.destroy();

                // Picks one ad at random from the returned list. With two ads, nextInt(2) gives
                // index 0 or 1; with one ad it always gives 0.
                int adNum = new Random().nextInt(adList.size());
                mBannerExpressADView = adList.get(adNum);
                mBannerExpressADView.render();
            }

            /**
             * 广告渲染失败时调用
             */
            @Override
            public void onRenderFail(NativeExpressADView view) {

            }

            /**
             * 广告曝光时调用
             */
            @Override
            public void onADExposure(NativeExpressADView view) {

            }

            /**
             * 广告渲染成功，将广告视图添加到容器中
             */
            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                // Adds the ad held in the field, not the callback's view parameter, after clearing
                // the container so that only one banner stays in it.
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null)
                        mGDTBannerContainer.addView(mBannerExpressADView);
                }
            }

            /**
             * 广告点击时调用
             */
            @Override
            public void onADClicked(NativeExpressADView view) {

            }

            /**
             * 广告关闭时调用
             */
            @Override
            public void onADClosed(NativeExpressADView view) {

            }

            /**
             * 广告离开当前进程时调用
             */
            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }
        });

        // 视频广告播放设置
        bannerExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI network auto play policy
                .setAutoPlayMuted(true)
                .build());
        // 调用拉取广告的方法
        bannerExpressAD.loadAD(2);
    }

    /**
     * Asks the Ks feed loader for two ads but shows only the first. On failure it can switch once
     * to the GDT banner through the shared banner flag.
     */
    private void LoadKSBannerAd() {
        KsScene scene = new KsScene.Builder(0L /* 快手横幅广告位ID */).adNum(2).build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
                if (!mBannerFallbackTried) {
                    mBannerFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                final KsFeedAd ksFeedAd = list.get(0);
                // Turns off sound and turns off auto-start on mobile data before the view is
                // created, so the settings apply to the feed view built below.
                KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build();
                ksFeedAd.setVideoPlayConfig(playConfig);
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onDislikeClicked() {
                        // Clears the banner slot when the user dismisses the ad.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });

                View feedView = ksFeedAd.getFeedView(BelongPhoneResultActivity.this);
                // Android throws if a view that already has a parent is added again, so a view
                // attached elsewhere is skipped instead of re-added.
                if (feedView != null && feedView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(feedView);
                }
            }
        });
    }

    /**
     * Same flow as the GDT banner loader, but it uses the native field, the native container and
     * mNativeFallbackTried, so the two slots fail over independently.
     */
    private void LoadGDTNativeAd() {
        /**
         * 输入视图大小，广点通广告位ID
         **/
        NativeExpressAD bannerExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                if (!mNativeFallbackTried) {
                    mNativeFallbackTried = true;
                    // A failure here moves the native slot to the Ks loader once; the banner flag
                    // is not touched.
                    LoadKSNativeAd();
                }
            }

            /**
             * 广告加载成功，可在此回调中进行渲染操作。
             */
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList == null || adList.size() <= 0)
                    return;

                if (mNativeExpressADView != null)
                    mNativeExpressADView.destroy();

                int adNum = new Random().nextInt(adList.size());
                mNativeExpressADView = adList.get(adNum);
                mNativeExpressADView.render();
            }

            /**
             * 广告渲染失败时调用
             */
            @Override
            public void onRenderFail(NativeExpressADView view) {

            }

            /**
             * 广告曝光时调用
             */
            @Override
            public void onADExposure(NativeExpressADView view) {

            }

            /**
             * 广告渲染成功，将广告视图添加到容器中
             */
            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();
                    if (mNativeExpressADView != null)
                        mGDTNativeContainer.addView(mNativeExpressADView);
                }
            }

            /**
             * 广告点击时调用
             */
            @Override
            public void onADClicked(NativeExpressADView view) {

            }

            /**
             * 广告关闭时调用
             */
            @Override
            public void onADClosed(NativeExpressADView view) {

            }

            /**
             * 广告离开当前进程时调用
             */
            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }
        });

        // 视频广告播放设置
        bannerExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI network auto play policy
                .setAutoPlayMuted(true)
                .build());
        // 调用拉取广告的方法
        bannerExpressAD.loadAD(2);
    }

    /**
     * Ks loader for the native slot. Its error path switches once to LoadGDTNativeAd through
     * mNativeFallbackTried.
     */
    private void LoadKSNativeAd() {
        KsScene scene = new KsScene.Builder(0L /* 快手原生广告位ID */).adNum(2).build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
                if (!mNativeFallbackTried) {
                    mNativeFallbackTried = true;
                    LoadGDTNativeAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                final KsFeedAd ksFeedAd = list.get(0);
                KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build();
                ksFeedAd.setVideoPlayConfig(playConfig);
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onDislikeClicked() {
                        // Dismissing the ad empties only the native container.
                        mKSNativeContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });

                View feedView = ksFeedAd.getFeedView(BelongPhoneResultActivity.this);
                if (feedView != null && feedView.getParent() == null) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(feedView);
                }
            }
        });
    }

    /**
     * Switches on arg1. 1000 shows the dialog and starts the network thread, and 1001, which is
     * sent when that thread ends, closes the dialog. Any other value is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 1000:
                    if (mLoadProgressDialog != null)
                        mLoadProgressDialog.show();

                    // Runs the network call off the main thread because Android forbids network
                    // access on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The number is URL-encoded so that characters such as + or spaces
                            // reach the query string intact.
                            String strResult = HttpUtil.GetRequest(BelongPhoneResultActivity.this, "http://api.tianapi.com/txapi/mobilelocal/index?key=YOUR_TIANAPI_KEY&phone=" + Uri.encode(mPhoneNumber));
                            if (!TextUtils.isEmpty(strResult)) {

                                try {
                                    JSONObject jsonObject = new JSONObject(strResult);

                                    // A missing "code" counts as 0, which leads to the "no record"
                                    // toast. A 200 response with a missing or empty "newslist"
                                    // updates nothing and shows no toast.
                                    if (jsonObject.optInt("code", 0) == 200) {
                                        JSONArray jsonArray = jsonObject.optJSONArray("newslist");
                                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                                            String mobileprovice = jsonArray.optJSONObject(0).optString("mobileprovice", "");
                                            String mobilearea = jsonArray.optJSONObject(0).optString("mobilearea", "");
                                            String mobiletype = jsonArray.optJSONObject(0).optString("mobiletype", "");
                                            // Absent numeric fields fall back to these defaults.
                                            // For example, a record with no "postcode" is shown as
                                            // 310000.
                                            int areacode = jsonArray.optJSONObject(0).optInt("areacode", 10);
                                            int postcode = jsonArray.optJSONObject(0).optInt("postcode", 310000);

                                            // TextViews may only be changed on the UI thread. The
                                            // five locals are effectively final, so the Runnable
                                            // can capture them.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMobileproviceTextView.setText("归属地省份：" + mobileprovice);
                                                    mMobileareaTextView.setText("归属地地区：" + mobilearea);
                                                    mMobiletypeTextView.setText("运营商类别：" + mobiletype);
                                                    mAreacodeTextView.setText("城市区号（省略0）：" + areacode);
                                                    mPostcodeTextView.setText("邮政编码：" + postcode);
                                                }
                                            });
                                        }
                                    } else {
                                        // Any code other than 200 is reported to the user as "no
                                        // record".
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(BelongPhoneResultActivity.this, "无查询记录，请检查手机号码！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // A parse error is only logged, and execution continues to the
                                    // message below.
                                    e.printStackTrace();
                                }

                            } else {
                                Log.e(TAG, "服务器无结果返回");
                            }

                            // Reached after every outcome (empty reply, bad JSON, no record or
                            // success), so the progress dialog is always closed.
                            Message message = new Message();
                            message.arg1 = 1001;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                    break;
                case 1001:
                    // Checks isShowing() first, so the dismiss runs only while the dialog is still
                    // on screen.
                    if (mLoadProgressDialog != null)
                        if (mLoadProgressDialog.isShowing())
                            mLoadProgressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Releases the dialog and all ad views when the page closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing the dialog here keeps it from outliving its Activity, which Android reports
        // as a leaked window.
        if (mLoadProgressDialog != null) {
            if (mLoadProgressDialog.isShowing())
                mLoadProgressDialog.dismiss();
        }

        if (mGDTBannerContainer != null)
            mGDTBannerContainer.removeAllViews();
        // Only GDT views are destroyed; Ks feed views are just detached from their containers.
        if (mBannerExpressADView != null)
            mBannerExpressADView.destroy();

        if (mGDTNativeContainer != null)
            mGDTNativeContainer.removeAllViews();
        if (mNativeExpressADView != null)
            mNativeExpressADView.destroy();

        if (mKSBannerContainer != null)
            mKSBannerContainer.removeAllViews();

        if (mKSNativeContainer != null)
            mKSNativeContainer.removeAllViews();

        // Asks the JVM for a collection, which it may ignore.
        System.gc();
    }
}
