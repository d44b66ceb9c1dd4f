/*
 * Shows one handling record's title, phone and content, taken from Intent extras, above a reply
 * list, and fills three ad slots around it. onCreate builds the views, then reads the extras and
 * binds an empty reply adapter, then starts three separate ad loads when Tools.isShowAd() allows.
 * Each ad callback puts its view into a container found in initView. Two of those containers are
 * inside the list header, so they scroll with the record, while the banner container sits in the
 * activity layout. MyHandler shows or hides the loading dialog on the main thread, and onDestroy
 * clears the ad containers and destroys the express ad view.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.adapter.ReplyListAdapter;
import com.ixvevik.ai.idcardrecognition.model.ReplyItemModel;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.ixvevik.ai.idcardrecognition.view.SwipeRefreshView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is itself the click listener for the back and send buttons and the pull-to-refresh
 * listener, so this one instance is registered with all three views.
 */
public class HandleDetailActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "HandleDetailActivity";
    private ImageView mBackImageView = null;
    private View mHeadView = null;
    private TextView mTitleTextView = null;
    private TextView mUserPhoneTextView = null;
    private TextView mContentTextView = null;
    private SwipeRefreshView mSwipeRefreshView = null;
    private ListView mListView = null;
    private ReplyListAdapter mReplyListAdapter = null;
    private ArrayList<ReplyItemModel> mReplyItemModelLists = null;
    private EditText mCommentEditText = null;
    private Button mCommentButton = null;
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;
    private FrameLayout mKSBannerContainer = null;
    private RelativeLayout mGDTNativeContainer = null;
    /**
     * Holds the express ad chosen in LoadGDTNativeAd's load callback. It is destroyed before being
     * replaced and again in onDestroy, and stays null if ads are off or none loaded.
     */
    private NativeExpressADView mNativeExpressADView = null;
    private FrameLayout mKSNativeContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_handle_detail);
        // initView must run first because initData writes into the header's text views and sets
        // the adapter on mListView. The ad loads come last so their callbacks find the containers
        // already assigned.
        initView();
        initData();
        if (Tools.isShowAd()) {
            LoadKSBannerAd();
            LoadKSNativeAd();
            LoadGDTNativeAd();
        }
    }

    private void initView() {
        mBackImageView = (ImageView)findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
        // The header is inflated with no parent so that it can be handed to addHeaderView. Its
        // text views and both ad containers must therefore be looked up on mHeadView, not through
        // the activity's findViewById.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.comment_handle_detail,null,false);
        mTitleTextView = (TextView)mHeadView.findViewById(R.id.title_tv);
        mUserPhoneTextView = (TextView)mHeadView.findViewById(R.id.user_phone_tv);
        mContentTextView = (TextView)mHeadView.findViewById(R.id.content_tv);
        mGDTNativeContainer = mHeadView.findViewById(R.id.gdt_native_container);
        mKSNativeContainer = mHeadView.findViewById(R.id.ks_native_container);
        mSwipeRefreshView = findViewById(R.id.reply_SwipeRefreshView);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_theme, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(30);
        mSwipeRefreshView.measure(0,0);
        mSwipeRefreshView.setOnRefreshListener(this);
        mListView = findViewById(R.id.reply_listView);
        // The header is added before initData calls setAdapter, which older ListView versions
        // require. Passing false makes the header row unclickable, and null attaches no data to
        // it.
        mListView.addHeaderView(mHeadView, null, false);
        mCommentEditText = (EditText)findViewById(R.id.comment_edittext);
        mCommentButton = (Button)findViewById(R.id.send_button);
        mCommentButton.setOnClickListener(this);
    }

    private void initData() {
        // If the activity is started without extras, the header keeps its layout text; a single
        // missing key sets that field to an empty string.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mTitleTextView.setText(getIntent().getExtras().getString("ITEM_DETAIL_TITLE", ""));
            mUserPhoneTextView.setText(getIntent().getExtras().getString("ITEM_DETAIL_PHONE", ""));
            mContentTextView.setText(getIntent().getExtras().getString("ITEM_DETAIL_CONTENT", ""));
        }
        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));
        // The handler is created here on the main thread, so it binds to the main looper and its
        // handleMessage always runs there.
        mMyHandler = new MyHandler();
        mReplyItemModelLists = new ArrayList<>();
        // The adapter is given this same list object, so any later change to mReplyItemModelLists
        // needs notifyDataSetChanged before it appears.
        mReplyListAdapter = new ReplyListAdapter(this,mReplyItemModelLists);
        mListView.setAdapter(mReplyListAdapter);
    }

    @Override
    public void onRefresh() {
        Message msg = new Message();
        msg.arg1 = 1001;
        mMyHandler.sendMessage(msg);
        // The spinner is stopped at once instead of waiting for the posted message to be handled.
        mSwipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
                finish();
        } else if (id == R.id.send_button) {
        }
    }

    // 自定义Handler来修改ui
    private class MyHandler extends Handler
    {
        public MyHandler() {
            super();
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are told apart by arg1 rather than what; 1002 and 1003 match the codes the
            // list screen uses for its dialog.
            switch(msg.arg1){
                // 显示加载框
                case 1002:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                // 隐藏加载框
                case 1003:
                    // The isShowing check keeps dismiss from running on a dialog that was never
                    // shown.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    private void LoadKSBannerAd() {
        // This scene asks for one feed ad for the banner slot, and the callback uses only the
        // first item of the result.
        KsScene scene = new KsScene.Builder(6361000046L).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,i + "-" + s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // On a null or empty result only a log line is written, and the banner container
                // keeps whatever it already holds.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG,"广告数据为空");
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                // Video ads start muted and do not play on their own over mobile data.
                ksFeedAd.setVideoPlayConfig(
                        new KsAdVideoPlayConfig.Builder()
                                .videoSoundEnable(false)
                                .dataFlowAutoStart(false)
                                .build());

                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() { }
                    @Override
                    public void onAdShow() {
                        // The tips label appears only once the ad is actually on screen, and
                        // onDislikeClicked hides it again together with the ad.
                        findViewById(R.id.ad_banner_tips1).setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onDislikeClicked() {
                        mKSBannerContainer.removeAllViews();
                        findViewById(R.id.ad_banner_tips1).setVisibility(View.GONE);
                    }
                    @Override
                    public void onDownloadTipsDialogShow() { }
                    @Override
                    public void onDownloadTipsDialogDismiss() { }
                });
                View feedView = ksFeedAd.getFeedView(HandleDetailActivity.this);
                // addView throws if the view already has a parent, so a view still attached
                // elsewhere is skipped. Clearing the container first keeps exactly one ad in it.
                if (feedView != null && feedView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(feedView);
                }
            }
        });
    }

    private void LoadGDTNativeAd() {
        // Two ads are requested, but only one is shown; onADLoaded picks it at random.
        int adNum = 2;
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT);
        NativeExpressAD adManager = new NativeExpressAD(this, adSize, "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener(){

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (null != adList && adList.size() > 0) {
                    if (null != mNativeExpressADView) {
                        // The earlier ad is destroyed before the field is overwritten, so a second
                        // load callback does not leave the first view holding resources.
                        mNativeExpressADView.destroy();
                    }
                    // With two ads returned, nextInt(2) gives 0 or 1, so either ad is equally
                    // likely to be shown.
                    int index = new Random().nextInt(adList.size());
                    mNativeExpressADView = adList.get(index);
                    // Rendering is asynchronous; the view is added to the header only once
                    // onRenderSuccess fires.
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // The view added is the field, not the callback argument, so the container shows
                // the most recently chosen ad. removeAllViews first keeps at most one ad in the
                // slot.
                if (mGDTNativeContainer != null) {
                    mGDTNativeContainer.removeAllViews();
                    if (null != mNativeExpressADView) {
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
                Log.e(TAG, "onNoAD，error code: "
                        + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }
        });
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)// WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build();  // 全部信息设置完，返回VideoOption对象
        // The video option is set before loadAD so that it applies to the ads this request
        // returns.
        adManager.setVideoOption(videoOption);
        adManager.loadAD(adNum);
    }

    private void LoadKSNativeAd() {
        // This second feed slot asks for two ads but, like the banner, shows only the first one.
        KsScene scene = new KsScene.Builder(6361000041L).adNum(2).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,i + "-" + s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    Log.e(TAG,"广告数据为空");
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                ksFeedAd.setVideoPlayConfig(
                        new KsAdVideoPlayConfig.Builder()
                                .videoSoundEnable(false)
                                .dataFlowAutoStart(false)
                                .build());

                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() { }
                    @Override
                    public void onAdShow() {
                    }
                    @Override
                    public void onDislikeClicked() {
                        // Unlike the banner slot, this slot has no tips label, so a dislike only
                        // empties the container.
                        mKSNativeContainer.removeAllViews();
                    }
                    @Override
                    public void onDownloadTipsDialogShow() { }
                    @Override
                    public void onDownloadTipsDialogDismiss() { }
                });
                View feedView = ksFeedAd.getFeedView(HandleDetailActivity.this);
                if (feedView != null && feedView.getParent() == null) {
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(feedView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The containers are never null after initView, but the express ad view is null whenever
        // ads were off or nothing loaded, so each cleanup step is guarded.
        if (null != mGDTNativeContainer) {
            mGDTNativeContainer.removeAllViews();
        }
        if (null != mNativeExpressADView) {
            mNativeExpressADView.destroy();
        }
        if (null != mKSBannerContainer) {
            mKSBannerContainer.removeAllViews();
        }
        if (null != mKSNativeContainer) {
            mKSNativeContainer.removeAllViews();
        }
        // This only asks the runtime to collect garbage; it does not force a collection.
        System.gc();
    }
}
