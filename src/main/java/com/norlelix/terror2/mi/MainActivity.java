/*
 * Unity activity that links the game to the game-center SDK for login, payment and exit, and to
 * the Mimo SDK for interstitial, rewarded-video and banner ads. onCreate stores the activity in
 * the static mActivity and mContext, starts login, and preloads all three ad slots; every later
 * call depends on that order. Payment and video rewards go back to Unity through UnitySendMessage.
 * The login session decides which exit path QuiteGame takes. The hasVideo flag is set by the video
 * listener and read by showVideo.
 */
package com.norlelix.terror2.mi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MainActivity extends UnityPlayerActivity {

	public static final String TAG = "MISDK-MainActivity";
	public static final String TOAST_PREFIX = "【DEMO】";

	/**
	 * Set in onCreate. Every runOnUiThread call in this class goes through it, so those methods
	 * need onCreate to have run first.
	 */
	public static Activity mActivity = null;// 用于广告对象Activity参数
	public static Context mContext = null;// 静态 Context 上下文
	public static long startTime = 0L;// 开始时间
	public static long endTime = 0L;// 结束时间
	/**
	 * Index into both mPayBillingInfo and moneys, valid from 0 to 5. For example, doPay(3) sends
	 * "1200金币" with amount 68, and an index of 6 or more throws when pay() reads the arrays.
	 */
	public static int mPayId =1;//点击的充值id

	public Handler handler = new Handler();

	private static MiAccountInfo accountInfo;
	/**
	 * Non-empty only after a login callback with code 0.
	 */
	private static String session;
	private int mPayType = 1;
	
	/**
	 * Parallel to moneys: entry i describes the purchase whose amount is moneys[i].
	 */
	private String[] mPayBillingInfo = { "100金币", "300金币", "480金币", "1200金币","2400金币","6600金币" };
	public int[] moneys = { 10, 20, 30, 68, 128,328 };
	protected static IAdWorker mIntersAdWorker; // 静态广告模块广告对象
	protected static IRewardVideoAdWorker mVideoAdWorker; // 奖励视频
	protected final static String INTERS_AD_CODE = Constans.MI_INTERSTIAL_ID; // 静态广告 Code
	final static String VIDEO_AD_CODE = Constans.MI_VIDEO_ID; // 奖励广告 Code
	IAdWorker mBannerAd;
	
	/**
	 * Set by showVideo just before the video is shown and read when the video completes.
	 */
	public static String videoType;//视频广告的调用来源
	private static FrameLayout mBannerTopContainer;
	private static FrameLayout mBannerBottomContainer;

	// 初始化登陆回调事件处理
	private OnLoginProcessListener mLoginListener = new OnLoginProcessListener() {
		@Override
		public void finishLoginProcess(int code, MiAccountInfo miAccountInfo)  {
			// Only code 0 stores the account and session. Any other code leaves the previous
			// values, which are null if login never succeeded.
			if(code==0){
				accountInfo=miAccountInfo;
				session=miAccountInfo.getSessionId();
			}
		}

	};
	
	public void doPay(int PayID) {
		mPayId = PayID;
		pay();
	}

	private void pay() {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		// Each purchase gets a fresh random order id, so buying the same item twice gives two
		// distinct ids.
		miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
		miBuyInfo.setCpUserInfo(mPayBillingInfo[mPayId]);
		miBuyInfo.setAmount(moneys[mPayId]);
		MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {

			@Override
			public void finishPayProcess(int code) {
				switch (code) {
				case 0:
					// 支付成功
					UnityPlayer.UnitySendMessage("ContentManager", "PaySuccess", mPayId + "");
					break;
				default:
					break;
				}
			}
		});
	}
	
	public void QuiteGame() {

		// Without a session the game shows its own confirm dialog. After a successful login it
		// hands exit to the SDK instead.
		if (TextUtils.isEmpty(session)) {
			// Dialogs must be built and shown on the UI thread, and this method may be called from
			// another thread.
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setMessage("是否退出游戏？");
					builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
					builder.create().show();
				}
			});
			return;
		} else {
			MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
				@Override
				public void onExit(int code) {
					// Only code 10001 ends the process; any other code returns to the game.
					if (code == 10001) {
						System.exit(0);
						
					}
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true for the back key consumes it, so the default handling that would finish
	    // the activity never runs. Other keys return false.
	    boolean isBack = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        isBack = true;
	        QuiteGame();
	    }
	    return isBack;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// Runtime permissions apply only from API 23. requestPermissions is asynchronous, so login
		// and ad loading go ahead without waiting for the user's answer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED 
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
				            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.INTERNET}, 0);
			}
		}
		// 设置 Activity 与 Context 的对象
		mActivity = this;
		mContext = this;
		// Must come after the static references are set, because the preload methods call
		// mActivity.runOnUiThread.
		MiCommplatform.getInstance().miLogin(this, mLoginListener);
		preLoadInters();
		preLoadVideo();
		preLoadBanner();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception, including one from a null worker, is swallowed and ends the block, so the
		// recycle calls after it are skipped.
		try {
			if (mIntersAdWorker != null) {
				mIntersAdWorker.recycle();
			}
			mBannerAd.recycle();
			mVideoAdWorker.recycle();
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化静态广告
	 */
	private void preLoadInters() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Created on the UI thread because the worker is attached to the window's
					// decor view.
					mIntersAdWorker = AdWorkerFactory.getAdWorker(mContext, (ViewGroup) mActivity.getWindow().getDecorView(),
							mMimoInterstialAdListener, AdType.AD_INTERSTITIAL);
					// Loads only when no ad is ready yet. Otherwise the existing ad is kept.
					if (!mIntersAdWorker.isReady()) {
						mIntersAdWorker.load(INTERS_AD_CODE);
					}
				} catch (Exception e) {
				}
				
			}
		});

	}

	/**
	 * MI静态广告监听
	 */
	private MimoAdListener mMimoInterstialAdListener = new MimoAdListener() {

		@Override
		public void onStimulateSuccess() {

		}

		@Override
		public void onAdPresent() {

		}

		@Override
		public void onAdLoaded(int arg0) {

		}

		@Override
		public void onAdFailed(String arg0) {

		}

		@Override
		public void onAdDismissed() {
			// Reloads 60000 ms (60 s) after the ad closes. The task runs on the Timer's own
			// thread, which is fine because preLoadInters posts its work to the UI thread.
			// cancel() then ends that thread after its single run.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					preLoadInters();
					timer.cancel();
				}
			}, 60000);// 60秒
		}

		@Override
		public void onAdClick() {

		}
	};

	/**
	 * 显示静态广告
	 */
	public void showInters() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// If no ad is ready, nothing is shown. Exceptions, for example from a worker
					// not yet created, are swallowed.
					if (mIntersAdWorker.isReady()) {
						mIntersAdWorker.show();
					}
				} catch (Exception e) {
				}
				
			}
		});

	}

	// 视频广告是否已加载
	boolean hasVideo = false;

	/**
	 * 初始化视频广告
	 */
	void preLoadVideo() {
		try {
			// Each call builds a new worker and overwrites the static reference, so showVideo
			// always works with the most recently created one.
			mVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(this, VIDEO_AD_CODE,
					AdType.AD_REWARDED_VIDEO);
			mVideoAdWorker.setListener(new RewardVideoListener(mVideoAdWorker));
			if (!mVideoAdWorker.isReady()) {
				mVideoAdWorker.load();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner, non-static class, so its load callbacks can update the activity's hasVideo flag.
	 */
	private class RewardVideoListener implements MimoRewardVideoListener {

		private IRewardVideoAdWorker mAdWorker;

		public RewardVideoListener(IRewardVideoAdWorker adWorker) {
			mAdWorker = adWorker;
		}

		@Override
		public void onVideoStart() {
			Log.i(TAG, "onVideoStart");
		}

		@Override
		public void onVideoPause() {
			Log.i(TAG, "onVideoPause");
		}

		@Override
		public void onVideoComplete() {
			Log.i(TAG, "onVideoComplete");
			// Only the "VideoButton" source is rewarded: Unity's "VideoButton" object gets a
			// "Main" message with an empty argument. Any other source gets no message.
			switch (videoType) {
			case "VideoButton":
				UnityPlayer.UnitySendMessage(videoType, "Main", "");
				break;

			default:
				break;
			}
		}

		@Override
		public void onAdPresent() {
			Log.i(TAG, "onAdPresent");
		}

		@Override
		public void onAdClick() {
			Log.i(TAG, "onAdClick");
		}

		@Override
		public void onAdDismissed() {
			Log.i(TAG, "onAdDismissed");
		}

		@Override
		public void onAdFailed(String reason) {
			Log.e(TAG, "onAdFailed : " + reason);
			// A failed load leaves showVideo showing the "no video" toast until a later load
			// succeeds.
			hasVideo = false;
		}

		@Override
		public void onAdLoaded(int size) {
			Log.i(TAG, "onAdLoaded : " + size);
			hasVideo = true;
		}

		@Override
		public void onStimulateSuccess() {
			Log.i(TAG, "onStimulateSuccess");
		}
	}

	/**
	 * 显示视频广告
	 * @param str 视频广告的调用来源
	 */
	public void showVideo(String str) {
		videoType=str;
		try {
			// Shows only if onAdLoaded has fired since the last show.
			if (hasVideo) {
				mVideoAdWorker.show();
				// Clears the flag and starts loading a replacement worker at once, so the next
				// showVideo waits for that worker's onAdLoaded.
				hasVideo = false;
				preLoadVideo();
			} else {
				// 提示你的玩家视频广告不可用
				Toast.makeText(mActivity, "暂无视频广告", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加banner容器
	 */
	private void addBannerViewToContentView(Context context,final int gravity) {
		// Any gravity other than TOP uses the bottom container. For example, Gravity.CENTER
		// creates and attaches mBannerBottomContainer.
		if (gravity == Gravity.TOP) {
			mBannerTopContainer = new FrameLayout(context);
		} else if (gravity == Gravity.BOTTOM) {
			mBannerBottomContainer = new FrameLayout(context);
		}else{
			mBannerBottomContainer = new FrameLayout(context);
		}
		final ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
		final FrameLayout.LayoutParams framLayoutParamTmp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// For BOTTOM this gives BOTTOM|CENTER_HORIZONTAL, so a wrap-content banner sits centered
		// on the bottom edge.
		framLayoutParamTmp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
		// When called from the UI thread, as preLoadBanner does, runOnUiThread runs the Runnable
		// immediately, so the container is attached before the banner worker is created.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (gravity == Gravity.TOP) {
					rootView.addView(mBannerTopContainer, framLayoutParamTmp);
				} else if (gravity == Gravity.BOTTOM) {
					rootView.addView(mBannerBottomContainer, framLayoutParamTmp);
				}else{
					rootView.addView(mBannerBottomContainer, framLayoutParamTmp);
				}
			}
		});

	}
	
	void preLoadBanner(){
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					addBannerViewToContentView(mContext,Gravity.BOTTOM);
					// Binds the banner worker to the bottom container. No ad is loaded until
					// showBanner runs.
					mBannerAd = AdWorkerFactory.getAdWorker(mContext, mBannerBottomContainer,
							new MimoAdListener() {

								@Override
								public void onAdPresent() {
									// do nothing
								}

								@Override
								public void onAdClick() {
									// do nothing
								}

								@Override
								public void onAdDismissed() {
									// do nothing
								}

								@Override
								public void onAdFailed(String s) {
								}

								@Override
								public void onAdLoaded(int i) {
								}

								@Override
								public void onStimulateSuccess() {
									// do nothing
								}
							}, AdType.AD_BANNER);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	void showBanner(){
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Each call loads and shows a new banner with the banner code. Exceptions,
					// such as a null worker when creation failed, are swallowed.
					mBannerAd.loadAndShow(Constans.MI_Banner_ID);
				} catch (Exception e) {
				}
				
			}
		});

	}
	
}
