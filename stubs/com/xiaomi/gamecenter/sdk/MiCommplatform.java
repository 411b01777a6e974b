// Stand-in for the game-centre SDK: answers each call with the code that a test may set.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
	public static int loginCode = 0;
	public static int payCode = -1;// unpaid
	public static int exitCode = 10001;

	private static final MiCommplatform instance = new MiCommplatform();

	public static MiCommplatform getInstance() {
		return instance;
	}

	public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
		listener.finishInitProcess(new ArrayList<String>(), 0);
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, loginCode == 0 ? new MiAccountInfo(UUID.randomUUID().toString()) : null);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(exitCode);
	}
}
