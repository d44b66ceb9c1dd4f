/*
 * Shows and saves the recognition results for a batch of up to ten ID-card photos whose file paths
 * arrive in the launching intent. Setup reveals one form block per path. A Handler on the main
 * thread then drives a chain: each step compresses one photo and passes it to AuthService on a
 * worker thread, and that worker posts the next message code so the handler can fill the slot's
 * fields and start the next photo. Codes 1000 to 1010 form that chain, 1011 writes each shown slot
 * through Tools on a worker thread, and 1012 closes the screen. A banner from one of two ad
 * networks is loaded when Tools allows ads, with at most one fallback to the other network.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.tools.BitmapCompressUtils;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Holds ten parallel sets of state, one per card slot. Slot k always pairs mInfo{k}Layout, its
 * eight EditTexts, mIDCardInfoJson{k}, handler code 1000+k and path index k-1. Adding or removing
 * a slot means changing initView, initData, a chain case and the save case together, because each
 * of them lists the slots by hand.
 */
public class IDCardBatchResultActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag shared by the compressed-path logs, the ad error logs and the empty ad response log.
     */
    private static final String TAG = "IDCardBatchResult";

    private ImageView mBackImageView = null;

    /**
     * Image paths taken from the intent extra. The size of this list decides which slots initData
     * reveals, how far the recognition chain runs and how many slots case 1011 saves. Index k-1
     * feeds slot k. It stays null when the extra is absent, and the chain reads from it without a
     * null check.
     */
    private List<String>             mSelectPaths   = null;

    /**
     * Slot 1 views. The six EditTexts named after card fields are filled from the recognition
     * result. The order-number and add-name EditTexts are only read when saving, so their text is
     * whatever the user typed or the layout supplied. initData never changes this layout's
     * visibility.
     */
    private LinearLayout             mInfo1Layout           = null;
    private EditText                 mIDInfoName1           = null;
    private EditText                 mIDInfoSex1            = null;
    private EditText                 mIDInfoNationality1    = null;
    private EditText                 mIDInfoBirthday1       = null;
    private EditText                 mIDInfoAddress1        = null;
    private EditText                 mIDInfoNumber1         = null;
    private EditText                 mOrderNumberEditText1  = null;
    private EditText                 mAddNameEditText1      = null;
    /**
     * Slot 2 views. initData reveals this layout for 2 to 10 paths, code 1002 fills it from
     * mIDCardInfoJson2, and case 1011 saves it with no size check.
     */
    private LinearLayout             mInfo2Layout           = null;
    private EditText                 mIDInfoName2           = null;
    private EditText                 mIDInfoSex2            = null;
    private EditText                 mIDInfoNationality2    = null;
    private EditText                 mIDInfoBirthday2       = null;
    private EditText                 mIDInfoAddress2        = null;
    private EditText                 mIDInfoNumber2         = null;
    private EditText                 mOrderNumberEditText2  = null;
    private EditText                 mAddNameEditText2      = null;
    /**
     * Slot 3 views: revealed for 3 to 10 paths, filled on code 1003 from mIDCardInfoJson3, and
     * saved when size() > 2.
     */
    private LinearLayout             mInfo3Layout           = null;
    private EditText                 mIDInfoName3           = null;
    private EditText                 mIDInfoSex3            = null;
    private EditText                 mIDInfoNationality3    = null;
    private EditText                 mIDInfoBirthday3       = null;
    private EditText                 mIDInfoAddress3        = null;
    private EditText                 mIDInfoNumber3         = null;
    private EditText                 mOrderNumberEditText3  = null;
    private EditText                 mAddNameEditText3      = null;
    /**
     * Slot 4 views: revealed for 4 to 10 paths, filled on code 1004, and saved when size() > 3.
     */
    private LinearLayout             mInfo4Layout           = null;
    private EditText                 mIDInfoName4           = null;
    private EditText                 mIDInfoSex4            = null;
    private EditText                 mIDInfoNationality4    = null;
    private EditText                 mIDInfoBirthday4       = null;
    private EditText                 mIDInfoAddress4        = null;
    private EditText                 mIDInfoNumber4         = null;
    private EditText                 mOrderNumberEditText4  = null;
    private EditText                 mAddNameEditText4      = null;
    /**
     * Slot 5 views: revealed for 5 to 10 paths, filled on code 1005, and saved when size() > 4.
     */
    private LinearLayout             mInfo5Layout           = null;
    private EditText                 mIDInfoName5           = null;
    private EditText                 mIDInfoSex5            = null;
    private EditText                 mIDInfoNationality5    = null;
    private EditText                 mIDInfoBirthday5       = null;
    private EditText                 mIDInfoAddress5        = null;
    private EditText                 mIDInfoNumber5         = null;
    private EditText                 mOrderNumberEditText5  = null;
    private EditText                 mAddNameEditText5      = null;
    /**
     * Slot 6 views: revealed for 6 to 10 paths, filled on code 1006, and saved when size() > 5.
     */
    private LinearLayout             mInfo6Layout           = null;
    private EditText                 mIDInfoName6           = null;
    private EditText                 mIDInfoSex6            = null;
    private EditText                 mIDInfoNationality6    = null;
    private EditText                 mIDInfoBirthday6       = null;
    private EditText                 mIDInfoAddress6        = null;
    private EditText                 mIDInfoNumber6         = null;
    private EditText                 mOrderNumberEditText6  = null;
    private EditText                 mAddNameEditText6      = null;
    /**
     * Slot 7 views: revealed for 7 to 10 paths, filled on code 1007, and saved when size() > 6.
     */
    private LinearLayout             mInfo7Layout           = null;
    private EditText                 mIDInfoName7           = null;
    private EditText                 mIDInfoSex7            = null;
    private EditText                 mIDInfoNationality7    = null;
    private EditText                 mIDInfoBirthday7       = null;
    private EditText                 mIDInfoAddress7        = null;
    private EditText                 mIDInfoNumber7         = null;
    private EditText                 mOrderNumberEditText7  = null;
    private EditText                 mAddNameEditText7      = null;
    /**
     * Slot 8 views: revealed for 8 to 10 paths, filled on code 1008, and saved when size() > 7.
     */
    private LinearLayout             mInfo8Layout           = null;
    private EditText                 mIDInfoName8           = null;
    private EditText                 mIDInfoSex8            = null;
    private EditText                 mIDInfoNationality8    = null;
    private EditText                 mIDInfoBirthday8       = null;
    private EditText                 mIDInfoAddress8        = null;
    private EditText                 mIDInfoNumber8         = null;
    private EditText                 mOrderNumberEditText8  = null;
    private EditText                 mAddNameEditText8      = null;
    /**
     * Slot 9 views: revealed for 9 or 10 paths, filled on code 1009, and saved when size() > 8.
     */
    private LinearLayout             mInfo9Layout           = null;
    private EditText                 mIDInfoName9           = null;
    private EditText                 mIDInfoSex9            = null;
    private EditText                 mIDInfoNationality9    = null;
    private EditText                 mIDInfoBirthday9       = null;
    private EditText                 mIDInfoAddress9        = null;
    private EditText                 mIDInfoNumber9         = null;
    private EditText                 mOrderNumberEditText9  = null;
    private EditText                 mAddNameEditText9      = null;
    /**
     * Slot 10 views: revealed only for exactly 10 paths, filled on code 1010 (the last chain
     * step), and saved when size() > 9.
     */
    private LinearLayout             mInfo10Layout           = null;
    private EditText                 mIDInfoName10           = null;
    private EditText                 mIDInfoSex10            = null;
    private EditText                 mIDInfoNationality10    = null;
    private EditText                 mIDInfoBirthday10       = null;
    private EditText                 mIDInfoAddress10        = null;
    private EditText                 mIDInfoNumber10         = null;
    private EditText                 mOrderNumberEditText10  = null;
    private EditText                 mAddNameEditText10      = null;

    /**
     * Save button. A click goes through onClick to gotoSaveInfo, which only continues when
     * external storage reports mounted.
     */
    private TextView                 mSaveToExcelTv             = null;

    /**
     * Raw recognition responses, one per slot. A worker thread writes each one just before posting
     * its message, and the handler reads it only after that message arrives, so the message queue
     * orders the write before the read. A null response leaves that slot's EditTexts as they were.
     */
    private JSONObject               mIDCardInfoJson1    = null;
    private JSONObject               mIDCardInfoJson2    = null;
    private JSONObject               mIDCardInfoJson3    = null;
    private JSONObject               mIDCardInfoJson4    = null;
    private JSONObject               mIDCardInfoJson5    = null;
    private JSONObject               mIDCardInfoJson6    = null;
    private JSONObject               mIDCardInfoJson7    = null;
    private JSONObject               mIDCardInfoJson8    = null;
    private JSONObject               mIDCardInfoJson9    = null;
    private JSONObject               mIDCardInfoJson10    = null;

    /**
     * One progress dialog reference, reused by every recognition step and by saving. Each chain
     * step dismisses the current dialog before creating the next. onDestroy dismisses whatever is
     * still showing, which includes the saving dialog that case 1012 leaves open.
     */
    private Dialog                   mLoadProgressDialog = null;

    /**
     * Created in initData on the main thread, so the no-argument Handler constructor binds it to
     * the main looper. Every EditText update in the chain therefore runs on the UI thread even
     * though the results come from worker threads.
     */
    private MyHandler                mMyHandler          = null;

    /**
     * Holds the rendered express-ad view. Only the view picked in onADLoaded is kept here; it is
     * destroyed before being replaced and again in onDestroy.
     */
    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;

    /**
     * Target for the feed-ad view. It is cleared on dislike, before each insert and in onDestroy.
     */
    private FrameLayout mKSBannerContainer = null;
    /**
     * Shared by both ad loaders. The first loader to fail sets the flag and starts the other
     * network; a second failure finds it set and stops. Example: GDT reports no ad, sets the flag
     * and loads KS; KS then errors, the flag is already true, and nothing more is requested.
     */
    private boolean mAdFallbackTried = false;

    /**
     * Builds the screen, starts recognition and picks an ad network. initView must run before
     * initData, because initData sets the visibility of layouts that initView looks up, and it
     * starts the handler whose cases write into those EditTexts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; the platform rejects it once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_query_batch_idcard);

        initView();

        initData();

        // nextInt(2) returns 0 or 1 with equal odds, so each network is requested first about half
        // the time. The other network is reached only through the fallback in the first network's
        // failure callback.
        if(Tools.isShowAd()) {
            Random random = new Random();
            int randomNum = random.nextInt(2);
            if(randomNum == 1) {
                LoadGDTBannerAd();
            }else {
                LoadKSBannerAd();
            }
        }
    }

    /**
     * Looks up every view once and wires the two clickable views to onClick. The ten slot blocks
     * follow one id pattern numbered 1 to 10, and each block must exist in the layout, because
     * later code uses these fields without null checks.
     */
    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mSaveToExcelTv = findViewById(R.id.save_excel_tv);
        mSaveToExcelTv.setOnClickListener(this);

        // Slot 1 block. Later blocks repeat this lookup with the slot number in each id.
        mInfo1Layout = findViewById(R.id.id_layout1);
        mIDInfoName1 = findViewById(R.id.info_name1_EditText);
        mIDInfoSex1 = findViewById(R.id.info_sex1_EditText);
        mIDInfoNationality1 = findViewById(R.id.info_nationality1_EditText);
        mIDInfoBirthday1 = findViewById(R.id.info_birthday1_EditText);
        mIDInfoAddress1 = findViewById(R.id.info_address1_EditText);
        mIDInfoNumber1 = findViewById(R.id.info_number1_EditText);
        mOrderNumberEditText1 = findViewById(R.id.order_number1_EditText);
        mAddNameEditText1 = findViewById(R.id.add_name1_EditText);

        mInfo2Layout = findViewById(R.id.id_layout2);
        mIDInfoName2 = findViewById(R.id.info_name2_EditText);
        mIDInfoSex2 = findViewById(R.id.info_sex2_EditText);
        mIDInfoNationality2 = findViewById(R.id.info_nationality2_EditText);
        mIDInfoBirthday2 = findViewById(R.id.info_birthday2_EditText);
        mIDInfoAddress2 = findViewById(R.id.info_address2_EditText);
        mIDInfoNumber2 = findViewById(R.id.info_number2_EditText);
        mOrderNumberEditText2 = findViewById(R.id.order_number2_EditText);
        mAddNameEditText2 = findViewById(R.id.add_name2_EditText);

        mInfo3Layout = findViewById(R.id.id_layout3);
        mIDInfoName3 = findViewById(R.id.info_name3_EditText);
        mIDInfoSex3 = findViewById(R.id.info_sex3_EditText);
        mIDInfoNationality3 = findViewById(R.id.info_nationality3_EditText);
        mIDInfoBirthday3 = findViewById(R.id.info_birthday3_EditText);
        mIDInfoAddress3 = findViewById(R.id.info_address3_EditText);
        mIDInfoNumber3 = findViewById(R.id.info_number3_EditText);
        mOrderNumberEditText3 = findViewById(R.id.order_number3_EditText);
        mAddNameEditText3 = findViewById(R.id.add_name3_EditText);

        mInfo4Layout = findViewById(R.id.id_layout4);
        mIDInfoName4 = findViewById(R.id.info_name4_EditText);
        mIDInfoSex4 = findViewById(R.id.info_sex4_EditText);
        mIDInfoNationality4 = findViewById(R.id.info_nationality4_EditText);
        mIDInfoBirthday4 = findViewById(R.id.info_birthday4_EditText);
        mIDInfoAddress4 = findViewById(R.id.info_address4_EditText);
        mIDInfoNumber4 = findViewById(R.id.info_number4_EditText);
        mOrderNumberEditText4 = findViewById(R.id.order_number4_EditText);
        mAddNameEditText4 = findViewById(R.id.add_name4_EditText);

        mInfo5Layout = findViewById(R.id.id_layout5);
        mIDInfoName5 = findViewById(R.id.info_name5_EditText);
        mIDInfoSex5 = findViewById(R.id.info_sex5_EditText);
        mIDInfoNationality5 = findViewById(R.id.info_nationality5_EditText);
        mIDInfoBirthday5 = findViewById(R.id.info_birthday5_EditText);
        mIDInfoAddress5 = findViewById(R.id.info_address5_EditText);
        mIDInfoNumber5 = findViewById(R.id.info_number5_EditText);
        mOrderNumberEditText5 = findViewById(R.id.order_number5_EditText);
        mAddNameEditText5 = findViewById(R.id.add_name5_EditText);

        mInfo6Layout = findViewById(R.id.id_layout6);
        mIDInfoName6 = findViewById(R.id.info_name6_EditText);
        mIDInfoSex6 = findViewById(R.id.info_sex6_EditText);
        mIDInfoNationality6 = findViewById(R.id.info_nationality6_EditText);
        mIDInfoBirthday6 = findViewById(R.id.info_birthday6_EditText);
        mIDInfoAddress6 = findViewById(R.id.info_address6_EditText);
        mIDInfoNumber6 = findViewById(R.id.info_number6_EditText);
        mOrderNumberEditText6 = findViewById(R.id.order_number6_EditText);
        mAddNameEditText6 = findViewById(R.id.add_name6_EditText);

        mInfo7Layout = findViewById(R.id.id_layout7);
        mIDInfoName7 = findViewById(R.id.info_name7_EditText);
        mIDInfoSex7 = findViewById(R.id.info_sex7_EditText);
        mIDInfoNationality7 = findViewById(R.id.info_nationality7_EditText);
        mIDInfoBirthday7 = findViewById(R.id.info_birthday7_EditText);
        mIDInfoAddress7 = findViewById(R.id.info_address7_EditText);
        mIDInfoNumber7 = findViewById(R.id.info_number7_EditText);
        mOrderNumberEditText7 = findViewById(R.id.order_number7_EditText);
        mAddNameEditText7 = findViewById(R.id.add_name7_EditText);

        mInfo8Layout = findViewById(R.id.id_layout8);
        mIDInfoName8 = findViewById(R.id.info_name8_EditText);
        mIDInfoSex8 = findViewById(R.id.info_sex8_EditText);
        mIDInfoNationality8 = findViewById(R.id.info_nationality8_EditText);
        mIDInfoBirthday8 = findViewById(R.id.info_birthday8_EditText);
        mIDInfoAddress8 = findViewById(R.id.info_address8_EditText);
        mIDInfoNumber8 = findViewById(R.id.info_number8_EditText);
        mOrderNumberEditText8 = findViewById(R.id.order_number8_EditText);
        mAddNameEditText8 = findViewById(R.id.add_name8_EditText);

        mInfo9Layout = findViewById(R.id.id_layout9);
        mIDInfoName9 = findViewById(R.id.info_name9_EditText);
        mIDInfoSex9 = findViewById(R.id.info_sex9_EditText);
        mIDInfoNationality9 = findViewById(R.id.info_nationality9_EditText);
        mIDInfoBirthday9 = findViewById(R.id.info_birthday9_EditText);
        mIDInfoAddress9 = findViewById(R.id.info_address9_EditText);
        mIDInfoNumber9 = findViewById(R.id.info_number9_EditText);
        mOrderNumberEditText9 = findViewById(R.id.order_number9_EditText);
        mAddNameEditText9 = findViewById(R.id.add_name9_EditText);

        mInfo10Layout = findViewById(R.id.id_layout10);
        mIDInfoName10 = findViewById(R.id.info_name10_EditText);
        mIDInfoSex10 = findViewById(R.id.info_sex10_EditText);
        mIDInfoNationality10 = findViewById(R.id.info_nationality10_EditText);
        mIDInfoBirthday10 = findViewById(R.id.info_birthday10_EditText);
        mIDInfoAddress10 = findViewById(R.id.info_address10_EditText);
        mIDInfoNumber10 = findViewById(R.id.info_number10_EditText);
        mOrderNumberEditText10 = findViewById(R.id.order_number10_EditText);
        mAddNameEditText10 = findViewById(R.id.add_name10_EditText);

        // Ad containers are looked up here but only filled from ad callbacks. Those callbacks and
        // onDestroy null-check them before use.
        mGDTBannerContainer = findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = findViewById(R.id.ks_banner_container);
    }

    /**
     * Reads the batch paths, reveals slots 2 up to the path count, then queues code 1000 to start
     * the chain. Recognition does not depend on visibility, so a hidden slot would still be filled
     * if the chain reached it.
     */
    private void initData() {
        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so both must be checked
        // before the serializable lookup.
        if (intent != null && intent.getExtras() != null) {
            if(intent.getExtras().getSerializable("IMAGE_BATCH_PATH") != null) {
                // Because of erasure, the cast only checks at runtime that the object is a List.
                // The String element type is assumed and would only fail later, where an element
                // is used as a path.
                mSelectPaths = (List<String>) intent.getExtras().getSerializable("IMAGE_BATCH_PATH");
                if(mSelectPaths != null) {
                    // Each branch reveals slots 2 through the path count. A count of 0 or 1
                    // matches no branch and reveals nothing, and a count above 10 also matches
                    // none, so all extra slots stay as the layout defines them. Example: 4 paths
                    // make slots 2, 3 and 4 visible, and slots 5 to 10 are left unchanged.
                    if(mSelectPaths.size() == 2) {
                        mInfo2Layout.setVisibility(View.VISIBLE);
                    }else if(mSelectPaths.size() == 3) {
                        mInfo2Layout.setVisibility(View.VISIBLE);
                        mInfo3Layout.setVisibility(View.VISIBLE);
                    }else if(mSelectPaths.size() == 4) {
                        mInfo2Layout.setVisibility(View.VISIBLE);
                        mInfo3Layout.setVisibility(View.VISIBLE);
                        mInfo4Layout.setVisibility(View.VISIBLE);
                    }else if(mSelectPaths.size() == 5) {
                        mInfo2Layout.setVisibility(View.VISIBLE);
                        mInfo3Layout.setVisibility(View.VISIBLE);
                        mInfo4Layout.setVisibility(View.VISIBLE);
                        mInfo5Layout.setVisibility(View.VISIBLE);
                    }else if(mSelectPaths.size() == 6) {
                        mInfo2Layout.setVisibility(View.VISIBLE);
                        mInfo3Layout.setVisibility(View.VISIBLE);
                        mInfo4Layout.setVisibility(View.VISIBLE);
                        mInfo5Layout.setVisibility(View.VISIBLE);
                        mInfo6Layout.setVisibility(View.VISIBLE);
                    }else if(mSelectPaths.size() == 7) {
                        mInfo2Layout.setVisibility(View.VISIBLE);
                        mInfo3Layout.setVisibility(View.VISIBLE);
                        mInfo4Layout.setVisibility(View.VISIBLE);
                        mInfo5Layout.setVisibility(View.VISIBLE);
                        mInfo6Layout.setVisibility(View.VISIBLE);
                        mInfo7Layout.setVisibility(View.VISIBLE);
                    }else if(mSelectPaths.size() == 8) {
                        mInfo2Layout.setVisibility(View.VISIBLE);
                        mInfo3Layout.setVisibility(View.VISIBLE);
                        mInfo4Layout.setVisibility(View.VISIBLE);
                        mInfo5Layout.setVisibility(View.VISIBLE);
                        mInfo6Layout.setVisibility(View.VISIBLE);
                        mInfo7Layout.setVisibility(View.VISIBLE);
                        mInfo8Layout.setVisibility(View.VISIBLE);
                    }else if(mSelectPaths.size() == 9) {
                        mInfo2Layout.setVisibility(View.VISIBLE);
                        mInfo3Layout.setVisibility(View.VISIBLE);
                        mInfo4Layout.setVisibility(View.VISIBLE);
                        mInfo5Layout.setVisibility(View.VISIBLE);
                        mInfo6Layout.setVisibility(View.VISIBLE);
                        mInfo7Layout.setVisibility(View.VISIBLE);
                        mInfo8Layout.setVisibility(View.VISIBLE);
                        mInfo9Layout.setVisibility(View.VISIBLE);
                    }else if(mSelectPaths.size() == 10) {
                        mInfo2Layout.setVisibility(View.VISIBLE);
                        mInfo3Layout.setVisibility(View.VISIBLE);
                        mInfo4Layout.setVisibility(View.VISIBLE);
                        mInfo5Layout.setVisibility(View.VISIBLE);
                        mInfo6Layout.setVisibility(View.VISIBLE);
                        mInfo7Layout.setVisibility(View.VISIBLE);
                        mInfo8Layout.setVisibility(View.VISIBLE);
                        mInfo9Layout.setVisibility(View.VISIBLE);
                        mInfo10Layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The handler is created only after mSelectPaths is set, because the worker that code 1000
        // starts reads mSelectPaths.get(0).
        mMyHandler = new MyHandler();

        // The message is sent from the main thread to the main looper, so code 1000 is handled
        // only after onCreate has returned and every view has been looked up.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
    }

    /**
     * Drives the batch as a state machine keyed by msg.arg1. Code 1000 starts slot 1. Code 1000+k
     * (k from 1 to 10) shows slot k and, when another path exists and the activity is not
     * finishing, starts slot k+1. Code 1011 saves and 1012 closes. Each worker is started from the
     * previous result, so at most one recognition runs at a time. The lint suppression silences
     * the warning about a non-static inner Handler.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                // Starts slot 1. The dialog is shown on the main thread before the worker starts.
                // Compression and the AuthService call both return their results synchronously, so
                // they run off the main thread.
                case 1000:
                    // 读取第一张
                    mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第一张...");
                    mLoadProgressDialog.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The file name embeds the current time in milliseconds, so slots
                            // started in different milliseconds write separate compressed files.
                            String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                            // compressBitmap receives the context, the first source path, 120 and
                            // the file name, and returns a path. That returned path, not the
                            // original one, is what AuthService receives.
                            String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(0), 120, compressFileName);
                            Log.i(TAG, imageZoomPath);
                            // The response is stored in the slot field instead of being attached
                            // to the Message; case 1001 reads it back from mIDCardInfoJson1.
                            JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                            mIDCardInfoJson1 = infoJson;
                            // Posting code 1001 hands control back to the main thread, and the
                            // worker thread then ends.
                            Message message = new Message();
                            message.arg1 = 1001;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                    break;
                // Shows slot 1's result, then starts slot 2. Unlike later steps, the start of the
                // next slot is not guarded by a path count.
                case 1001:
                    // Dismissing first keeps only one dialog on screen, because the variable is
                    // reassigned with the slot 2 dialog further down.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // A null response skips filling and counting. The chain still moves on to slot
                    // 2, so slot 1 stays empty while the rest of the batch continues.
                    if(mIDCardInfoJson1 != null) {
                        // words_result holds one object per card field, each carrying its text
                        // under words. optJSONObject returns null for a missing key or a
                        // non-object value, so a response without words_result fills nothing and
                        // is not counted.
                        JSONObject resultInfoJson = mIDCardInfoJson1.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                // optString falls back to "", so a field object that lacks words
                                // clears the EditText instead of leaving its previous text.
                                mIDInfoAddress1.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday1.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName1.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber1.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex1.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality1.setText(nationJson.optString("words", ""));
                            }

                            // When the status is 0, the stored count drops by one for each slot
                            // whose response had words_result, even if every field inside it was
                            // missing. Example: a count of 5 and three such responses end at 2.
                            // Other status values leave the count alone. The read and the write
                            // both happen on the main thread, one slot at a time.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }

                    // 已离开页面时不再读取后面几张
                    if (isFinishing()) {
                        // Leaving the screen ends the chain here. Slot 1's fields and the count
                        // have already been updated above, so only the start of slot 2 is skipped.
                        break;
                    }

                    // 读取第二张
                    mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第二张...");
                    mLoadProgressDialog.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                            // Index 1 is the second path. The rest of the worker matches slot 1,
                            // except that it writes mIDCardInfoJson2 and posts 1002.
                            String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(1), 120, compressFileName);
                            Log.i(TAG, imageZoomPath);
                            JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                            mIDCardInfoJson2 = infoJson;
                            Message message = new Message();
                            message.arg1 = 1002;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                    break;
                // Shows slot 2's result with the same field mapping as 1001. From this step on,
                // the next slot starts only if a further path exists.
                case 1002:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // As in slot 1, a null response leaves slot 2's EditTexts as they were but
                    // does not stop the chain.
                    if(mIDCardInfoJson2 != null) {
                        JSONObject resultInfoJson = mIDCardInfoJson2.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress2.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday2.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName2.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber2.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex2.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality2.setText(nationJson.optString("words", ""));
                            }

                            // This decrement is per slot, not per batch, so a batch of N responses
                            // with words_result lowers the count by N when the status is 0.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }

                    // size() > 2 means a third path exists at index 2. Example: with 2 paths the
                    // chain ends here with the dialog already dismissed, and with 3 it continues
                    // to code 1003. The isFinishing test keeps a result that arrives after leaving
                    // from starting more work, although that result was still shown and counted
                    // above.
                    if(mSelectPaths.size() > 2 && !isFinishing()) {
                        // 读取第三张
                        mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第三张...");
                        mLoadProgressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                                // Index 2 feeds slot 3, so this worker writes mIDCardInfoJson3 and
                                // posts 1003.
                                String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(2), 120, compressFileName);
                                Log.i(TAG, imageZoomPath);
                                JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                                mIDCardInfoJson3 = infoJson;
                                Message message = new Message();
                                message.arg1 = 1003;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                // Shows slot 3's result and decides whether slot 4 follows. The order is the same
                // in every step: dismiss, fill, count, then maybe start the next slot.
                case 1003:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // A null response from the third photo leaves slot 3 blank, and the step still
                    // goes on to check for a fourth path.
                    if(mIDCardInfoJson3 != null) {
                        JSONObject resultInfoJson = mIDCardInfoJson3.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress3.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday3.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName3.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber3.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex3.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality3.setText(nationJson.optString("words", ""));
                            }

                            // The status is read again at every step, so a status change during
                            // the batch affects only the slots handled after it.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }

                    // A fourth path exists only when size() > 3. Example: 3 paths stop the chain
                    // here, and 4 paths go on to code 1004.
                    if(mSelectPaths.size() > 3 && !isFinishing()) {
                        // 读取第四张
                        mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第四张...");
                        mLoadProgressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                                // Index 3 is the fourth path and feeds slot 4 through
                                // mIDCardInfoJson4.
                                String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(3), 120, compressFileName);
                                Log.i(TAG, imageZoomPath);
                                JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                                mIDCardInfoJson4 = infoJson;
                                Message message = new Message();
                                message.arg1 = 1004;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                // Shows slot 4's result. Only slot 4's EditTexts are touched, so text the user
                // edited in earlier slots is kept.
                case 1004:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // Each key is looked up on its own, so a response missing some fields fills
                    // only the fields it has and leaves the rest as they were.
                    if(mIDCardInfoJson4 != null) {
                        JSONObject resultInfoJson = mIDCardInfoJson4.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress4.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday4.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName4.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber4.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex4.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality4.setText(nationJson.optString("words", ""));
                            }

                            // Counted only inside the words_result branch, so a response without
                            // that object costs nothing.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }

                    // size() > 4 continues to slot 5. With 4 paths the chain ends, and the last
                    // dialog has already been dismissed above.
                    if(mSelectPaths.size() > 4 && !isFinishing()) {
                        // 读取第五张
                        mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第五张...");
                        mLoadProgressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                                // Index 4, the fifth path, goes to slot 5 and returns through code
                                // 1005.
                                String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(4), 120, compressFileName);
                                Log.i(TAG, imageZoomPath);
                                JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                                mIDCardInfoJson5 = infoJson;
                                Message message = new Message();
                                message.arg1 = 1005;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                // Shows slot 5's result and may start slot 6.
                case 1005:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // mIDCardInfoJson5 is null either when the AuthService call returned null or
                    // when this slot was never reached; only the first case can lead here.
                    if(mIDCardInfoJson5 != null) {
                        JSONObject resultInfoJson = mIDCardInfoJson5.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress5.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday5.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName5.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber5.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex5.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality5.setText(nationJson.optString("words", ""));
                            }

                            // Same per-slot decrement as the earlier steps. Example: with status 0
                            // and a count of 10, a five-card batch whose responses all had
                            // words_result leaves 5.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }

                    // size() > 5 starts slot 6. Leaving the screen stops the chain even when paths
                    // remain.
                    if(mSelectPaths.size() > 5 && !isFinishing()) {
                        // 读取第六张
                        mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第六张...");
                        mLoadProgressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                                // Index 5 feeds slot 6, and the result returns as code 1006.
                                String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(5), 120, compressFileName);
                                Log.i(TAG, imageZoomPath);
                                JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                                mIDCardInfoJson6 = infoJson;
                                Message message = new Message();
                                message.arg1 = 1006;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                // Shows slot 6's result and may start slot 7.
                case 1006:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // Reading mIDCardInfoJson6 here is ordered after the worker's write by the
                    // message that delivered code 1006.
                    if(mIDCardInfoJson6 != null) {
                        JSONObject resultInfoJson = mIDCardInfoJson6.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress6.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday6.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName6.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber6.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex6.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality6.setText(nationJson.optString("words", ""));
                            }

                            // The decrement depends only on words_result being present, not on
                            // which fields were filled.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }

                    // A seventh path exists when size() > 6. Example: 6 paths end here, and 7
                    // continue to code 1007.
                    if(mSelectPaths.size() > 6 && !isFinishing()) {
                        // 读取第七张
                        mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第七张...");
                        mLoadProgressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                                // Index 6 feeds slot 7, and the result returns as code 1007.
                                String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(6), 120, compressFileName);
                                Log.i(TAG, imageZoomPath);
                                JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                                mIDCardInfoJson7 = infoJson;
                                Message message = new Message();
                                message.arg1 = 1007;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                // Shows slot 7's result and may start slot 8.
                case 1007:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // Without a response, slot 7's fields keep the layout's text, and that text is
                    // what case 1011 would save for this slot.
                    if(mIDCardInfoJson7 != null) {
                        JSONObject resultInfoJson = mIDCardInfoJson7.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress7.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday7.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName7.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber7.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex7.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality7.setText(nationJson.optString("words", ""));
                            }

                            // As in every step, this read-modify-write of the count runs on the
                            // main thread between workers, so two steps never update it at once.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }

                    // size() > 7 starts slot 8. A click on save before this point runs case 1011
                    // while recognition may still be filling later slots.
                    if(mSelectPaths.size() > 7 && !isFinishing()) {
                        // 读取第八张
                        mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第八张...");
                        mLoadProgressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                                // Index 7 feeds slot 8, and the result returns as code 1008.
                                String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(7), 120, compressFileName);
                                Log.i(TAG, imageZoomPath);
                                JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                                mIDCardInfoJson8 = infoJson;
                                Message message = new Message();
                                message.arg1 = 1008;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                // Shows slot 8's result and may start slot 9.
                case 1008:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // Slot 8 is filled only from mIDCardInfoJson8, which just the previous worker
                    // wrote.
                    if(mIDCardInfoJson8 != null) {
                        JSONObject resultInfoJson = mIDCardInfoJson8.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress8.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday8.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName8.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber8.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex8.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality8.setText(nationJson.optString("words", ""));
                            }

                            // The decrement for slot 8 follows the same status-0 rule as every
                            // other slot.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }

                    // A ninth path exists when size() > 8. Example: 8 paths finish here, and 9 or
                    // 10 go on to code 1009.
                    if(mSelectPaths.size() > 8 && !isFinishing()) {
                        // 读取第九张
                        mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第九张...");
                        mLoadProgressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                                // Index 8 feeds slot 9, and the result returns as code 1009.
                                String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(8), 120, compressFileName);
                                Log.i(TAG, imageZoomPath);
                                JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                                mIDCardInfoJson9 = infoJson;
                                Message message = new Message();
                                message.arg1 = 1009;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                // Shows slot 9's result and may start the tenth and last slot.
                case 1009:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // A null response leaves slot 9 as it was, and the check for a tenth path
                    // still runs.
                    if(mIDCardInfoJson9 != null) {
                        JSONObject resultInfoJson = mIDCardInfoJson9.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress9.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday9.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName9.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber9.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex9.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality9.setText(nationJson.optString("words", ""));
                            }

                            // Per-slot decrement again. A full ten-card batch whose responses all
                            // have words_result lowers the count by 10 when the status is 0.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }

                    // size() > 9 means a tenth path at index 9. Example: 9 paths end here, and 10
                    // continue to code 1010.
                    if(mSelectPaths.size() > 9 && !isFinishing()) {
                        // 读取第十张
                        mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "识别第十张...");
                        mLoadProgressDialog.show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String compressFileName = "sfzglImage_" + System.currentTimeMillis() + ".jpg";
                                // Index 9 is the highest index any worker reads, so paths after
                                // the tenth are never compressed or recognized.
                                String imageZoomPath = BitmapCompressUtils.compressBitmap(IDCardBatchResultActivity.this, mSelectPaths.get(9), 120, compressFileName);
                                Log.i(TAG, imageZoomPath);
                                JSONObject infoJson = AuthService.getIdcardIdentificateResult(IDCardBatchResultActivity.this, imageZoomPath);
                                mIDCardInfoJson10 = infoJson;
                                Message message = new Message();
                                message.arg1 = 1010;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                // Last chain step: fills slot 10 and starts nothing further. The dialog is
                // dismissed first, so no progress indicator remains once the batch is done.
                case 1010:
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // Same null handling as earlier slots. Even with no result, the chain ends
                    // normally after this step.
                    if(mIDCardInfoJson10 != null) {
                        JSONObject resultInfoJson = mIDCardInfoJson10.optJSONObject("words_result");

                        if (resultInfoJson != null) {
                            JSONObject addressJson = resultInfoJson.optJSONObject("住址");
                            if (addressJson != null) {
                                mIDInfoAddress10.setText(addressJson.optString("words", ""));
                            }

                            JSONObject birthdayJson = resultInfoJson.optJSONObject("出生");
                            if (birthdayJson != null) {
                                mIDInfoBirthday10.setText(birthdayJson.optString("words", ""));
                            }

                            JSONObject nameJson = resultInfoJson.optJSONObject("姓名");
                            if (nameJson != null) {
                                mIDInfoName10.setText(nameJson.optString("words", ""));
                            }

                            JSONObject numberJson = resultInfoJson.optJSONObject("公民身份号码");
                            if (numberJson != null) {
                                mIDInfoNumber10.setText(numberJson.optString("words", ""));
                            }

                            JSONObject sexJson = resultInfoJson.optJSONObject("性别");
                            if (sexJson != null) {
                                mIDInfoSex10.setText(sexJson.optString("words", ""));
                            }

                            JSONObject nationJson = resultInfoJson.optJSONObject("民族");
                            if (nationJson != null) {
                                mIDInfoNationality10.setText(nationJson.optString("words", ""));
                            }

                            // The final decrement of the batch. After it, the count has dropped
                            // once for each of the ten slots whose response had words_result, when
                            // the status is 0.
                            if(GlobalInfo.getSuperMemberStatus(MyApplication.getContext()) == 0) {
                                GlobalInfo.setIDOCRCount(IDCardBatchResultActivity.this, GlobalInfo.getIDOCRCount(IDCardBatchResultActivity.this) - 1);
                            }
                        }
                    }
                    // Any paths beyond the tenth are left unprocessed; there are no codes past
                    // 1010 in the recognition chain.
                    break;
                // Saves every slot up to the path count on a worker thread. Each call passes the
                // slot's EditText text in the order name, number, nationality, birthday, address,
                // sex, order number and add-name, followed by twelve empty strings. The saving
                // dialog shown by gotoSaveInfo stays up the whole time.
                case 1011:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                       mIDInfoName1.getText().toString(),
                                                       mIDInfoNumber1.getText().toString(),
                                                       mIDInfoNationality1.getText().toString(),
                                                       mIDInfoBirthday1.getText().toString(),
                                                       mIDInfoAddress1.getText().toString(),
                                                       mIDInfoSex1.getText().toString(),
                                                       mOrderNumberEditText1.getText().toString(),
                                                       mAddNameEditText1.getText().toString(),
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "");

                            // Slot 2 is saved without a size check, matching the chain's reliance
                            // on at least two paths.
                            Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                       mIDInfoName2.getText().toString(),
                                                       mIDInfoNumber2.getText().toString(),
                                                       mIDInfoNationality2.getText().toString(),
                                                       mIDInfoBirthday2.getText().toString(),
                                                       mIDInfoAddress2.getText().toString(),
                                                       mIDInfoSex2.getText().toString(),
                                                       mOrderNumberEditText2.getText().toString(),
                                                       mAddNameEditText2.getText().toString(),
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "",
                                                       "");

                            // The guards nest, so slot k is saved only if every earlier guard
                            // passed, and the first false test ends saving. Example: 5 paths save
                            // slots 1 to 5, because size() > 5 fails at slot 6 and the deeper
                            // guards are never reached.
                            if(mSelectPaths.size() > 2) {
                                Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                           mIDInfoName3.getText().toString(),
                                                           mIDInfoNumber3.getText().toString(),
                                                           mIDInfoNationality3.getText().toString(),
                                                           mIDInfoBirthday3.getText().toString(),
                                                           mIDInfoAddress3.getText().toString(),
                                                           mIDInfoSex3.getText().toString(),
                                                           mOrderNumberEditText3.getText().toString(),
                                                           mAddNameEditText3.getText().toString(),
                                                           "",
                                                           "",
                                                           "",
                                                           "",
                                                           "",
                                                           "",
                                                           "",
                                                           "",
                                                           "",
                                                           "",
                                                           "",
                                                           "");

                                // Slot 4 needs a fourth path. With exactly 3 paths, saving stops
                                // after slot 3.
                                if(mSelectPaths.size() > 3) {
                                    Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                               mIDInfoName4.getText().toString(),
                                                               mIDInfoNumber4.getText().toString(),
                                                               mIDInfoNationality4.getText().toString(),
                                                               mIDInfoBirthday4.getText().toString(),
                                                               mIDInfoAddress4.getText().toString(),
                                                               mIDInfoSex4.getText().toString(),
                                                               mOrderNumberEditText4.getText().toString(),
                                                               mAddNameEditText4.getText().toString(),
                                                               "",
                                                               "",
                                                               "",
                                                               "",
                                                               "",
                                                               "",
                                                               "",
                                                               "",
                                                               "",
                                                               "",
                                                               "",
                                                               "");

                                    // Slot 5 needs size() > 4. The text saved is whatever the
                                    // EditTexts hold now, including the user's edits.
                                    if(mSelectPaths.size() > 4) {
                                        Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                                   mIDInfoName5.getText().toString(),
                                                                   mIDInfoNumber5.getText().toString(),
                                                                   mIDInfoNationality5.getText().toString(),
                                                                   mIDInfoBirthday5.getText().toString(),
                                                                   mIDInfoAddress5.getText().toString(),
                                                                   mIDInfoSex5.getText().toString(),
                                                                   mOrderNumberEditText5.getText().toString(),
                                                                   mAddNameEditText5.getText().toString(),
                                                                   "",
                                                                   "",
                                                                   "",
                                                                   "",
                                                                   "",
                                                                   "",
                                                                   "",
                                                                   "",
                                                                   "",
                                                                   "",
                                                                   "",
                                                                   "");

                                        // Slot 6 needs a sixth path. A slot the chain never
                                        // reached saves the layout's text for its fields.
                                        if(mSelectPaths.size() > 5) {
                                            Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                                       mIDInfoName6.getText().toString(),
                                                                       mIDInfoNumber6.getText().toString(),
                                                                       mIDInfoNationality6.getText().toString(),
                                                                       mIDInfoBirthday6.getText().toString(),
                                                                       mIDInfoAddress6.getText().toString(),
                                                                       mIDInfoSex6.getText().toString(),
                                                                       mOrderNumberEditText6.getText().toString(),
                                                                       mAddNameEditText6.getText().toString(),
                                                                       "",
                                                                       "",
                                                                       "",
                                                                       "",
                                                                       "",
                                                                       "",
                                                                       "",
                                                                       "",
                                                                       "",
                                                                       "",
                                                                       "",
                                                                       "");

                                            // Slot 7 needs size() > 6. Each call runs on this
                                            // worker and must return before the next slot is
                                            // saved.
                                            if(mSelectPaths.size() > 6) {
                                                Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                                           mIDInfoName7.getText().toString(),
                                                                           mIDInfoNumber7.getText().toString(),
                                                                           mIDInfoNationality7.getText().toString(),
                                                                           mIDInfoBirthday7.getText().toString(),
                                                                           mIDInfoAddress7.getText().toString(),
                                                                           mIDInfoSex7.getText().toString(),
                                                                           mOrderNumberEditText7.getText().toString(),
                                                                           mAddNameEditText7.getText().toString(),
                                                                           "",
                                                                           "",
                                                                           "",
                                                                           "",
                                                                           "",
                                                                           "",
                                                                           "",
                                                                           "",
                                                                           "",
                                                                           "",
                                                                           "",
                                                                           "");

                                                // Slot 8 needs an eighth path. The trailing empty
                                                // strings are the same for every slot.
                                                if(mSelectPaths.size() > 7) {
                                                    Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                                               mIDInfoName8.getText().toString(),
                                                                               mIDInfoNumber8.getText().toString(),
                                                                               mIDInfoNationality8.getText().toString(),
                                                                               mIDInfoBirthday8.getText().toString(),
                                                                               mIDInfoAddress8.getText().toString(),
                                                                               mIDInfoSex8.getText().toString(),
                                                                               mOrderNumberEditText8.getText().toString(),
                                                                               mAddNameEditText8.getText().toString(),
                                                                               "",
                                                                               "",
                                                                               "",
                                                                               "",
                                                                               "",
                                                                               "",
                                                                               "",
                                                                               "",
                                                                               "",
                                                                               "",
                                                                               "",
                                                                               "");

                                                    // Slot 9 needs size() > 8. Example: 9 paths save
                                                    // slots 1 to 9 and skip the tenth call.
                                                    if(mSelectPaths.size() > 8) {
                                                        Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                                                   mIDInfoName9.getText().toString(),
                                                                                   mIDInfoNumber9.getText().toString(),
                                                                                   mIDInfoNationality9.getText().toString(),
                                                                                   mIDInfoBirthday9.getText().toString(),
                                                                                   mIDInfoAddress9.getText().toString(),
                                                                                   mIDInfoSex9.getText().toString(),
                                                                                   mOrderNumberEditText9.getText().toString(),
                                                                                   mAddNameEditText9.getText().toString(),
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "");

                                                        // Tenth and last slot. Paths beyond ten are never
                                                        // saved, because no deeper guard exists.
                                                        if(mSelectPaths.size() > 9) {
                                                        Tools.saveIDCardInfomation(IDCardBatchResultActivity.this,
                                                                                   mIDInfoName10.getText().toString(),
                                                                                   mIDInfoNumber10.getText().toString(),
                                                                                   mIDInfoNationality10.getText().toString(),
                                                                                   mIDInfoBirthday10.getText().toString(),
                                                                                   mIDInfoAddress10.getText().toString(),
                                                                                   mIDInfoSex10.getText().toString(),
                                                                                   mOrderNumberEditText10.getText().toString(),
                                                                                   mAddNameEditText10.getText().toString(),
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "",
                                                                                   "");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Code 1012 is posted only after every save call has returned, so the
                            // screen closes after the writes are done.
                            Message message = new Message();
                            message.arg1 = 1012;
                            mMyHandler.sendMessage(message);
                        }
                    }).start();
                    break;
                // finish() leads to onDestroy, which dismisses the saving dialog still on screen.
                case 1012:
                    finish();
                    break;
            }
        }
    }

    /**
     * Dispatches on view id. Only the back image and the save text are wired to this listener, in
     * initView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_back_imageView) {
                finish();
        } else if (id == R.id.save_excel_tv) {
                gotoSaveInfo();
        }
    }

    /**
     * Saving requires external storage to report MEDIA_MOUNTED; otherwise the toast is the only
     * effect and nothing is written. The save is routed through code 1011, so the dialog is on
     * screen before the worker starts.
     */
    private void gotoSaveInfo() {
        String SDState = Environment.getExternalStorageState();
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            mLoadProgressDialog = LoadProgress.createDialog(IDCardBatchResultActivity.this, "正在保存...");
            mLoadProgressDialog.show();

            Message message = new Message();
            message.arg1 = 1011;
            mMyHandler.sendMessage(message);
        } else {
            Toast.makeText(this, "SD卡不可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests up to two express ads at full width with automatic height. Loading and showing are
     * separate steps: onADLoaded picks one ad and renders it, and onRenderSuccess places it in the
     * container. A failure to get any ad can hand over to the KS loader once.
     */
    private void LoadGDTBannerAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_BANNER_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError errCode) {
                // Logs the SDK's error code and message. Nothing is shown in the container in this
                // case.
                Log.e(TAG, "onNoAD，error code: " + errCode.getErrorCode() + "，error msg: " + errCode.getErrorMsg());

                // The shared flag allows only one fallback across both networks, so a GDT failure
                // that follows a KS failure ends the attempts.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null && adList.size() > 0) {

                    // The earlier view is destroyed before it is replaced, so only the newest
                    // chosen ad stays alive.
                    if (mBannerExpressADView != null) {
                        mBannerExpressADView.destroy();
                    }

                    Random random = new Random();
                    // nextInt(size) picks an index from 0 to size-1. With two ads returned, each
                    // has a one-in-two chance; with one ad, index 0 is the only choice.
                    int randomNum = random.nextInt(adList.size());

                    mBannerExpressADView = adList.get(randomNum);
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // Clears any earlier banner, then inserts mBannerExpressADView, the view picked in
                // onADLoaded, rather than the callback argument. The null checks cover a callback
                // arriving with no container or no chosen view.
                if (mGDTBannerContainer != null) {
                    mGDTBannerContainer.removeAllViews();

                    if(mBannerExpressADView != null) {
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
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

        });

        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                                               .setAutoPlayPolicy(0)    // WIFI网络下自动播放视频
                                               .setAutoPlayMuted(true) // 自动播放时为静音
                                               .build());
        nativeExpressAD.loadAD(2); // 拉取广告，参数为拉取广告数量
    }

    /**
     * Requests two feed ads and shows the first one's view in the KS container. Only onError
     * triggers the fallback to GDT; an empty result just logs.
     */
    private void LoadKSBannerAd() {
        KsScene scene = new KsScene.Builder(0L) // 广告位 ID
                .adNum(2) // 请求信息流广告数量
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, code + "-" + msg);
                // The same shared flag as in the GDT loader, so KS failing after GDT has already
                // failed does not loop back.
                if (!mAdFallbackTried) {
                    mAdFallbackTried = true;
                    LoadGDTBannerAd();
                }
            }

           @Override
           public void onFeedAdLoad(List<KsFeedAd> adList) {
                // A null or empty list returns early without setting the flag or trying GDT, so
                // this case leaves no banner.
                if (adList == null || adList.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                // Only the first ad is used; any second ad from the two requested is ignored.
                KsFeedAd feedAd = adList.get(0);
                feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                                                  .videoSoundEnable(false) // 视频播放无声音
                                                  .dataFlowAutoStart(false) // 移动网络下不自动播放
                                                  .build());
                // Of these callbacks, only a dislike changes anything: it empties the container,
                // hiding the banner.
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onDislikeClicked() {
                        // 移除广告视图
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onAdClicked() {
                        // 广告被点击的回调
                    }

                    @Override
                    public void onAdShow() {
                        // 广告曝光的回调
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                        // 弹出应用下载二次确认弹窗的回调
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        // 关闭应用下载二次确认弹窗的回调
                    }
                });

                // addView throws if the view already has a parent, so a view still attached
                // elsewhere is skipped. Otherwise the container is cleared first, so only one
                // banner shows.
                View view = feedAd.getFeedView(IDCardBatchResultActivity.this);
                if (view != null && view.getParent() == null) {
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(view);
                }
                }
        });
    }

    /**
     * Dismisses any dialog still showing, so it is not left attached to a destroyed window,
     * detaches both ad containers and destroys the express-ad view. A worker still running can
     * post to mMyHandler after this; each recognition step checks isFinishing before it starts
     * another slot.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }

        if (mGDTBannerContainer != null) {
            mGDTBannerContainer.removeAllViews();
        }

        if(mBannerExpressADView != null) {
            mBannerExpressADView.destroy();
        }

        if(mKSBannerContainer != null) {
            mKSBannerContainer.removeAllViews();
        }

        // System.gc() only asks the runtime to collect, and the runtime may ignore the request.
        System.gc();
    }
}
