/*
 * Shows the saved household records in a list, opens a tapped record in
 * HouseholdRecordItemActivity, and offers a delete-all action behind a confirmation dialog. Each
 * onResume starts a worker thread that runs getData, which reads the records through Tools and
 * posts arg1 codes to MyHandler. The handler shows or dismisses the progress dialog and, on
 * success, refills mLists, the list the adapter was built on, and then notifies the adapter. When
 * Tools.isShowAd allows, onCreate picks one of two banner sources at random, and a failure of
 * either loads the other at most once, guarded by mAdFallbackTried.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.adapter.HouseholdRecordListAdapter;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.model.HouseholdRecord;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*
 * 户档案记录所有记录列表Activity
 *
 */
public class HouseholdRecordListsActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private static final String TAG = "HouseholdRecordLists";
    private ImageView mBackImageView = null;
    private ImageView mDeleteAllImageView = null;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it. It stays null until the
     * delete icon is first tapped.
     */
    private Dialog mDeleteDialog = null;

    private ListView mRecordListsListView = null;
    private HouseholdRecordListAdapter mHouseholdRecordListAdapter = null;
    /**
     * Shared with the adapter and refilled only in place by MyHandler, so the reference passed to
     * the adapter in initData stays the one being shown.
     */
    private ArrayList<HouseholdRecord> mLists = null;

    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;

    // 广点通广告
    private RelativeLayout mGDTBannerContainer = null;
    /**
     * Holds the express banner view chosen in onADLoaded. A replaced view is destroyed there, and
     * the last one is destroyed in onDestroy.
     */
    private NativeExpressADView mBannerExpressADView = null;

    // 快手广告
    private FrameLayout mKSBannerContainer = null;

    // 是否已切换过备用广告
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before setContentView, because the framework rejects
        // window features once content has been set.
        setContentView(R.layout.activity_household_record_lists);
        // initView must come first, because initData attaches the adapter and the item listener to
        // the list view found there.
        initView();
        initData();
        if (Tools.isShowAd()) {
            // nextInt(2) yields 0 or 1, so each source is tried first about half the time: 1 loads
            // the NativeExpressAD banner and 0 loads the KsAdSDK feed ad.
            if ((new Random()).nextInt(2) == 1){
                LoadGDTBannerAd();
            } else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mDeleteAllImageView = findViewById(R.id.delete_all_imageView);
        mDeleteAllImageView.setOnClickListener(this);
        mRecordListsListView = findViewById(R.id.records_listView);

        // 广点通广告
        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);

        // 快手广告
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        // Created once and reused by every query; MyHandler shows and dismisses it.
        mLoadProgressDialog = LoadProgress.createDialog(this, "查询中...");
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so messages posted from the worker in getData are handled on the UI thread.
        mMyHandler = new MyHandler();
        mLists = new ArrayList<HouseholdRecord>();
        mHouseholdRecordListAdapter = new HouseholdRecordListAdapter(HouseholdRecordListsActivity.this, mLists);
        mRecordListsListView.setAdapter(mHouseholdRecordListAdapter);
        mRecordListsListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from the item screen. The read runs off the
        // main thread, and its results reach the views only through mMyHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //查询户口簿信息数据
                getData();
            }
        }).start();
    }

    //查询户口簿信息数据，刷新视图
    private void getData() {
        // 显示加载
        Message message = new Message();
        // Code 1000 asks MyHandler to show the progress dialog before the read starts.
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);

        // A null result counts as a failed read and only closes the dialog. An empty list still
        // takes the refresh path and empties the view.
        ArrayList<HouseholdRecord> householdRecords = Tools.getHouseholdInfomationRecords(this);
        if(householdRecords != null) {
            Log.i(TAG, "data size is " + householdRecords.size());

            // 关闭加载进度并刷新列表
            Message message1 = new Message();
            // Code 1002 carries the records in obj, and the handler swaps them into mLists.
            message1.arg1 = 1002;
            message1.obj = householdRecords;
            mMyHandler.sendMessage(message1);
        } else {
            // 关闭加载进度
            Message message1 = new Message();
            // Code 1001 only closes the dialog and leaves the current list as it was.
            message1.arg1 = 1001;
            mMyHandler.sendMessage(message1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mLists.isEmpty()== true) {
            return;
        }
        // Ignores positions past the end of mLists; for example, with 3 records, position 3 does
        // nothing.
        if(mLists.size()> position) {
            Log.i(TAG, "onItemClick():: position is " + position);
            HouseholdRecord householdRecord = (HouseholdRecord)mLists.get(position);
            Intent intent = new Intent(this, HouseholdRecordItemActivity.class);
            // Any screen that reads the record back must use this same extra key.
            intent.putExtra("HOUSEHOLD_INFO_OBJECT", householdRecord);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves both icons, so the branch is chosen by view id.
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
                finish();
        } else if (id == R.id.delete_all_imageView) {
                // show returns the dialog, and it is stored before either button can be tapped on
                // the main thread, so both listeners can reach it through mDeleteDialog.
                mDeleteDialog = MessageDialog.show(this,
                        "确定要删除我的银行卡记录吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDeleteDialog != null) {
                                    mDeleteDialog.dismiss();
                                }
                            }
                        }, R.string.cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDeleteDialog != null) {
                                    mDeleteDialog.dismiss();
                                }
                                // After the stored records are deleted, getData is called
                                // directly. Its messages still go through MyHandler, which
                                // refreshes the list from whatever Tools returns now.
                                Tools.deleteHouseholdInfoExcel(HouseholdRecordListsActivity.this);
                                getData();
                            }
                        }, R.string.sure);
        }
    }

    /**
     * Handles the three codes that getData sends in arg1. Any other code is ignored.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1002:
                    // The isShowing check skips a dismiss for a dialog that is not on screen.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // Clearing and refilling in place keeps the adapter's list reference. An empty
                    // result leaves the view empty.
                    mLists.clear();
                    // This cast holds because getData puts only an ArrayList of HouseholdRecord in
                    // obj for code 1002.
                    mLists.addAll((ArrayList<HouseholdRecord>) msg.obj);
                    mHouseholdRecordListAdapter.notifyDataSetChanged();
                    break;
                case 1001:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 广点通广告
    private void LoadGDTBannerAd() {
        // Requests a full-width, auto-height express banner. onADLoaded picks and renders one
        // view, and only onRenderSuccess puts it into mGDTBannerContainer.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "GDT_BANNER_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list != null && list.size() > 0) {
                    // 释放之前的广告资源
                    if (mBannerExpressADView != null) {
                        // The previous view is destroyed before the field is overwritten;
                        // otherwise its resources would no longer be reachable for release.
                        mBannerExpressADView.destroy();
                    }
                    // 获取数据后渲染广告
                    int sum = (new Random()).nextInt(list.size());
                    // nextInt(list.size()) always gives a valid index; with the single ad that
                    // loadAD(1) requests, it is 0.
                    mBannerExpressADView = list.get(sum);
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (mGDTBannerContainer != null) {
                    // 广告渲染成功，放入广告容器
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        // Adds the field rather than the callback argument, so the container shows
                        // the view chosen last in onADLoaded.
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // 渲染广告失败
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // 广告曝光
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // 点击广告
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // 关闭广告
            }

            @Override
            public void onNoAD(AdError adError) {
                // 加载广告失败时调用
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());

                // 广点通广告加载失败后，接入快手广告
                if (!mAdFallbackTried) {
                    // The flag is set before switching so the chain stops after one swap. For
                    // example, the express ad fails, the feed ad is loaded, and if that also
                    // fails, its onError sees the flag and loads nothing more.
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                // 广告跳出
            }
        });

        // setVideoOption的设置将会影响视频广告的播放
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build()); // 设置网络环境, 控制视频播放策略
        // Asks for one ad; the results arrive in the listener above.
        nativeExpressAD.loadAD(1); // 发起加载请求
    }

    // 快手广告
    private void LoadKSBannerAd() {
        // Builds a request for a single feed ad.
        KsScene mKsScene = new KsScene.Builder(0L).adNum(1).build();
        KsLoadManager load = KsAdSDK.getLoadManager();
        load.loadConfigFeedAd(mKsScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);

                // 快手广告加载失败后，接入广点通广告
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> data) {
                // An empty result is only logged. Unlike onError, it does not try the other
                // source.
                if (data == null || data.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                } else {
                    // Only the first ad is used, even if more are returned.
                    KsFeedAd mKsFeedAd = data.get(0);
                    //在这里设置视频播放参数
                    mKsFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false) //设置信息流视频播放是否有声音
                            .dataFlowAutoStart(false) //设置非wifi网络是否自动播放
                            .build());

                    //注册交互事件
                    mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onDislikeClicked() {
                            //关闭按钮点击回调
                            // 点击广告关闭按钮后移除广告
                            mKSBannerContainer.removeAllViews();
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }
                    });

                    // The view is added only if it has no parent, since Android throws when a view
                    // that already has a parent is added again.
                    View mContentView = mKsFeedAd.getFeedView(HouseholdRecordListsActivity.this);
                    if (mContentView != null && mContentView.getParent() == null) {
                        // 广告加载成功
                        mKSBannerContainer.removeAllViews();
                        mKSBannerContainer.addView(mContentView);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //广点通广告
        if (mGDTBannerContainer != null) {
            // 清除广告容器
            mGDTBannerContainer.removeAllViews();
        }
        // 释放广告资源
        if (mBannerExpressADView != null) {
            // Only the last held express view needs destroying here, because earlier ones were
            // destroyed when they were replaced.
            mBannerExpressADView.destroy();
        }

        // 快手广告
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        // 请求垃圾回收
        System.gc();
    }
}
