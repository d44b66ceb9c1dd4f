/*
 * Lists the saved bank card records and opens a detail screen for the one tapped. Each onResume
 * reloads the records on a worker thread, which reports to MyHandler on the main thread through
 * arg1 codes: 1000 shows the progress dialog, 1001 hides it when nothing was read, and 1002 hides
 * it and swaps in the new rows. Delete-all asks for confirmation, deletes the stored records
 * through Tools and reloads. When Tools.isShowAd() allows it, one banner is requested from one of
 * two ad networks chosen at random, and mAdFallbackTried lets a failure switch to the other
 * network once.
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
import com.ixvevik.ai.idcardrecognition.adapter.BankCardRecordListAdapter;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.model.BankCardRecord;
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

public class BankCardResultListsActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "BankCardResultLists";
    private ImageView mBackImageView = null;
    private ImageView mDeleteAllImageView = null;
    private Dialog mDeleteDialog = null;
    private ListView mRecordListsListView = null;
    private BankCardRecordListAdapter mBankCardRecordListAdapter = null;
    /**
     * The adapter holds this same list instance, so new data is copied into it in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private ArrayList<BankCardRecord> mBankCardRecordLists = null;
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;
    private FrameLayout mKSBannerContainer = null;
    /**
     * Shared by both networks' failure callbacks and set on the first failure, so there is at most
     * one switch: if GDT fails, KS is tried, and if KS then fails too, nothing more is requested.
     */
    private boolean mAdFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bankcard_result_lists);
        // initView must run first because initData attaches the adapter to the ListView that
        // initView looks up.
        initView();
        initData();

        if (Tools.isShowAd()) {
            // Pick one of the two ad networks at random; each falls back to the other on failure
            if (new Random().nextInt(2) == 1) {
                LoadGDTBannerAd();
            } else {
                LoadKSBannerAd();
            }
        }
    }

    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mDeleteAllImageView = (ImageView) findViewById(R.id.delete_all_imageView);
        mDeleteAllImageView.setOnClickListener(this);
        mRecordListsListView = (ListView) findViewById(R.id.records_listView);
        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    private void initData() {
        // The progress dialog is built once here and reused by every reload.
        mLoadProgressDialog = LoadProgress.createDialog(BankCardResultListsActivity.this, "\u67e5\u8be2\u4e2d...");
        // Created on the main thread, so the Handler binds to the main Looper and its
        // handleMessage runs on the UI thread even when messages come from the loader thread.
        mMyHandler = new MyHandler();
        mBankCardRecordLists = new ArrayList<>();
        mBankCardRecordListAdapter = new BankCardRecordListAdapter(BankCardResultListsActivity.this, mBankCardRecordLists);
        mRecordListsListView.setAdapter(mBankCardRecordListAdapter);
        mRecordListsListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from another screen, and
        // the read runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getBankCrads();
            }
        }).start();
    }

    /**
     * The 1000 message is sent before the read, so the dialog is queued to show before the dismiss
     * that follows. A null result only hides the dialog and leaves the rows already shown in
     * place, while an empty list goes through 1002 and clears the rows.
     */
    private void getBankCrads() {
        Message mMessage = new Message();
        mMessage.arg1 = 1000;
        mMyHandler.sendMessage(mMessage);
        ArrayList data = Tools.getBankCardInfomationRecords(BankCardResultListsActivity.this);
        if (data != null) {
            Log.i(TAG, "data size is " + data.size());
            Message mMessage1 = new Message();
            mMessage1.arg1 = 1002;
            mMessage1.obj = data;
            mMyHandler.sendMessage(mMessage1);
        } else {
            Message mMessage1 = new Message();
            mMessage1.arg1 = 1001;
            mMyHandler.sendMessage(mMessage1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps whose position has no matching record, for example while the list is still
        // empty before the first load.
        if (!mBankCardRecordLists.isEmpty() && mBankCardRecordLists.size() > position) {
            Log.i(TAG, "onItemClick():: position is " + position);
            BankCardRecord mBankCardRecord = mBankCardRecordLists.get(position);
            Intent intent = new Intent(BankCardResultListsActivity.this, BankRecordItemActivity.class);
            // The key must match the one BankRecordItemActivity reads back with
            // getSerializableExtra.
            intent.putExtra("BANK_CARD_INFO_OBJECT", mBankCardRecord);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
            finish();
        } else if (id == R.id.delete_all_imageView) {
            // The dialog reference is kept so both button listeners can dismiss it. The first
            // listener, labelled R.string.cancel, only closes the dialog, and the second, labelled
            // R.string.sure, also deletes and reloads.
            mDeleteDialog = MessageDialog.show(BankCardResultListsActivity.this, "\u786e\u5b9a\u8981\u5220\u9664\u6211\u7684\u94f6\u884c\u5361\u8bb0\u5f55\u5417\uff1f", new View.OnClickListener() {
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
                    Tools.deleteBankCardInfoExcel(BankCardResultListsActivity.this);
                    // Reload the now empty record list
                    getBankCrads();
                }
            }, R.string.sure);
        }
    }

    /**
     * Runs on the main thread and acts on arg1; unknown codes are ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int mReturn = msg.arg1;
            switch (mReturn) {
                case 1000: {
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                }
                case 1001: {
                    // The isShowing check keeps dismiss from acting on a dialog that is not on
                    // screen.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                }
                case 1002: {
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // msg.obj is the raw list from Tools, and each element is cast to
                    // BankCardRecord as it is copied.
                    ArrayList data = (ArrayList) msg.obj;
                    mBankCardRecordLists.clear();
                    for (int i = 0; i < data.size(); i++) {
                        mBankCardRecordLists.add((BankCardRecord) data.get(i));
                    }
                    // Without this notify, the ListView would keep drawing the old rows.
                    mBankCardRecordListAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Requests one full-width, auto-height express banner. onADLoaded keeps one view and renders
     * it, and onRenderSuccess then swaps it into mGDTBannerContainer.
     */
    private void LoadGDTBannerAd() {
        ADSize adSizeNew = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD adManager = new NativeExpressAD(BankCardResultListsActivity.this, adSizeNew, "YOUR_GDT_BANNER_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {
                    // Destroys any earlier banner before replacing the reference, so only one GDT
                    // view is held at a time.
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }
                    // Picks a random index in 0..n-1; when a single ad comes back the index is
                    // always 0.
                    int index = new Random().nextInt(adList.size());
                    mBannerExpressADView = adList.get(index);
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();
                    // Adds the stored mBannerExpressADView rather than the adView parameter, after
                    // clearing the container so banners do not stack.
                    if (mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adManager) {
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adManager) {
            }

            @Override
            public void onADClosed(NativeExpressADView adManager) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adManager) {
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, "onNoAD\uff0cerror code: " + error.getErrorCode() + "\uff0cerror msg: " + error.getErrorMsg());
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

        });

        // Video ads in the banner start muted.
        adManager.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        adManager.loadAD(1);
    }

    private void LoadKSBannerAd() {
        // Asks for a single feed ad.
        final KsScene scene = new KsScene.Builder(0L /* KS banner position id */).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // An empty result is only logged and does not trigger the fallback to GDT.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                // Disables video sound and turns off the data-flow auto-start option before the
                // view is built.
                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build());

                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onDislikeClicked() {
                        // When the user dislikes the ad, the banner is removed.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
                View feedView = ksFeedAd.getFeedView(BankCardResultListsActivity.this);
                // addView throws if the view already has a parent, so a view that is already
                // attached is skipped.
                if (feedView != null && feedView.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(feedView);
                }

            }
        });

    }

    /**
     * Clears both banner containers and destroys the GDT view when the screen goes away, then asks
     * the JVM to run a collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
