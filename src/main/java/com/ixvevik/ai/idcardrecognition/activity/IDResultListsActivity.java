/*
 * Shows the records stored under one ID card file name taken from the launching intent, opens a
 * tapped record in IDRecordItemActivity, deletes the whole file after confirmation, and may show
 * one banner ad. onCreate wires the views and reads the file name, and onResume reloads the
 * records into mRecordLists, the list the adapter also holds. When Tools.isShowAd() allows it, one
 * of two ad loaders is picked at random. A failure in either loader tries the other once, guarded
 * by mAdFallbackTried. onDestroy empties both ad containers and destroys the held
 * NativeExpressADView.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.adapter.IDCardRecordListAdapter;
import com.ixvevik.ai.idcardrecognition.dialog.BaseDialog;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.model.IDCardRecord;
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
显示所有识别结果列表
 */

public class IDResultListsActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Set from the "ID_CARD_FILE_NAME" extra and passed unchanged to both the record lookup and
     * the delete call; it stays null when the intent carries no extras.
     */
    private String mIDFileName; //证件文件名
    private ImageView mBackImageView = null;
    private ListView mListsListView = null;
    private IDCardRecordListAdapter mIDCardRecordListAdapter = null;
    /**
     * The same instance is handed to the adapter in initData, so it is cleared and refilled in
     * place, never replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<IDCardRecord> mRecordLists = null;
    private TextView mDeleteTextView = null;
    /**
     * Held in a field because the two button listeners are built before show returns, and they can
     * only reach the dialog through this reference; both check it for null.
     */
    private BaseDialog mDeleteDialog = null;
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    /**
     * Shared by both ad loaders: the first failure from either one sets it and starts the other
     * loader, and any later failure sees it set and stops, so the two failure callbacks cannot
     * call each other in a loop.
     */
    private boolean mAdFallbackTried = false;

    private final static String TAG = "IDResultLists";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_idcard_result_lists);
        initView();
        initData();

        // nextInt(2) yields 0 or 1 with even odds; 1 loads the NativeExpressAD banner first and 0
        // loads the KsAdSDK feed ad first.
        if (Tools.isShowAd()) {
            //初始化广告
            Random random = new Random();
            int nIndex = random.nextInt(2);

            if (nIndex == 1) {
                LoadGDTBannerAd();
            } else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mDeleteTextView = (TextView) findViewById(R.id.delete_textView);
        mDeleteTextView.setOnClickListener(this);

        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mListsListView = (ListView) findViewById(R.id.records_listView);
        mGDTBannerContainer = (RelativeLayout) findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = (FrameLayout) findViewById(R.id.ks_banner_container);
    }

    /**
     * Must run after initView, since it attaches the adapter and click listener to mListsListView.
     */
    private void initData() {
        mRecordLists = new ArrayList<IDCardRecord>();
        mIDCardRecordListAdapter = new IDCardRecordListAdapter(this, mRecordLists);
        mListsListView.setAdapter(mIDCardRecordListAdapter);
        mListsListView.setOnItemClickListener(this);

        //获取证件文件名
        Intent intent = getIntent();
        // Each nested check must pass before the extra is read; with no extras the name is never
        // assigned and the later lookup gets null.
        if (intent != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getString("ID_CARD_FILE_NAME", "") != null) {
                    mIDFileName = getIntent().getExtras().getString("ID_CARD_FILE_NAME", "");
                    Log.i(TAG, "mIDFileName is " + mIDFileName);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, rebuilds the list from storage every time the screen
        // comes to the foreground, including on return from a record's detail screen.
        getIDCrads();
    }

    private void getIDCrads() {
        // Clearing first keeps repeated onResume calls from appending the same records again.
        mRecordLists.clear();

        // size() is called directly on the result, so the lookup must return a list; an empty one
        // leaves the screen with no rows.
        ArrayList<IDCardRecord> idCardInfomationRecords = Tools.getIDCardInfomationRecords(this, mIDFileName);
        Log.i(TAG, "record size is " + idCardInfomationRecords.size());
        for (int i = 0; i < idCardInfomationRecords.size(); i++) {
            mRecordLists.add(idCardInfomationRecords.get(i));
        }
        //刷新列表
        mIDCardRecordListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // A click is acted on only when the position indexes into mRecordLists; otherwise it is
        // ignored.
        if (!mRecordLists.isEmpty()) {
            if(mRecordLists.size() > position) {
                Log.i(TAG, "onItemClick():: position is " + position);
                IDCardRecord IDCardRecord = mRecordLists.get(position);
                Intent intent = new Intent(this, IDRecordItemActivity.class);
                intent.putExtra("ID_CARD_INFO_OBJECT", IDCardRecord);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.go_back_imageView) {
            finish();
        } else if(v.getId() == R.id.delete_textView) {
            // The first listener, labelled R.string.cancel, only dismisses. The second, labelled
            // R.string.sure, dismisses and then deletes the file.
            mDeleteDialog = MessageDialog.show(IDResultListsActivity.this, "确定要删除该文件吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteDialog != null) {
                        mDeleteDialog.dismiss();
                    }
                }
            }, R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteDialog != null) {
                        mDeleteDialog.dismiss();
                    }

                    // The activity closes only when deletion reports true; on false it stays open
                    // with the list unchanged.
                    boolean isDelete = Tools.deleteIDCardInfoExcel(IDResultListsActivity.this, mIDFileName);
                    if(isDelete) {
                        finish();
                    }
                }
            }, R.string.sure);
        }
    }

    //广点通的横幅广告
    private void LoadGDTBannerAd() {
        // Requests up to two full-width, auto-height express ads (loadAD(2) below); video in them
        // autoplays muted and only on Wi-Fi.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // One ad is picked at random, e.g. with two ads nextInt(2) gives index 0 or 1. Any
                // previously held view is destroyed first so only one is kept, and it reaches the
                // screen only after rendering succeeds.
                if (adList != null && adList.size() > 0) {
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    int nIndex = new Random().nextInt(adList.size());
                    mBannerExpressADView = adList.get(nIndex);
                    mBannerExpressADView.render();

                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // The container is emptied before adding, so it holds at most one banner.
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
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
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(2);
    }

    //快手的横幅广告
    private void LoadKSBannerAd() {
        // adNum(2) asks for up to two feed ads, but only the first one returned is shown.
        KsScene scene = new KsScene.Builder(0L /* 快手广告位ID */).adNum(2).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                } else {
                    KsFeedAd ad = adList.get(0);
                    ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false) //设置视频声音 false 为静音 ; true,为有声音
                            .dataFlowAutoStart(false) //非wifi 网路下不播放，需要手动点击播放按钮
                            .build());
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onDislikeClicked() {
                            // Dismissing the ad as disliked just empties its container.
                            mKSBannerContainer.removeAllViews();
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }
                    });
                    View adView = ad.getFeedView(IDResultListsActivity.this);
                    // A View that already has a parent cannot be added to another ViewGroup, so
                    // such a view is skipped.
                    if (adView != null && adView.getParent() == null) {
                        mKSBannerContainer.removeAllViews();
                        mKSBannerContainer.addView(adView);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The three cleanup steps are independent null-checked calls, so each runs even if the ad
        // views were never created.
        if(mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }

        if(mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }

        if(mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        // This is only a request to the runtime to collect garbage.
        System.gc();
    }
}
