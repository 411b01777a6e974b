/*
 * Initializes both SDKs once per process, before any activity starts: the game-center platform
 * with the pay app id and key, then the Mimo ad SDK with the ad id, key and token. MainActivity's
 * login, pay and ad calls depend on this. The platform init result is ignored, and the ad SDK
 * result only produces a toast.
 */
package com.norlelix.terror2.mi;

import android.app.Application;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MyPayApplication extends Application {
	public static MiAppInfo appInfo;

	@Override
	public void onCreate() {
		super.onCreate();

		// 密钥、参数初始化
		appInfo = new MiAppInfo();
		appInfo.setAppId(Constans.MI_PAY_APPID);
		appInfo.setAppKey(Constans.MI_PAY_APPKEY);
		MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {

			@Override
			public void finishInitProcess(List<String> list, int code) {

			}
		});
		MimoSdk.init(this, Constans.MI_AD_APPID, Constans.MI_AD_APP_KEY, Constans.MI_AD_APP_TOKEN,
				new IMimoSdkListener() {

					@Override
					public void onSdkInitSuccess() {
						Toast.makeText(getApplicationContext(), "初始化成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSdkInitFailed() {
						Toast.makeText(getApplicationContext(), "初始化失败", Toast.LENGTH_SHORT).show();
					}
				});

	}
}
