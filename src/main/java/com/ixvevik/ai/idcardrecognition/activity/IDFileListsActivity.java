/*
 * Lists the result files saved under the IDCardResultN folder and lets the user act on one, while
 * showing one banner ad at the bottom. onResume starts a worker thread that scans the folder and
 * posts coded messages to MyHandler. MyHandler runs on the main thread, shows or hides the
 * progress dialog and refills the scanned FileRecord list that backs the adapter. A tap on a row
 * uses the ID_CARD_FILE_TYPE extra read in initData to email the file, open it, or open
 * IDResultListsActivity for it. Banner loading picks one of two ad SDKs at random and falls back
 * to the other once if the first fails.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.ixvevik.ai.idcardrecognition.tools.ShareFile;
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

public class IDFileListsActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "IDFileLists";
    /**
     * Evaluated once per process. On API 29 and up the folder is looked up in the app's own
     * Documents directory, and below that at the root of external storage, both here and in
     * onItemClick.
     */
    private static boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private ImageView mBackImageView = null;
    private int mType = -1;
    private ListView mFileListsListView = null;
    private FileRecordListAdapter mFileRecordListAdapter = null;
    private ArrayList<FileRecord> mFileRecordLists = null;
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    /**
     * Set by whichever ad loader fails first, so only one cross-fallback happens per activity
     * instance. For example, GDT fails, the flag becomes true and KS loads; if KS then fails too,
     * the flag stops a second GDT request and no banner shows.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_id_file_lists);
        initView();
        initData();
        if (Tools.isShowAd()) {
            // nextInt(2) yields 0 or 1 with equal chance, so about half of openings try the GDT
            // banner first and half the KS banner.
            if (new Random().nextInt(2) == 1) {
                LoadGDTBannerAd();
            } else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mFileListsListView = findViewById(R.id.records_listView);
        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(this, "查询中...");
        mMyHandler = new MyHandler();
        mFileRecordLists = new ArrayList<>();
        // MyHandler refills this same list in place and then notifies the adapter that was built
        // with it, so the field must not be reassigned.
        mFileRecordListAdapter = new FileRecordListAdapter(this, mFileRecordLists);
        mFileListsListView.setAdapter(mFileRecordListAdapter);
        mFileListsListView.setOnItemClickListener(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Missing extras leave mType at -1, which onItemClick treats like any value other than
            // 0 or 1 and opens the result list screen.
            mType = getIntent().getExtras().getInt("ID_CARD_FILE_TYPE", -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so files added while another screen was on
        // top appear when the user returns; the folder scan stays off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getIDCrads();
            }
        }).start();
    }

    private void getIDCrads() {
        // Code 1000 asks the handler to show the progress dialog; the message is sent from this
        // worker thread but handled on the main thread, where the handler was created in initData.
        Message msg = new Message();
        msg.arg1 = 1000;
        mMyHandler.sendMessage(msg);
        // Both branches end in the same IDCardResultN folder name; onItemClick builds file paths
        // from the same two roots plus the row's file name.
        String fileFolder = isAndroidQ ? getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "IDCardResultN" : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IDCardResultN";
        Vector<String> filePaths = Tools.GetFileName(fileFolder);
        // A null result takes the 1001 path, which only hides the dialog and leaves any rows from
        // an earlier scan on screen; a non-null but empty vector takes the 1002 path and clears
        // the list.
        if (filePaths != null) {
            Log.i(TAG, "filePaths size is " + filePaths.size());
            ArrayList<FileRecord> fileRecords = new ArrayList<>();
            for (int i = 0; i < filePaths.size(); i++) {
                FileRecord fileRecord = new FileRecord();
                fileRecord.setFileName(filePaths.get(i));
                fileRecords.add(fileRecord);
                Log.i(TAG, "path is " + filePaths.get(i));
            }
            Message msg2 = new Message();
            msg2.arg1 = 1002;
            // The new list travels in obj so the shared mFileRecordLists is only touched on the
            // main thread.
            msg2.obj = fileRecords;
            mMyHandler.sendMessage(msg2);
        } else {
            Message msg2 = new Message();
            msg2.arg1 = 1001;
            mMyHandler.sendMessage(msg2);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Guards against a position beyond the current list, e.g. position 3 when only 3 records
        // exist.
        if (!mFileRecordLists.isEmpty() && mFileRecordLists.size() > position) {
            Log.i(TAG, "onItemClick():: position is " + position);
            FileRecord fileRecord = mFileRecordLists.get(position);
            // 0 sends the file as an email attachment, 1 hands it to ShareFile to open, and any
            // other value, including the default -1, opens IDResultListsActivity with just the
            // file name.
            if (mType == 0) {
                String filePath = isAndroidQ ? getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "IDCardResultN" + File.separator + fileRecord.getFileName() : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IDCardResultN" + File.separator + fileRecord.getFileName();
                Tools.sendFileByEmail(this, getResources().getString(R.string.app_name), "身份证信息EXCEL表格", filePath, "");
            } else if (1 == mType) {
                String filePath = isAndroidQ ? getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "IDCardResultN" + File.separator + fileRecord.getFileName() : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IDCardResultN" + File.separator + fileRecord.getFileName();
                ShareFile.openFile(this, new File(filePath));
            } else {
                Intent intent = new Intent(this, IDResultListsActivity.class);
                intent.putExtra("ID_CARD_FILE_NAME", fileRecord.getFileName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go_back_imageView) {
            finish();
        }
    }

    /**
     * Created in initData on the main thread, so it is bound to the main looper and every case
     * below runs on the UI thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are told apart by arg1 rather than what; codes without a case are ignored.
            switch (msg.arg1) {
                case 1000: // 开始查询数据
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1001: // 没有数据
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                case 1002: // 数据更新
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // Clearing and then calling addAll keeps the list the adapter was built with.
                    // The unchecked cast relies on getIDCrads putting an ArrayList<FileRecord> in
                    // obj for code 1002.
                    mFileRecordLists.clear();
                    mFileRecordLists.addAll((ArrayList<FileRecord>) msg.obj);
                    mFileRecordListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    //--------------------------------- 加载广点通BANNER广告 ------------------------------------------

    private void LoadGDTBannerAd() {
        // FULL_WIDTH with AUTO_HEIGHT sizes the banner to the container width, with the height set
        // by the ad. The ad only reaches the screen after onADLoaded calls render and
        // onRenderSuccess adds it.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // A null or empty list ends here without trying the fallback, which only onNoAD
                // starts.
                if (adList == null || adList.size() <= 0) return;
                // Destroys the view from an earlier load before the reference is replaced, so only
                // the newest ad view is kept.
                if (mBannerExpressADView != null) {
                    mBannerExpressADView.destroy();
                }
                Random random = new Random();
                // With up to two ads requested by loadAD(2), nextInt picks index 0 or 1; a single
                // returned ad always gives 0.
                int index = random.nextInt(adList.size());
                mBannerExpressADView = adList.get(index);
                mBannerExpressADView.render();                                                          // 渲染广告
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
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
                // Adds the field rather than adView, i.e. the ad chosen in onADLoaded;
                // removeAllViews first keeps at most one banner in the container.
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)                                   // WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true)                                 // 自动播放时为静音
                .build());                                                                                  // 设置广告视频属性
        nativeExpressAD.loadAD(2);                                                                  // 拉取广告
    }

    //--------------------------------- 加载快手BANNER广告 ------------------------------------------

    private void LoadKSBannerAd() {
        // Requests two feed ads; onFeedAdLoad shows only the first.
        KsScene scene = new KsScene.Builder(0L).adNum(2).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, i + "-" + s);
                // Same one-time flag as the GDT path, so a KS failure after a GDT failure ends the
                // chain.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                // Video sound and dataFlowAutoStart are both set to false before the feed view is
                // created below.
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
                        .build());
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onDislikeClicked() {
                        // Dismissing the ad only empties the container; the ad object itself is
                        // not kept in a field.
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
                View view = ksFeedAd.getFeedView(IDFileListsActivity.this);
                // Adding a view that already has a parent throws IllegalStateException, so a view
                // already attached elsewhere is skipped.
                if (view != null && view.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(view);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both banner containers and releases the GDT view; the KS feed ad has no stored
        // reference to release.
        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }
        if (mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }
        if (mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }
        System.gc();
    }
}
