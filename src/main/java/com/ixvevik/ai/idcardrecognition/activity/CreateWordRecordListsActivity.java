/*
 * Lists the Word files the app has generated and shows a banner ad on the same screen. Each
 * onResume starts a thread that runs getIDCrads. That method reads file names from a folder chosen
 * by Android version and reports back through MyHandler using arg1 codes. 1000 shows the progress
 * dialog, 1001 hides it when no file list could be read, and 1002 hides it and replaces the
 * adapter's data. The ad logic picks a random first loader, allows one fallback to the other
 * guarded by mAdFallbackTried, and cleans up in onDestroy.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.ixvevik.ai.idcardrecognition.adapter.FileRecordListAdapter;
import com.ixvevik.ai.idcardrecognition.model.FileRecord;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * 生成word记录列表界面
 */
public class CreateWordRecordListsActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "CreateWordRecord";
    /**
     * True from API 29 onward. In that case getIDCrads scans app-specific external storage instead
     * of the shared storage root. The value is evaluated once, when the class loads.
     */
    private static boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;
    //返回
    private ImageView mBackImageView = null;
    //生成word记录列表
    private ListView mFileListsListView = null;
    private FileRecordListAdapter mFileRecordListAdapter = null;
    /**
     * The backing list shared with the adapter. It is changed only inside MyHandler, on the main
     * thread, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<FileRecord> mFileRecordLists = null;
    //加载进度条
    private Dialog mLoadProgressDialog = null;
    /**
     * Built in initData, which runs on the UI thread, so messages sent from the loading thread are
     * handled on that thread.
     */
    private MyHandler mMyHandler = null;
    //banner广告
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    /**
     * Set by whichever ad loader fails first, so the other loader is tried only once.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_word_record_lists);
        initView();
        initData();
        if(Tools.isShowAd()) {
            Random random = new Random();
            // nextInt(2) gives 0 or 1 with even odds. A 1 loads the NativeExpressAD banner first
            // and a 0 loads the KsAdSDK feed ad first.
            int type = random.nextInt(2);
            if(type == 1) {
                LoadGDTBannerAd();
            }
            else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mFileListsListView = (ListView) findViewById(R.id.records_listView);
        mGDTBannerContainer = (RelativeLayout) findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        // The dialog is created once here and then shown or dismissed on every reload through
        // messages 1000 to 1002.
        mLoadProgressDialog = LoadProgress.createDialog(this, "查询中...");
        mMyHandler = new MyHandler();
        mFileRecordLists = new ArrayList<FileRecord>();
        // The adapter keeps this same list instance, so later in-place clear and addAll calls are
        // what it displays.
        mFileRecordListAdapter = new FileRecordListAdapter(this, mFileRecordLists);
        mFileListsListView.setAdapter(mFileRecordListAdapter);
        mFileListsListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume so files created while the screen was hidden appear. The scan
        // runs off the main thread, and each resume starts a new thread.
        super.onResume();
        //获取已生成的word文件列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                getIDCrads();
            }
        }).start();
    }

    /**
     * 获取已生成的word文件列表
     */
    private void getIDCrads() {
        // Code 1000 is sent first so the progress dialog is up before the folder scan starts.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
        Vector<String> filePaths = null;
        // Both branches use the same subfolder name and differ only in the base directory. API 29
        // and later use getExternalFilesDir(DIRECTORY_DOCUMENTS); earlier versions use the
        // external storage root.
        if (isAndroidQ) {
            String cropSaveImageDir =  this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "SFZDLAPPWords";
            filePaths = Tools.GetFileName(cropSaveImageDir);
        }
        else {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SFZDLAPPWords";
            filePaths = Tools.GetFileName(filePath);
        }
        // A null result sends 1001, which hides the dialog and leaves the list unchanged. Any
        // non-null vector, even an empty one, sends 1002 with one FileRecord per name. For
        // example, two names give two records, and an empty vector clears the shown list.
        if (filePaths != null) {
            Log.i(TAG, "filePaths size is " + filePaths.size());
            // A fresh list is built here rather than filling mFileRecordLists, because the shared
            // list must only change on the main thread inside MyHandler.
            ArrayList<FileRecord> fileRecords = new ArrayList<>();
            for (int i = 0; i < filePaths.size(); i++) {
                FileRecord fileRecord = new FileRecord();
                fileRecord.setFileName(filePaths.get(i));
                fileRecords.add(fileRecord);
                Log.i(TAG, "path is " + filePaths.get(i));
            }
            message = new Message();
            message.arg1 = 1002;
            message.obj = fileRecords;
            mMyHandler.sendMessage(message);
        }
        else {
            message = new Message();
            message.arg1 = 1001;
            mMyHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
            //返回
        if (id == R.id.go_back_imageView) {
                finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    private void LoadGDTBannerAd() {
        NativeExpressAD bannerExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_BANNER_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {

                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        // A null or empty list keeps the current banner and does not start the
                        // fallback; only onNoAD does that.
                        if (adList == null || adList.size() <= 0) {
                            return;
                        }
                        // The old banner is destroyed before the field is overwritten, because
                        // onDestroy releases only the one still held.
                        if (mBannerExpressADView != null) {
                            mBannerExpressADView.destroy();
                        }
                        Random random = new Random();
                        // The index falls in [0, size). With loadAD(1) the list normally has one
                        // ad, so num is 0. The view is attached only once rendering succeeds.
                        int num = random.nextInt(adList.size());
                        mBannerExpressADView = adList.get(num);
                        mBannerExpressADView.render();
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        if (mGDTBannerContainer != null) {
                            // Clearing first keeps a second render from stacking banners. The
                            // field is added, not the callback's adView.
                            mGDTBannerContainer.removeAllViews();
                            if(mBannerExpressADView != null) {
                                mGDTBannerContainer.addView(mBannerExpressADView);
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
                    public void onADExposure(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {

                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Log.e(TAG, "onNoAD，error code: "
                                + error.getErrorCode() + "，error msg: "
                                + error.getErrorMsg());
                        //没广告的话，就加载快手广告
                        if (!mAdFallbackTried) {
                            // The first failure sets the flag and starts LoadKSBannerAd. If that
                            // loader then errors, it finds the flag already true and stops, so at
                            // most two loads run.
                            mAdFallbackTried = true;
                            LoadKSBannerAd();
                        }
                    }
                });
        //VideoOption配置
        bannerExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        /*调用拉取广告方法*/
        bannerExpressAD.loadAD(1);
    }

    private void LoadKSBannerAd() {
        //快手信息流广告位ID
        KsScene scene = new KsScene.Builder(0L).adNum(1).build();
        // Asks for one feed ad. The reply comes through either onError or onFeedAdLoad.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
                //加载出错，就加载广点通广告
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    // This is the reverse switch, guarded by the same flag as onNoAD.
                    LoadGDTBannerAd();
                }
            }
            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // An empty result is only logged and does not trigger the fallback.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                final KsFeedAd ksFeedAd = list.get(0);
                // Sound is off and the video does not auto-start on mobile data.
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onDislikeClicked() {
                        //点击 dislike 后，移除这个view
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View videoView = ksFeedAd.getFeedView(CreateWordRecordListsActivity.this);
                // The getParent() check avoids the exception ViewGroup.addView throws for a view
                // that already has a parent.
                if (videoView != null && videoView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(videoView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The containers are emptied and the banner is destroyed so nothing ad-related stays
        // attached after the screen closes. System.gc() only requests a collection.
        if(mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if(mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }
        if(mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
        System.gc();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches on arg1, not on what. Any code other than 1000, 1001 and 1002 is ignored.
            switch (msg.arg1) {
                case 1000:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001:
                    // The isShowing check skips dismissing a dialog that is not currently on
                    // screen.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                case 1002:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // Clearing and refilling in place keeps the list instance the adapter holds.
                    // Assigning a new list would leave the adapter showing the old one.
                    mFileRecordLists.clear();
                    // For code 1002, obj is always the ArrayList<FileRecord> built in getIDCrads.
                    mFileRecordLists.addAll((ArrayList<FileRecord>) msg.obj);
                    mFileRecordListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
