/*
 * Runs a paid lookup of dishonest-debtor records by name and ID number, and shows banner and
 * native ads around the results. A tap on the check button builds a signed order and runs the
 * Alipay PayTask on a worker thread. After a "9000" status, a second worker confirms the payment
 * with AuthService, fetches the records into mResultJson and posts a message to MyHandler. On the
 * main thread, MyHandler turns that JSON into CredibleItemModel rows, or shows the failure text in
 * mTips. The state shared between the threads is mResultJson, mTips and the arg1 codes 1000, 1001
 * and 1002. Ads load from two SDKs, and each slot falls back to the other provider once.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.adapter.CredibleListAdapter;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.model.CredibleItemModel;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.support.OrderInfoUtil2_0;
import com.ixvevik.ai.idcardrecognition.support.PayResult;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that takes a name and an ID number, collects payment, then lists matching
 * dishonest-debtor records under a header that shows a summary line and a native ad.
 */
public class CrediblePersonCheckActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "CrediblePersonCheck";

    private ImageView mBackImageView = null;
    private EditText mInputIdCardNumberEditText = null;
    private EditText mInputNameEditText = null;
    private Button mCheckButton = null;

    private ListView mListView = null;
    private CredibleListAdapter mCredibleListAdapter = null;
    private ArrayList<CredibleItemModel> mModelLists = null;

    /**
     * Written by the payment-confirmation worker thread just before it posts 1001, and read by
     * MyHandler when it handles that message.
     */
    private JSONObject mResultJson;

    /**
     * Set by the worker threads before they post 1002, and shown as both a toast and the header
     * text. If an attempt fails without assigning it, the value from the last attempt is shown
     * again.
     */
    private String mTips = "";

    private Dialog mLoadProgressDialog = null;

    private View mHeadView = null;
    private TextView mResultTextView = null;

    /**
     * Created in initData on the main thread, so its messages run there and it may touch views
     * that the worker threads must not.
     */
    private MyHandler mMyHandler = null;

    private RelativeLayout mGDTBannerContainer = null;
    private NativeExpressADView mBannerExpressADView = null;

    private FrameLayout mKSBannerContainer = null;

    private RelativeLayout mGDTNativeContainer = null;
    private NativeExpressADView mNativeExpressADView = null;

    private FrameLayout mKSNativeContainer = null;
    /**
     * One flag per ad slot, shared by both providers' load methods, so each slot gets at most one
     * fallback. For example, if the com.qq.e banner reports no ad, the flag is set and
     * LoadKSBannerAd runs; if that also fails, the flag is already true and loading stops instead
     * of bouncing back and forth.
     */
    private boolean mNativeFallbackTried = false;
    private boolean mBannerFallbackTried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_credible_person_check);

        initView();

        initData();

        // nextInt(2) returns 0 or 1, which picks one of two pairings. Each provider fills one
        // slot, either com.qq.e banner with KS native, or KS banner with com.qq.e native.
        if(Tools.isShowAd()) {
            int index = new Random().nextInt(2);
            if(1 == index) {
                LoadGDTBannerAd();
                LoadKSNativeAd();
            }else {
                LoadKSBannerAd();
                LoadGDTNativeAd();
            }
        }
    }

    private void initView(){
        mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mInputIdCardNumberEditText = (EditText) findViewById(R.id.id_card_number_EditText);
        mInputNameEditText = (EditText) findViewById(R.id.name_EditText);
        mCheckButton = (Button) findViewById(R.id.check_button);
        mCheckButton.setOnClickListener(this);

        mGDTBannerContainer = (RelativeLayout) findViewById(R.id.gdt_banner_container);
        mKSBannerContainer = (FrameLayout) findViewById(R.id.ks_banner_container);
        // The header holds the result text and both native ad containers, so the native ad scrolls
        // with the list rather than staying fixed.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.credible_headview, null, false);
        mResultTextView = mHeadView.findViewById(R.id.check_result_tv);
        mGDTNativeContainer = mHeadView.findViewById(R.id.gdt_native_container);
        mKSNativeContainer = mHeadView.findViewById(R.id.ks_native_container);

        mListView = (ListView) findViewById(R.id.listView);
        // Added before initData calls setAdapter, which older ListView versions require. Passing
        // false makes the header unselectable, so it does not react to taps like a row.
        mListView.addHeaderView(mHeadView, null, false);
    }

    private void initData(){
        mMyHandler = new MyHandler();

        mLoadProgressDialog = LoadProgress.createDialog(this, getString(R.string.harding_loading));

        mModelLists = new ArrayList<CredibleItemModel>();
        // The adapter holds the same list object, so MyHandler only has to clear or refill
        // mModelLists and call notifyDataSetChanged.
        mCredibleListAdapter = new CredibleListAdapter(this, mModelLists);
        mListView.setAdapter(mCredibleListAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_back_imageView) {
                this.finish();
        } else if (id == R.id.check_button) {
                gotoCheckIdName();
        }
    }

    /**
     * Dispatches on msg.arg1, not msg.what. 1000 shows the progress dialog, 1001 renders
     * mResultJson, and 1002 shows mTips and empties the list. Any other code is ignored.
     */
    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    if (null != mLoadProgressDialog) {
                        mLoadProgressDialog.show();
                    }
                break;
                case 1001:
                    if (null != mLoadProgressDialog && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }

                    // If the query returned null, the dialog is still dismissed, but the list and
                    // header keep what they showed before.
                    if(null != mResultJson) {
                        mModelLists.clear();
                        int status = mResultJson.optInt("status", -1);
                        if(0 == status) {
                            try {
                                // getJSONObject throws JSONException instead of returning null
                                // when "result" is missing, so that case goes to the catch below
                                // and the header text stays unchanged.
                                JSONObject jsonObject = mResultJson.getJSONObject("result");
                                if(null != jsonObject) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                                    if(null != jsonArray) {
                                        if(jsonArray.length() > 0){
                                            // For example, a list of 3 entries with realname "张三"
                                            // gives "查找到 3 条姓名是 张三 的失信记录！" in red. An empty or
                                            // absent list gives "没有信息" in green.
                                            mResultTextView.setText("查找到 " + jsonArray.length() + " 条姓名是 " + jsonObject.optString("realname") + " 的失信记录！");
                                            mResultTextView.setTextColor(getResources().getColor(R.color.color_match_red));
                                            for(int i = 0; i < jsonArray.length(); i++){
                                                CredibleItemModel model = new CredibleItemModel();
                                                // getString throws if an entry lacks any of these
                                                // keys. The loop then stops in the catch, and the
                                                // entries added so far still reach the adapter
                                                // through the notify call after the try.
                                                model.setAge(jsonArray.optJSONObject(i).getString("age"));
                                                model.setBaseonno(jsonArray.optJSONObject(i).getString("baseonno"));
                                                model.setBaseonorg(jsonArray.optJSONObject(i).getString("baseonorg"));
                                                model.setCaseid(jsonArray.optJSONObject(i).getString("caseid"));
                                                model.setCaseno(jsonArray.optJSONObject(i).getString("caseno"));
                                                model.setCourt(jsonArray.optJSONObject(i).getString("court"));
                                                model.setDescription(jsonArray.optJSONObject(i).getString("description"));
                                                model.setDuty(jsonArray.optJSONObject(i).getString("duty"));
                                                model.setFilingdate(jsonArray.optJSONObject(i).getString("filingdate"));
                                                model.setIdcard(jsonArray.optJSONObject(i).getString("idcard"));
                                                model.setLegalperson(jsonArray.optJSONObject(i).getString("legalperson"));
                                                model.setLegalpersonidcard(jsonArray.optJSONObject(i).getString("legalpersonidcard"));
                                                model.setPerformance(jsonArray.optJSONObject(i).getString("performance"));
                                                model.setProvince(jsonArray.optJSONObject(i).getString("province"));
                                                model.setPubdate(jsonArray.optJSONObject(i).getString("pubdate"));
                                                model.setSex(jsonArray.optJSONObject(i).getString("sex"));

                                                mModelLists.add(model);
                                            }
                                        }else{
                                            mResultTextView.setText("没有信息");
                                            mResultTextView.setTextColor(getResources().getColor(R.color.color_match_green));
                                        }
                                    }else{
                                        mResultTextView.setText("没有信息");
                                        mResultTextView.setTextColor(getResources().getColor(R.color.color_match_green));
                                    }
                                }else{
                                    mResultTextView.setText("没有信息");
                                    mResultTextView.setTextColor(getResources().getColor(R.color.color_match_green));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            // A non-zero or missing status shows the server's "msg" text, or an
                            // empty string if there is none.
                            String desc = mResultJson.optString("msg", "");
                            mResultTextView.setText(desc);
                            mResultTextView.setTextColor(getResources().getColor(R.color.color_match_green));
                        }

                        mCredibleListAdapter.notifyDataSetChanged();
                    }
                break;
                case 1002:
                    if (null != mLoadProgressDialog && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // The failure text is also put in the header, and the list is cleared, so no
                    // earlier results stay on screen next to a failed attempt.
                    Toast.makeText(CrediblePersonCheckActivity.this, mTips, Toast.LENGTH_SHORT).show();
                    mResultTextView.setText(mTips);
                    mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
                    mModelLists.clear();
                    mCredibleListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Runs on the main thread from the check button. It validates input, queues the progress
     * dialog, signs the order, and hands all blocking work to worker threads that report back
     * through mMyHandler.
     */
    private void gotoCheckIdName(){
        final String idCardNumber = mInputIdCardNumberEditText.getText().toString();
        final String name = mInputNameEditText.getText().toString();

        // Only the name is required. An empty ID number is passed on to the query unchanged.
        if(TextUtils.isEmpty(name)){
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown through the handler queue, so it appears after this method returns
        // and the payment thread has started.
        Message msg = new Message();
        msg.arg1 = 1000;
        mMyHandler.sendMessage(msg);

        /**
         * 这里生成订单参数
         */
        Map<String, String> params = OrderInfoUtil2_0.buildOrderCrediblePerson("YOUR_ALIPAY_APP_ID", true);
        final String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        // The signature covers the same params map that produced orderParam, so the map must not
        // change between these two calls.
        final String sign = OrderInfoUtil2_0.getSign(params, GlobalInfo.getAlipayKey(this), true);
        // The signature is appended as one more query parameter, which gives the single string
        // that payV2 takes.
        final String orderInfo = orderParam + "&" + sign;

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CrediblePersonCheckActivity.this);
                // payV2 blocks until the payment UI finishes, and then returns the status and
                // result map that PayResult parses.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                PayResult payResult = new PayResult(result);

                final String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                final String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // A further thread is started because the confirmation and record queries
                    // below are network calls. This runnable is itself already off the main
                    // thread.
                    new Thread(new Runnable() {
                        String orderID = "";
                        @Override
                        public void run() {
                            try {
                                // orderID stays "" if resultInfo is empty or does not parse, and
                                // that empty value is still sent to alipayHavePay below.
                                if (!TextUtils.isEmpty(resultInfo)) {
                                    JSONObject object = new JSONObject(resultInfo);
                                    JSONObject appPayRes = object.optJSONObject("alipay_trade_app_pay_response");
                                    if(null != appPayRes) {
                                        orderID = appPayRes.optString("trade_no", "");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The server confirms the payment by trade number. An empty reply is
                            // taken to mean the payment outcome is unknown.
                            String result = AuthService.alipayHavePay("人脸核验", "ZFB", orderID);

                            if(!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.optInt("code", -1);
                                    // Only code 200 counts as confirmed. Member status is set to 1
                                    // before the record query, so it is recorded even if the query
                                    // then returns null.
                                    if(200 == code) {
                                        GlobalInfo.setMemberStatus(MyApplication.getContext(), 1);

                                        // 查询失信记录
                                        mResultJson = AuthService.getCrediblePersonCheckResult(CrediblePersonCheckActivity.this, idCardNumber, name);

                                        Message msg1 = new Message();
                                        msg1.arg1 = 1001;
                                        mMyHandler.sendMessage(msg1);
                                        // Returns here so that a successful lookup does not also
                                        // post the 1002 failure message below.
                                        return;
                                    }else{
                                        // A non-200 reply shows its "desc" field after the "失败："
                                        // prefix, or nothing after it if the field is missing.
                                        String mess = jsonObject.optString("desc", "");
                                        mTips = "失败：" + mess;
                                    }
                                } catch (JSONException e) {
                                    // If the reply is not JSON, mTips is not assigned, so the 1002
                                    // message shows whatever text it last held.
                                    e.printStackTrace();
                                }
                            }else {
                                // No server reply means the payment may have gone through, so the
                                // text points the user to support instead of calling it a failure.
                                mTips = "支付结果未知，请联系客服：13800000000，协助查询！";
                            }

                            Message msg = new Message();
                            msg.arg1 = 1002;
                            mMyHandler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    // Any status other than "9000" skips the server confirmation and the record
                    // query entirely.
                    Log.i(TAG, "支付失败");

                    mTips = "支付失败";
                    Message msg = new Message();
                    msg.arg1 = 1002;
                    mMyHandler.sendMessage(msg);
                }
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // payV2 blocks until the user leaves the payment UI, so calling it on the main thread
        // would freeze the screen.
        payThread.start();
    }

    /**
     * Loads the banner from the com.qq.e SDK. The view is kept in mBannerExpressADView once it
     * loads, and added to mGDTBannerContainer only after it renders.
     */
    private void LoadGDTBannerAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // Falls back to the KS banner once. The flag is shared with LoadKSBannerAd, so a
                // later KS failure does not call back here.
                if (!mBannerFallbackTried) {
                    mBannerFallbackTried = true;
                    LoadKSBannerAd();
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if(null != list && list.size() > 0){
                    // The previous view is destroyed before the field is replaced, so a second
                    // load does not leave the old ad view alive.
                    if(null != mBannerExpressADView){
                        mBannerExpressADView.destroy();
                    }

                    // With loadAD(1) the list usually holds one view, and then nextInt(1) is
                    // always 0.
                    int index = new Random().nextInt(list.size());
                    mBannerExpressADView = list.get(index);
                    mBannerExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if(null != mGDTBannerContainer){
                    mGDTBannerContainer.removeAllViews();
                    // The stored field is added, not the callback argument, so only the most
                    // recently chosen view is shown.
                    if(null != mBannerExpressADView){
                        mGDTBannerContainer.addView(mBannerExpressADView);
                    }
                }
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
        });
        // Video creatives play muted. The auto-play policy value is passed to the SDK as it
        // stands.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(1);
    }

    /**
     * Loads one KS feed ad into mKSBannerContainer, and falls back once to the com.qq.e banner on
     * error.
     */
    private void LoadKSBannerAd(){
        long posId = 6361000046L;
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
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
                // An empty result is only logged and does not trigger the fallback, so the banner
                // slot stays empty.
                if(null == list || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                KsFeedAd ad = list.get(0);

                // Video sound is off, and dataFlowAutoStart is off, so the video does not start by
                // itself.
                ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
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
                        // Tapping dislike removes the ad. The slot is not refilled.
                        mKSBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });

                View feedView = ad.getFeedView(CrediblePersonCheckActivity.this);
                // addView throws if the view already has a parent, so a feed view that is still
                // attached elsewhere is skipped.
                if(feedView != null && feedView.getParent() == null){
                    mKSBannerContainer.removeAllViews();
                    mKSBannerContainer.addView(feedView);
                }
            }
        });
    }

    /**
     * Same flow as the banner loader, but for the native slot inside the list header, and it asks
     * for two ads.
     */
    private void LoadGDTNativeAd() {
        NativeExpressAD nativeExpressAD_ = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
                // Shares mNativeFallbackTried with LoadKSNativeAd, so the native slot tries the
                // other provider at most once.
                if (!mNativeFallbackTried) {
                    mNativeFallbackTried = true;
                    LoadKSNativeAd();
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if(null != list && list.size() > 0){
                    if(null != mNativeExpressADView){
                        mNativeExpressADView.destroy();
                    }

                    // With loadAD(2), up to two views come back, and one is picked at random. For
                    // example, with a size of 2, nextInt gives 0 or 1.
                    int index = new Random().nextInt(list.size());
                    mNativeExpressADView = list.get(index);
                    mNativeExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if(null != mGDTNativeContainer){
                    mGDTNativeContainer.removeAllViews();
                    if(null != mNativeExpressADView){
                        mGDTNativeContainer.addView(mNativeExpressADView);
                    }
                }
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
        });
        nativeExpressAD_.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD_.loadAD(2);
    }

    /**
     * Asks KS for two feed ads for the header's native slot but only shows the first. It falls
     * back once to the com.qq.e native ad on error.
     */
    private void LoadKSNativeAd(){
        long posId = 6361000041L;
        KsScene scene = new KsScene.Builder(posId).adNum(2).build();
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
                if(null == list || list.isEmpty()) {
                    Log.e(TAG, "广告数据为空");
                    return;
                }

                KsFeedAd ad = list.get(0);

                ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(false)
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
                        mKSNativeContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });

                View feedView = ad.getFeedView(CrediblePersonCheckActivity.this);
                // Same parent check as the banner, since a view that is already attached cannot be
                // added again.
                if(feedView != null && feedView.getParent() == null){
                    mKSNativeContainer.removeAllViews();
                    mKSNativeContainer.addView(feedView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ad views are detached from their containers first, and then the com.qq.e views are
        // destroyed. The KS containers are only cleared, because no KS object is kept in a field.
        if(null != mGDTBannerContainer){
            mGDTBannerContainer.removeAllViews();
        }
        if(null != mBannerExpressADView){
            mBannerExpressADView.destroy();
        }

        if(null != mGDTNativeContainer){
            mGDTNativeContainer.removeAllViews();
        }
        if(null != mNativeExpressADView){
            mNativeExpressADView.destroy();
        }

        if(null != mKSBannerContainer){
            mKSBannerContainer.removeAllViews();
        }
        if(null != mKSNativeContainer){
            mKSNativeContainer.removeAllViews();
        }

        System.gc();
    }
}
