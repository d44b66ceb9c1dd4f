/*
 * Runs a paid phone-number status lookup and shows ad placements around it. A tap on the check
 * button validates the number and opens a pay-method popup. WeChat results come back as a
 * broadcast, and Alipay results come from a worker thread. Either success path queries
 * AuthService.checkMobStatus on a worker thread, stores the parsed reply in mResultJson, and posts
 * messages to MyHandler, which updates the dialog and result text on the UI thread. The ad loaders
 * fill their containers from SDK callbacks, and the payment-failure paths trigger interstitials.
 */
package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.bean.DislikeInfo;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import com.ixvevik.ai.idcardrecognition.service.AuthService;
import com.ixvevik.ai.idcardrecognition.support.OrderInfoUtil2_0;
import com.ixvevik.ai.idcardrecognition.support.PayResult;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.SystemUtil;
import com.ixvevik.ai.idcardrecognition.tools.Tools;
import com.ixvevik.ai.idcardrecognition.wxapi.WX_Pay;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the back button, the check button and the three popup
 * rows all go through the single onClick dispatcher.
 */
public class PhoneStatusCheckActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "PhoneStatusCheck";
	private ImageView mBackImageView = null;
	private EditText mInputPhoneEditText = null;
	private Button mCheckButton = null;
	private Dialog mLoadProgressDialog = null;
	private TextView mResultTextView = null;
	private MyHandler mMyHandler = null;
	/**
	 * Shared between threads: a worker thread writes the parsed server reply here before it posts
	 * message 1001, and MyHandler reads it when that message arrives. It is null when the reply
	 * was empty or not valid JSON.
	 */
	private JSONObject mResultJson;
	/**
	 * A second, separate inflation of the screen layout, used only as the anchor passed to
	 * showAsDropDown in PhoneStatusCheck.
	 */
	private View mParentView = null;
	private PopupWindow mPayPopWindow = null;
	private RelativeLayout mWxLayout = null;
	private RelativeLayout mAliLayout = null;
	private RelativeLayout mCancelPayLayout = null;

	private FrameLayout mKSBannerContainer = null;			//快手Banner广告容器
	private RelativeLayout mGDTNativeContainer = null;	//广点通原生信息流广告容器
	private NativeExpressADView mNativeExpressADView;

	private FrameLayout mKSNativeContainer = null;		//快手原生信息流广告容器


	private RelativeLayout mHWNativeContainer = null;	//华为原生信息流广告容器
	private FrameLayout mHonorNativeContainer = null;	//荣耀原生信息流广告容器

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver only hears WeChat pay
	 * results while this screen exists.
	 */
	private MyReceiver mMyReceiver = new MyReceiver();
	private IntentFilter mIntentFilter = new IntentFilter();
	UnifiedInterstitialAD iad;
	private InterstitialAd mHWInterstitialAd = null;
	private PictureTextExpressAd mHonorPictureTextExpressAd = null;
	/**
	 * Holds the last loaded native ad so it can be destroyed before a newer one replaces it.
	 */
	private NativeAd globalNativeAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver must be registered before any payment can start, because the WeChat result
		// arrives as this broadcast action and is handled by MyReceiver.
		mIntentFilter.addAction("com.ixvevik.ai.idcardrecognition.weixinpay");
		registerReceiver(mMyReceiver, mIntentFilter);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone_status_check);
		initView();
		initData();
		LoadHWNativeAd();		//加载华为原生广告
		// A member status of 1 is what MyReceiver stores after a successful WeChat payment. With
		// that status, the next creation of this screen also loads the NativeExpressAD feed ad.
		if(1 == GlobalInfo.getMemberStatus(MyApplication.getContext()))
		{
			LoadGDTNativeAd();	//加载广点通原生信息流广告
		}
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.go_back_imageView);
		mBackImageView.setOnClickListener(this);
		mInputPhoneEditText = (EditText) findViewById(R.id.phone_EditText);
		mCheckButton = (Button) findViewById(R.id.check_button);
		mCheckButton.setOnClickListener(this);
		mResultTextView = (TextView) findViewById(R.id.check_result_tv);
		mParentView = LayoutInflater.from(this).inflate(R.layout.activity_phone_status_check, null,false);
		View mPopWindowView = LayoutInflater.from(this).inflate(R.layout.select_aliwx_layout, null,false);
		// The popup fills the whole window, and setOutsideTouchable lets touches outside its
		// content dismiss it.
		mPayPopWindow = new PopupWindow(mPopWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPayPopWindow.setOutsideTouchable(true);
		mWxLayout = (RelativeLayout) mPopWindowView.findViewById(R.id.wxpay_layout);
		mWxLayout.setOnClickListener(this);
		mAliLayout = (RelativeLayout) mPopWindowView.findViewById(R.id.alipay_layout);
		mAliLayout.setOnClickListener(this);
		mCancelPayLayout = (RelativeLayout) mPopWindowView.findViewById(R.id.cancel_pay_layout);
		mCancelPayLayout.setOnClickListener(this);

		mKSBannerContainer = (FrameLayout) findViewById(R.id.ks_banner_container);
		mGDTNativeContainer = (RelativeLayout) findViewById(R.id.gdt_native_container);
		mKSNativeContainer = (FrameLayout) findViewById(R.id.ks_native_container);

		mHWNativeContainer = (RelativeLayout) findViewById(R.id.hw_native_container_top);
		mHonorNativeContainer = (FrameLayout) findViewById(R.id.honor_native_container_top);

	}

	/**
	 * The handler is constructed here, on the main thread, so it binds to the main looper.
	 * Messages posted from the payment and query threads are therefore handled where views may be
	 * touched.
	 */
	private void initData() {
		mMyHandler = new MyHandler();
		mLoadProgressDialog = LoadProgress.createDialog(this,getString(R.string.harding_loading));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.go_back_imageView) {
			finish();
		} else if (id == R.id.check_button) {
			// Resets the result text before validation, so a rejected number also clears the
			// previous result.
			mResultTextView.setText("------");
			PhoneStatusCheck();
		} else if (id == R.id.wxpay_layout) {
			// Starts the payment first and then closes the popup; the pay flow itself does not
			// depend on the popup still showing.
			gotoWxPay();
			if(null != mPayPopWindow  && mPayPopWindow.isShowing())
			{
				mPayPopWindow.setFocusable(false);
				mPayPopWindow.dismiss();
			}
		} else if (id == R.id.alipay_layout) {
			gotoAliPay();
			if(null != mPayPopWindow  && mPayPopWindow.isShowing())
			{
				mPayPopWindow.setFocusable(false);
				mPayPopWindow.dismiss();
			}
		} else if (id == R.id.cancel_pay_layout) {
			if(null != mPayPopWindow  && mPayPopWindow.isShowing())
			{
				mPayPopWindow.setFocusable(false);
				mPayPopWindow.dismiss();
			}
		}
	}

	/**
	 * Only validates the input and toggles the pay popup; the actual query runs after a payment
	 * succeeds. Validation checks only emptiness and a length of exactly 11 characters, so a
	 * 10-character entry is rejected, while 11 letters would pass.
	 */
	private void PhoneStatusCheck() {
		//判断手机号是否为空
		String mPhoneNum = mInputPhoneEditText.getText().toString();
		if (TextUtils.isEmpty(mPhoneNum)) {
			Toast.makeText(this,"手机号码不能为空",Toast.LENGTH_SHORT).show();
			return;
		}
		else if (11 != mPhoneNum.length()) {
			Toast.makeText(this,"手机号码位数不正确",Toast.LENGTH_SHORT).show();
			return;
		}
		// Acts as a toggle: if the popup is already open, pressing check again closes it instead
		// of reopening it.
		if(null != mPayPopWindow  && mPayPopWindow.isShowing())
		{
		   mPayPopWindow.setFocusable(false);
		   mPayPopWindow.dismiss();
		}else {
			mPayPopWindow.showAsDropDown(mParentView,0,40);
		}
	}

	/**
	 * Posts message 1000 at once so the wait dialog appears before the blocking PayTask call
	 * starts on a worker thread. Every outcome later posts either 1001 or 1002, and both of those
	 * dismiss the dialog.
	 */
	private void gotoAliPay() {
		//显示等待对话框，通知用户
		Message mShowWaitMessage = new Message();
		mShowWaitMessage.arg1 = 1000;
		mMyHandler.sendMessage(mShowWaitMessage);
		Map<String,String> mOrderMap = OrderInfoUtil2_0.buildOrderPhoneStatusCheck("YOUR_ALIPAY_APP_ID",true);
		String orderParam = OrderInfoUtil2_0.buildOrderParam(mOrderMap);
		// The key read from GlobalInfo is passed to getSign together with the order map. The
		// signed string is joined to the order parameters with '&' to form the full order string
		// sent to payV2.
		String partner_id = GlobalInfo.getAlipayKey(this);
		String sign = OrderInfoUtil2_0.getSign(mOrderMap, partner_id, true);
		final String orderInfo = orderParam + "&" + sign;
		// payV2 blocks until the pay flow returns, which is why it runs on this thread and never
		// on the UI thread.
		Runnable mCheckPhoneStateRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PhoneStatusCheckActivity.this);
				// 调用支付接口，获取支付结果
				Map<String,String> result = alipay.payV2(orderInfo,true);
				PayResult payResult = new PayResult((Map<String, String>) result);
				final String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					//支付成功
					//执行查询，在查询线程执行后，发送消息到被订阅者
					Runnable mCheckStateRunnable = new Runnable() {

						// A second thread does the server query, so the first thread ends once the
						// payment result is known.
						@Override
						public void run() {
							// If the result JSON cannot be parsed or lacks the response object,
							// the trade number stays an empty string and is still sent to
							// checkMobStatus.
							String PayId = "";
							if(!TextUtils.isEmpty(resultInfo))
							{
								JSONObject mJsonAliPayResult;
								try {
									mJsonAliPayResult = new JSONObject(resultInfo);
									// This local mResultJson lives only inside the try block. The
									// assignment after the block writes to the activity field
									// instead.
									JSONObject mResultJson = mJsonAliPayResult.optJSONObject("alipay_trade_app_pay_response");
									if(null != mResultJson)
										PayId = mResultJson.optString("trade_no","");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							String mResult = AuthService.checkMobStatus(mInputPhoneEditText.getText().toString(), "ZFB", PayId);
							// Clears the field before parsing, so a stale result from an earlier
							// query is never shown when this reply is empty or malformed.
							mResultJson = null;
							if(!TextUtils.isEmpty(mResult))
							{
								try {
									mResultJson = new JSONObject(mResult);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							//拿到结果，通知订阅者结束等待对话框
							Message mUpdateUI = new Message();
							mUpdateUI.arg1 = 1001;
							mMyHandler.sendMessage(mUpdateUI);
						}

					};
					Thread mCheckOrderStatusThread = new Thread(mCheckStateRunnable);
					mCheckOrderStatusThread.start();
				} else {
					Log.i(TAG, "支付失败");
					//支付失败，通知订阅者结束等待对话框
					Message mUpdateUI = new Message();
					mUpdateUI.arg1 = 1002;
					mMyHandler.sendMessage(mUpdateUI);
				}
			}

		};
		Thread mPhoneCheckThread = new Thread(mCheckPhoneStateRunnable);
		mPhoneCheckThread.start();
	}

	/**
	 * The WeChat path has no direct result here; WX_Pay starts the payment, and the outcome
	 * returns through the broadcast that MyReceiver handles.
	 */
	private void gotoWxPay() {
		WX_Pay mWxPay = new WX_Pay(this);
		mWxPay.gotoPhoneStatusPayIdAndPay();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Loads one native ad and places the view built by Tools.createNativeView into the top
	 * container. The dislike callback and a tap on the tips label both clear the container.
	 */
	private void LoadHWNativeAd()
	{
		// 两个参数：上下文，广告位ID
		NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "q6th0ecry3");
		builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(NativeAd nativeAd) {
				// 一个广告对象NativeAd

				if (globalNativeAd != null) {
					globalNativeAd.destroy();
				}
				globalNativeAd = nativeAd;
				View nativeView = Tools.createNativeView(nativeAd, mHWNativeContainer);

				// If no view can be built, nothing is attached and the tips label stays in its
				// layout state.
				if(null != nativeView)
				{
					globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
						@Override
						public void onAdDisliked() {
							if(null != mHWNativeContainer)
								mHWNativeContainer.removeAllViews();
						}
					});
					if(null != mHWNativeContainer)
					{
						mHWNativeContainer.removeAllViews();
						mHWNativeContainer.addView(nativeView);
						final TextView tips_tv = (TextView)findViewById(R.id.ad_hw_tips);
						tips_tv.setVisibility(View.VISIBLE);
						tips_tv.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View view) {
								mHWNativeContainer.removeAllViews();
								tips_tv.setVisibility(View.GONE);
							}
						});
					}
				}
			}
		}).setAdListener(new AdListener() {
			@Override
			public void onAdFailed(int errorCode) {
				Log.e(TAG, "onAdFailed:" + errorCode);
			}
		});

		// 设置是否静音播放
		VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
				.setStartMuted(true)
				.build();

		NativeAdConfiguration options = new NativeAdConfiguration.Builder()
				.setChoicesPosition(2)
				.setVideoConfiguration(videoConfiguration)
				.setRequestMultiImages(true)
				.build();

		builder.setNativeAdOptions(options).build().loadAd(new AdParam.Builder().build());
	}

	/**
	 * Requests up to two feed ads for the banner slot but shows only the first one in the list.
	 */
	private void LoadKSBannerAd()
	{
		long posId = 6361000046L;
		KsScene scene = new KsScene.Builder(posId).adNum(2).build();
		KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
			@Override
			public void onError(int i, String s) {
				Log.e(TAG, i+"-"+s);
			}

			@Override
			public void onFeedAdLoad(List<KsFeedAd> list) {
				if(null != list && !list.isEmpty())
				{
					KsFeedAd ad = list.get(0);
					// Sound is off, and video does not autostart on mobile data.
					KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
							.videoSoundEnable(false)
							.dataFlowAutoStart(false)
							.build();
					ad.setVideoPlayConfig(adVideoPlayConfig);
					ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
						@Override
						public void onAdClicked() {
						}

						@Override
						public void onAdShow() {
							findViewById(R.id.ad_banner_tips1).setVisibility(View.VISIBLE);
						}

						@Override
						public void onDislikeClicked() {
							mKSBannerContainer.removeAllViews();
							findViewById(R.id.ad_banner_tips1).setVisibility(View.GONE);
						}

						@Override
						public void onDownloadTipsDialogShow() {
						}

						@Override
						public void onDownloadTipsDialogDismiss() {
						}
					});
					View mBannerView = ad.getFeedView(PhoneStatusCheckActivity.this);
					// The parent check matters because Android throws if a view that already has a
					// parent is added to another container.
					if(null != mBannerView && mBannerView.getParent() == null)
					{
						mKSBannerContainer.removeAllViews();
						mKSBannerContainer.addView(mBannerView);
					}
				}
				else
					Log.e(TAG,"广告数据为空");
			}
		});
	}

	/**
	 * Requests two express ads and renders one of them chosen at random. Once rendering succeeds,
	 * the chosen view is added to mGDTNativeContainer.
	 */
	private void LoadGDTNativeAd()
	{
		ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
		NativeExpressAD nativeExpressAD = new NativeExpressAD(this, adSize, "2052048093778781", new NativeExpressAD.NativeExpressADListener() {
			@Override
			public void onNoAD(AdError error) {
				Log.e(TAG, "onNoAD，" + "error code: " + error.getErrorCode() +
						"，error msg: " + error.getErrorMsg());
			}

			@Override
			public void onADLoaded(List<NativeExpressADView> ads) {
				if (ads != null && ads.size() > 0) {
					// Destroys the previously shown view before replacing it, so repeated loads do
					// not keep old ad views alive.
					if (mNativeExpressADView != null) {
						mNativeExpressADView.destroy();
					}
					int mNativeTotalData = ads.size();
					Random random = new Random();
					// nextInt(size) returns an index from 0 to size-1. With two ads returned,
					// either index 0 or index 1 is picked.
					int mCurrentNum = random.nextInt(mNativeTotalData);
					mNativeExpressADView = ads.get(mCurrentNum);
					mNativeExpressADView.render();
				}
			}

			@Override
			public void onRenderFail(NativeExpressADView adView) {
			}

			@Override
			public void onADExposure(NativeExpressADView adView) {

			}

			@Override
			public void onRenderSuccess(NativeExpressADView adView) {
				// The chosen field view is added, not the adView argument. The container is
				// cleared first, so only one ad view is shown.
				if(null != mGDTNativeContainer)
				{
					mGDTNativeContainer.removeAllViews();
					if(null != mNativeExpressADView)
					{
						mGDTNativeContainer.addView(mNativeExpressADView);
						findViewById(R.id.ad_banner_tips2).setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onADClicked(NativeExpressADView adView) {

			}

			@Override
			public void onADClosed(NativeExpressADView adView) {
				findViewById(R.id.ad_banner_tips2).setVisibility(View.GONE);
			}

			@Override
			public void onADLeftApplication(NativeExpressADView adView) {

			}
		});
		nativeExpressAD.setVideoOption(new VideoOption.Builder()
				.setAutoPlayPolicy(0)
				.setAutoPlayMuted(true)
				.build());
		nativeExpressAD.loadAD(2);
	}

	/**
	 * Same flow as LoadKSBannerAd, but for the native slot, its own container and the
	 * ad_banner_tips3 label.
	 */
	private void LoadKSNativeAd()
	{
		long KSAdPosIdNavtive = 6361000041L;
		KsScene scene = new KsScene.Builder(KSAdPosIdNavtive).adNum(2).build();
		KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
			@Override
			public void onError(int i, String s) {
					Log.e(TAG, i+"-"+s);
			}

			@Override
			public void onFeedAdLoad(List<KsFeedAd> list) {
				if(null != list && !list.isEmpty())
				{
					KsFeedAd ad = list.get(0);
					KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
							.videoSoundEnable(false)
							.dataFlowAutoStart(false)
							.build();
					ad.setVideoPlayConfig(adVideoPlayConfig);
					ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
						@Override
						public void onAdClicked() {
						}

						@Override
						public void onAdShow() {
							findViewById(R.id.ad_banner_tips3).setVisibility(View.VISIBLE);
						}

						@Override
						public void onDislikeClicked() {
							mKSNativeContainer.removeAllViews();
							findViewById(R.id.ad_banner_tips3).setVisibility(View.GONE);
						}

						@Override
						public void onDownloadTipsDialogShow() {
						}

						@Override
						public void onDownloadTipsDialogDismiss() {
						}
					});
					View mBannerView = ad.getFeedView(PhoneStatusCheckActivity.this);
					if(null != mBannerView && mBannerView.getParent() == null)
					{
						mKSNativeContainer.removeAllViews();
						mKSNativeContainer.addView(mBannerView);
					}
				}
				else
					Log.e(TAG,"广告数据为空");

			}
		});
	}

	/**
	 * Creates a new interstitial each time it is called and shows it as soon as it is received. It
	 * is called from the payment-failure and cancel paths, and again as the fallback when
	 * InsertAdHWAd fails.
	 */
	private void InterstitialAd() {
		iad = new UnifiedInterstitialAD(this, "6022488395081235",
				new UnifiedInterstitialADListener() {
					@Override
					public void onADReceive() {
						// isValid is checked before show, so an ad received but no longer valid is
						// skipped.
						if (null != iad && iad.isValid()) {
							iad.show();
						}
					}

					@Override
					public void onVideoCached() {
					}

					@Override
					public void onNoAD(AdError error) {
						Log.e(TAG, "onNoAD, error code: "
								+ error.getErrorCode() + "error msg: "
								+ error.getErrorMsg());
					}

					@Override
					public void onADOpened() {
					}

					@Override
					public void onADExposure() {
					}

					@Override
					public void onADClosed() {
					}

					// A click on the ad also closes the interstitial.
					@Override
					public void onADClicked() {
						if (null != iad)
							iad.close();
					}

					@Override
					public void onADLeftApplication() {
					}

					@Override
					public void onRenderSuccess() {

					}

					@Override
					public void onRenderFail() {

					}
				});
		iad.setMediaListener(new UnifiedInterstitialMediaListener() {
			@Override
			public void onVideoStart() {
			}

			@Override
			public void onVideoReady(long videoDuration) {
			}

			@Override
			public void onVideoPause() {
			}

			@Override
			public void onVideoPageOpen() {
			}

			@Override
			public void onVideoPageClose() {
			}

			@Override
			public void onVideoLoading() {
			}

			@Override
			public void onVideoInit() {
			}

			@Override
			public void onVideoError(AdError error) {
			}

			@Override
			public void onVideoComplete() {
			}
		});
		iad.loadAD();
	}

	/**
	 * Loads an interstitial for the given slot and shows the first ad in the returned list with a
	 * default play config.
	 */
	private void ShowKSInsertAD(){
		long KSAdPosIdInsert = 6361000258L;
		KsScene scene = new KsScene.Builder(KSAdPosIdInsert).build();
		KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
			@Override
			public void onError(int i, String s) {
				Log.e(TAG, "onNoAD, error code: "
						+ i + "error msg: "
						+ s);
			}

			@Override
			public void onRequestResult(int i) {

			}

			@Override
			public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
				if (list != null && list.size() > 0) {
					KsInterstitialAd ksInterstitialAd = list.get(0);
					KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
					ksInterstitialAd.showInterstitialAd(PhoneStatusCheckActivity.this,playConfig);
				}
			}
		});
	}

	/**
	 * Builds a fresh InterstitialAd on each call and shows it in onAdLoaded once isLoaded is true.
	 */
	private void InsertAdHWAd()
	{
		// 1. 初始化插屏广告对象
		mHWInterstitialAd = new InterstitialAd(this);
		// 2. 设置adId
		mHWInterstitialAd.setAdId("o6y3jpibvm");
		// 3.创建广告请求对象
		AdParam adParam = new AdParam.Builder().build();
		// 4. 设置广告状态回调监听器
		mHWInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (null != mHWInterstitialAd && mHWInterstitialAd.isLoaded()) {
					mHWInterstitialAd.show(PhoneStatusCheckActivity.this);
				} else {
					Log.e(TAG, "Ad did not load");
				}
			}

			@Override
			public void onAdFailed(int errorCode) {
				Log.e(TAG, "Ad onAdFailed,"+errorCode);
				// A load failure falls back to the other interstitial, so a failed payment can
				// lead to InterstitialAd being called twice.
				InterstitialAd();
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdLeave() {
			}

			@Override
			public void onAdClosed() {
			}
		});
		// 5.加载广告
		mHWInterstitialAd.loadAd(adParam);
	}

	/**
	 * Clears the ad containers, destroys the express ad view and unregisters the receiver, pairing
	 * the registerReceiver call in onCreate. System.gc is only a request to the runtime.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != mGDTNativeContainer)
			mGDTNativeContainer.removeAllViews();
		if(null != mNativeExpressADView)
			mNativeExpressADView.destroy();
		if(null != mKSBannerContainer)
			mKSBannerContainer.removeAllViews();
		if(null != mKSNativeContainer)
			mKSNativeContainer.removeAllViews();
		unregisterReceiver(mMyReceiver);
		System.gc();
	}

	/**
	 * Dispatches on arg1 rather than what: 1000 shows the wait dialog, 1001 renders mResultJson,
	 * 1002 reports a payment failure, and 1003 only dismisses the dialog.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
				case 1000:	//显示对话框
					if(null != mLoadProgressDialog)
						mLoadProgressDialog.show();
					break;
				// Result rendering: a reply with success true and a data object shows "in network"
				// in green when status is 0. Any other status, including the default of -1 when
				// the key is missing, shows "not in network" in red.
				case 1001:	//结束对话框
					if(null != mLoadProgressDialog && mLoadProgressDialog.isShowing())
						mLoadProgressDialog.dismiss();
					if(null != mResultJson)
					{
						if(mResultJson.optBoolean("success",false))
						{
							JSONObject mResultDataJson = mResultJson.optJSONObject("data");
							if(null != mResultDataJson)
							{
								String mOpearator = mResultDataJson.optString("channel","");
								String mAttachAreaInfo = mResultDataJson.optString("desc","");
								int mResultCode = mResultDataJson.optInt("status",-1);
								if(0 == mResultCode)
								{
									mResultTextView.setText(mInputPhoneEditText.getText().toString()+"当前在网！ "+mOpearator+", "+mAttachAreaInfo);
									mResultTextView.setTextColor(getResources().getColor(R.color.color_match_green));
								}
								else
								{
									mResultTextView.setText(mInputPhoneEditText.getText().toString()+"当前不在网！ "+mOpearator+", "+mAttachAreaInfo);
									mResultTextView.setTextColor(getResources().getColor(R.color.color_match_red));
								}
							}
							else
							{
								mResultTextView.setText("查询无数据返回，请截图并联系客服！");
								mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
							}
						}
						else
						{
							// With success false, the text is code and message joined by an
							// underscore. A reply with neither key shows "-1_".
							int mErrorCode = mResultJson.optInt("code",-1);
							String mErrorMessage = mResultJson.optString("msg","");
							mResultTextView.setText(mErrorCode+"_"+mErrorMessage);
							mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
						}
					}
					else
					{
						mResultTextView.setText("查询无结果返回，请截图并联系客服！");
						mResultTextView.setTextColor(getResources().getColor(R.color.color_match_unknow));
					}
					break;
				// The payment-failure message also triggers the interstitial, and on matching
				// device brands a second interstitial when member status is 0.
				case 1002:	//结束等待框，提示支付失败
					if(null != mLoadProgressDialog && mLoadProgressDialog.isShowing())
						mLoadProgressDialog.dismiss();
					Toast.makeText(PhoneStatusCheckActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
					mResultTextView.setText("用户支付失败！");
					mResultTextView.setTextColor(getResources().getColor(R.color.color_black));
					if(Tools.isShowAd())	//弹插屏广告
						InterstitialAd();
					//仅华为荣耀机型展示插屏激励广告
					String currentBrand = SystemUtil.getDeviceBrand().toUpperCase();
					// The brand is upper-cased before the contains checks, so a brand reported in
					// lower or mixed case still matches.
					if(currentBrand.contains("HUAWEI") || currentBrand.contains("HONOR"))
					{
						if(0 == GlobalInfo.getMemberStatus(MyApplication.getContext()))
						{
							InsertAdHWAd();
						}
					}
					break;
				case 1003:	//失败或取消或未支付，结束掉对话框
					if(null != mLoadProgressDialog && mLoadProgressDialog.isShowing())
						mLoadProgressDialog.dismiss();
					break;
			}
		}

	}

	/**
	 * Handles WeChat pay results from the errCode extra: 0 means success, -2 means cancel, and
	 * every other value, including the -1 default when the extra is missing, takes the failure
	 * branch.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ixvevik.ai.idcardrecognition.weixinpay".equals(intent.getAction())) {
				final int ErrorCode = intent.getIntExtra("errCode", -1);
				switch (ErrorCode) {
					case 0: {
						//支付成功
						Toast.makeText(PhoneStatusCheckActivity.this,"支付成功",Toast.LENGTH_LONG).show();
						// Member status is set to 1 before the query runs, so from the next
						// creation of this screen onCreate will load the feed ad.
						GlobalInfo.setMemberStatus(MyApplication.getContext(),1);
						// The wait dialog is requested from inside the worker thread. The handler
						// still shows it on the UI thread before the blocking query returns.
						Runnable mWxPayResultRunnable = new Runnable() {
							@Override
							public void run() {
								//显示等待对话框
								Message mShowWaitMessage = new Message();
								mShowWaitMessage.arg1 = 1000;
								mMyHandler.sendMessage(mShowWaitMessage);
								// Unlike the Alipay path, no trade number is forwarded; the
								// literal "WX" is passed for both the channel and the id.
								String mResult = AuthService.checkMobStatus(mInputPhoneEditText.getText().toString(), "WX", "WX");
								mResultJson = null;
								if(!TextUtils.isEmpty(mResult))
								{
									try {
										mResultJson = new JSONObject(mResult);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								//拿到结果，通知订阅者结束等待对话框
								Message mUpdateUI = new Message();
								mUpdateUI.arg1 = 1001;
								mMyHandler.sendMessage(mUpdateUI);
							}

						};
						Thread mCheckOrderStatusThread = new Thread(mWxPayResultRunnable);
						mCheckOrderStatusThread.start();
						break;
					}
					// A cancel does not reach MyHandler, so no wait dialog is involved. It only
					// shows a toast and the same interstitial logic as a failure.
					case -2: {
						Toast.makeText(PhoneStatusCheckActivity.this,"取消支付",Toast.LENGTH_LONG).show();
						if(Tools.isShowAd())	//弹插屏广告
							InterstitialAd();
						//仅华为荣耀机型展示插屏激励广告
						String currentBrand = SystemUtil.getDeviceBrand().toUpperCase();
						if(currentBrand.contains("HUAWEI") || currentBrand.contains("HONOR"))
						{
							if(0 == GlobalInfo.getMemberStatus(MyApplication.getContext()))
							{
								InsertAdHWAd();
							}
						}
						break;
					}
					default: {
						Toast.makeText(PhoneStatusCheckActivity.this,"支付失败",Toast.LENGTH_LONG).show();
						if(Tools.isShowAd())	//弹插屏广告
							InterstitialAd();
						//仅华为荣耀机型展示插屏激励广告
						String currentBrand = SystemUtil.getDeviceBrand().toUpperCase();
						if(currentBrand.contains("HUAWEI") || currentBrand.contains("HONOR"))
						{
							if(0 == GlobalInfo.getMemberStatus(MyApplication.getContext()))
							{
								InsertAdHWAd();
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Loads picture-text express ads for one slot and shows the first one. The dislike item and a
	 * tap on the tips label both clear the container.
	 */
	private void LoadHonorNativeAd()
	{
		AdSlot adSlot  = new AdSlot.Builder().setSlotId("1788750513027809280").build();
		new PictureTextAdLoad.Builder().setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
			@Override
			public void onAdLoaded(List<PictureTextExpressAd> ads) {
				Log.i(TAG, "onAdLoaded, ad load success");
				// A null or empty list returns early, leaving any ad already shown in place.
				if(null == ads)
					return;
				if (ads.size() <= 0) {
					return;
				}
				mHonorPictureTextExpressAd = ads.get(0);//一个广告对象

				//3、广告事件监听
				mHonorPictureTextExpressAd.setAdListener(new com.hihonor.adsdk.base.callback.AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						Log.i(TAG, "onAdClosed...");
					}

					@Override
					public void onAdClicked() {
						super.onAdClicked();
						Log.i(TAG, "onAdClicked...");
					}

					@Override
					public void onAdImpression() {
						super.onAdImpression();
						Log.i(TAG, "onAdImpression...");
					}
				});
				final TextView tips_tv = (TextView)findViewById(R.id.ad_honor_tips);
				//只用于个性化推广
				mHonorPictureTextExpressAd.setDislikeClickListener(new DislikeItemClickListener() {
					@Override
					public void onShow() {

					}

					@Override
					public void onFeedItemClick(int position, DislikeInfo dislikeInfo, View view) {
						mHonorNativeContainer.removeAllViews();
						tips_tv.setVisibility(View.GONE);

					}

					@Override
					public void onCancel() {

					}
				});
				// The tips label is shown and gets its click handler only when the container
				// exists; its visibility stays in step with the ad view.
				if(null != mHonorNativeContainer)
				{
					mHonorNativeContainer.removeAllViews();
					mHonorNativeContainer.addView(mHonorPictureTextExpressAd.getExpressAdView());
					tips_tv.setVisibility(View.VISIBLE);
					tips_tv.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							mHonorNativeContainer.removeAllViews();
							tips_tv.setVisibility(View.GONE);
						}
					});
				}

			}

			@Override
			public void onFailed(String code, String message) {
				Log.e(TAG, "onFailed: code: " + code + ", errorMsg: " + message);
			}
		}).setAdSlot(adSlot).build().loadAd();
	}
}
