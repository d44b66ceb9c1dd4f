/*
 * Fetches one suggested net name from a remote naming service and shows it, with two optional ad
 * slots around it. onCreate must call initView before initData, because initData relies on the
 * handler and views that initView creates. initData reads the name fragment and sex from the
 * intent, queues a message so MyHandler shows the progress dialog, then starts a worker thread for
 * the HTTP request. When ads are enabled, a coin flip decides which provider fills the banner slot
 * and which fills the native slot. Each slot's failure handler switches to the other provider
 * once, guarded by a per-slot flag, and onDestroy clears every container and destroys the express
 * views it holds.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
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

/**
 * 网络起名结果界面
 */
public class NetNameCheckResultActivity extends Activity implements View.OnClickListener {
    //TAG
    private static final String TAG = "NetNameCheckResult";
    //返回按钮
    private ImageView mBackImageView = null;
    //网络名字
    private String mContainName = "";
    //性别
    private int mSex = 3;
    //名字显示控件
    private TextView mNameTextView = null;
    //提示对话框
    private Dialog mLoadProgressDialog = null;
    //主线程相对应的Handler对象
    private MyHandler mMyHandler = null;
    //部分广告代码（横幅）
    //广点通动态横幅容器
    private RelativeLayout mGDTBannerContainer = null;
    //广点通动态横幅广告视图
    private NativeExpressADView mBannerExpressADView = null;
    //快手动态横幅容器
    private FrameLayout mKSBannerContainer = null;
    /**
     * Container for the native-slot view from NativeExpressAD; it is emptied before each add, so
     * it holds at most one ad.
     */
    private RelativeLayout mGDTNativeContainer = null;
    /**
     * Express view currently held for the native slot; it is destroyed before being replaced and
     * again in onDestroy.
     */
    private NativeExpressADView mNativeExpressADView = null;
    /**
     * Container for the native-slot feed view from KsAdSDK; a dislike click or onDestroy empties
     * it.
     */
    private FrameLayout mKSNativeContainer = null;
    //横幅广告是否已尝试过备用渠道
    private boolean mBannerFallbackTried = false;
    //原生广告是否已尝试过备用渠道
    private boolean mNativeFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //调用父方法
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局
        setContentView(R.layout.activity_netname_checkresult);
        //获取控件
        initView();
        //获取数据
        initData();
        // nextInt(2) returns 0 or 1, so each pairing is chosen about half the time. Each pairing
        // gives one provider to each slot, so both slots never start with the same provider.
        if (Tools.isShowAd()) {
            //加载广告
            if ((new Random().nextInt(2)) == 1) {
                LoadGDTBannerAd();
                LoadKSNativeAd();
            } else {
                LoadKSBannerAd();
                LoadGDTNativeAd();
            }
        }
    }

    /**
     * 获取控件
     */
    private void initView() {
        //实例化对象
        mLoadProgressDialog = LoadProgress.createDialog(this, "努力查询中...");
        // The no-argument Handler binds to the Looper of the thread that creates it, here the main
        // thread. The worker thread posts its show and dismiss messages to this handler.
        mMyHandler = new MyHandler();
        //返回按钮
        mBackImageView = (ImageView) this.findViewById(R.id.go_back_imageView);
        //添加点击事件
        mBackImageView.setOnClickListener(this);
        //名字显示控件
        mNameTextView = (TextView) this.findViewById(R.id.name_tv);
        //横幅
        mGDTBannerContainer = (RelativeLayout) this.findViewById(R.id.gdt_banner_container);
        // Both banner containers are looked up, but only the container of the provider whose ad
        // loads gets a view; the other stays empty.
        mKSBannerContainer = (FrameLayout) this.findViewById(R.id.ks_banner_container);
        //原生
        mGDTNativeContainer = (RelativeLayout) this.findViewById(R.id.gdt_native_container);
        mKSNativeContainer = (FrameLayout) this.findViewById(R.id.ks_native_container);
    }

    /**
     * 获取数据
     */
    private void initData() {
        //姓名和性别
        mContainName = getIntent().getExtras().getString("PREFERENCES_GLOBAL_NET_NAME", "");
        // The activity must be started with extras, since getExtras() is dereferenced directly.
        // The name and sex go into the request query exactly as received, and sex defaults to 3
        // like the field.
        mSex = getIntent().getExtras().getInt("PREFERENCES_GLOBAL_NET_SEX", 3);
        //显示加载对话框
        Message msg = new Message();
        // In MyHandler, arg1 1002 means show the dialog and 1003 means dismiss it.
        msg.arg1 = 1002;
        // This message is queued before gotoCheck starts the worker thread. The worker's later
        // 1003 message goes to the same queue, so the dismiss can never be handled before the
        // show.
        mMyHandler.sendMessage(msg);
        //开始检测姓名
        gotoCheck();
    }

    /**
     * 开始检测姓名
     */
    private void gotoCheck() {
        //网络请求，需要开启子线程
        new Thread(new Runnable() {
            // Runs off the main thread because HttpUtil.GetRequest blocks until the response
            // string (possibly empty) comes back.
            @Override
            public void run() {
                //网络请求获取综合数据
                String response = HttpUtil.GetRequest(NetNameCheckResultActivity.this, "http://api.tianapi.com/txapi/cname/index?key=YOUR_TIANAPI_KEY&word=" + mContainName + "&sex=" + mSex);
                //关闭进度条
                Message dismissMsg = new Message();
                // The dismiss is sent before any parsing, so the dialog closes whether the
                // response is valid, empty or malformed.
                dismissMsg.arg1 = 1003;
                mMyHandler.sendMessage(dismissMsg);
                //判断响应内容是否有效
                if (!TextUtils.isEmpty(response)) {
                    // A malformed body only prints a stack trace; the user sees no toast, and the
                    // text view keeps its previous content.
                    try {
                        //解析
                        JSONObject jsonObject = new JSONObject(response);
                        //获取code
                        int code = jsonObject.optInt("code", 0);
                        //数据有效
                        if (code == 200) {
                            //获取数组
                            JSONArray newslist = jsonObject.optJSONArray("newslist");
                            // Only the first entry's "naming" is shown. An empty list leaves the
                            // text view unchanged and shows no toast either.
                            if (newslist.length() > 0) {
                                //获取第一条数据
                                final String naming = newslist.optJSONObject(0).optString("naming", "");
                                // View updates must run on the UI thread; naming is final so this
                                // Runnable can capture it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //设置名字
                                        mNameTextView.setText(naming);
                                    }
                                });
                            }
                        } else {
                            // Any code other than 200 lands here, including a missing code, which
                            // optInt turns into 0.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(NetNameCheckResultActivity.this, "抱歉，没有找到合适的名字，请换个试试吧！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty response is only logged; nothing is shown to the user.
                    Log.e(TAG, "服务器无结果返回");
                }
            }
        }).start();
    }

    /**
     * Only the back image is wired to this listener, and tapping it finishes the screen.
     */
    @Override
    public void onClick(View view) {
        //获取控件id
        int id = view.getId();
        //点击了返回按钮
        if (id == R.id.go_back_imageView) {
            //释放资源并退出
            finish();
        }
    }

    //广告代码
    //加载广点通动态横幅广告
    private void LoadGDTBannerAd() {
        // The banner flow runs from loadAD to onADLoaded, then to render, and finally to
        // onRenderSuccess, which attaches the view. onNoAD is the only path that falls back to the
        // other provider.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        Log.e(TAG, "onNoAD，" + "error code: " + error.getErrorCode() + "，error msg: " + error.getErrorMsg());
                        // LoadKSBannerAd shares mBannerFallbackTried. Suppose this slot fails
                        // here: the flag becomes true and the other loader runs. If that loader
                        // also fails, its onError sees true and stops, so the two loaders cannot
                        // keep calling each other.
                        if (!mBannerFallbackTried) {
                            mBannerFallbackTried = true;
                            LoadKSBannerAd();
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        if ((null != adList) && (adList.size() > 0)) {
                            if (null != mBannerExpressADView) {
                                // Destroying the old view first keeps at most one live express
                                // view in this slot.
                                mBannerExpressADView.destroy();// 先销毁旧的
                            }
                            // For a list of n views, nextInt(n) gives an index from 0 to n-1; for
                            // one view it is always 0.
                            int index = new Random().nextInt(adList.size());//取一个随机数
                            mBannerExpressADView = adList.get(index);
                            // Rendering finishes later, so the view is only attached in
                            // onRenderSuccess.
                            mBannerExpressADView.render();
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        // The held field is attached rather than the adView parameter, after
                        // clearing the container so at most one ad is shown.
                        if (mGDTBannerContainer != null) {
                            mGDTBannerContainer.removeAllViews();
                            if (null != mBannerExpressADView) {
                                mGDTBannerContainer.addView(mBannerExpressADView);
                            }
                        }
                    }

                    // A render failure triggers no fallback, so the banner slot stays empty.
                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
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
                });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)// WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true)// 自动播放时为静音
                .build()); // setVideoOption 是可选的，开发者可根据需要选择是否配置
        // Requests a single ad for the banner slot.
        nativeExpressAD.loadAD(1);
    }

    //加载快手动态横幅广告
    private void LoadKSBannerAd() {
        // The scene is built from the numeric slot id; adNum(1) asks for one feed ad.
        KsScene ksScene = new KsScene.Builder(6361000046L).adNum(1).build();
        //加载广告
        KsAdSDK.getLoadManager().loadConfigFeedAd(ksScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load error falls back to LoadGDTBannerAd once, using the same flag that
                // LoadGDTBannerAd checks.
                Log.e(TAG, i + "-" + s);
                //上面广告加载失败，加载广点通广告
                if (!mBannerFallbackTried) {
                    mBannerFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // An empty result returns without any fallback, so the slot stays empty.
                if ((null == list) || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                //实际成功拉回广告，取第一条
                KsFeedAd ksFeedAd = list.get(0);
                // Video sound is off, and dataFlowAutoStart is disabled.
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    // A dislike click removes the ad by emptying its container.
                    @Override
                    public void onDislikeClicked() {
                        //释放容器
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });
                View sampleView = ksFeedAd.getFeedView(NetNameCheckResultActivity.this);
                // Android's addView throws if the view already has a parent, so only a detached
                // view is attached.
                if ((null != sampleView) && (null == sampleView.getParent())) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(sampleView);
                }
            }
        });
    }

    //加载广点通原生广告
    private void LoadGDTNativeAd() {
        // Works the same way as LoadGDTBannerAd but uses the native-slot fields and flag. Here
        // loadAD(2) asks for two ads: if both arrive, nextInt(2) picks index 0 or 1.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        Log.e(TAG, "onNoAD，" + "error code: " + error.getErrorCode() + "，error msg: " + error.getErrorMsg());
                        if (!mNativeFallbackTried) {
                            mNativeFallbackTried = true;
                            LoadKSNativeAd();
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        if ((null != adList) && (adList.size() > 0)) {
                            if (null != mNativeExpressADView) {
                                mNativeExpressADView.destroy();// 先销毁旧的
                            }
                            int index = new Random().nextInt(adList.size());//取一个随机数
                            mNativeExpressADView = adList.get(index);
                            mNativeExpressADView.render();
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        if (mGDTNativeContainer != null) {
                            mGDTNativeContainer.removeAllViews();
                            if (null != mNativeExpressADView) {
                                mGDTNativeContainer.addView(mNativeExpressADView);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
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
                });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)// WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true)// 自动播放时为静音
                .build()); // setVideoOption 是可选的，开发者可根据需要选择是否配置
        nativeExpressAD.loadAD(2);
    }

    //加载快手原生广告
    private void LoadKSNativeAd() {
        // adNum(2) requests two feed ads, but onFeedAdLoad uses only the first.
        KsScene ksScene = new KsScene.Builder(6361000041L).adNum(2).build();
        //加载广告
        KsAdSDK.getLoadManager().loadConfigFeedAd(ksScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
                // The flag is shared with LoadGDTNativeAd, so the native slot switches provider at
                // most once.
                if (!mNativeFallbackTried) {
                    mNativeFallbackTried = true;
                    LoadGDTNativeAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if ((null == list) || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                //实际成功拉回广告，取第一条
                KsFeedAd ksFeedAd = list.get(0);
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onDislikeClicked() {
                        //释放容器
                        mKSNativeContainer.removeAllViews();
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });
                View sampleView = ksFeedAd.getFeedView(NetNameCheckResultActivity.this);
                if ((null != sampleView) && (null == sampleView.getParent())) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(sampleView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Express views need explicit destroy(); feed views are only detached from their
        // containers. System.gc() only asks for a collection and does not force one.
        super.onDestroy();
        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if (null != mBannerExpressADView) {//释放现有的NativeExpressADView
            mBannerExpressADView.destroy();
        }
        if (mGDTNativeContainer != null) {
            mGDTNativeContainer.removeAllViews();
        }
        if (null != mNativeExpressADView) {//释放现有的NativeExpressADView
            mNativeExpressADView.destroy();
        }
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
        if (mKSNativeContainer != null) {
            mKSNativeContainer.removeAllViews();
        }
        System.gc();
    }

    /**
     * 主界面Handler
     * 与主界面相关联
     */
    private class MyHandler extends Handler {
        /**
         * Messages are told apart by arg1; any value other than 1002 or 1003 is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //区分
            int flag = msg.arg1;
            if (flag == 1002) {
                if (mLoadProgressDialog != null) {
                    mLoadProgressDialog.show();
                }
            } else if (flag == 1003) {
                // Dismisses only while the dialog is showing, so a stray 1003 does nothing.
                if (mLoadProgressDialog != null) {
                    if (mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                }
            }
        }
    }
}
