/*
 * launch finds the activity class in the manifest's launch intent and runs it through
 * Robolectric's full setup, and MainActivityTest uses it too. start replays the "calls" system
 * property against that activity, one call at a time. It finds each method by name, passes it the
 * text after the colon, and idles the main looper so that posted work such as ad loads runs. It
 * then prints the new log lines, the latest toast and the latest dialog message.
 */
package com.norlelix.terror2.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * 宿主示例：像 Android 一样从 manifest 启动游戏的 Activity，再像 Unity 的脚本一样调用 MainActivity 的方法。
 * mvn -q test-compile exec:exec -Dcalls=doPay:1,showVideo:VideoButton
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	static MainActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws if the launch activity is not a MainActivity.
		Class<? extends MainActivity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		// The hook prints when the JVM exits, so a call that ends the process still shows in the
		// output.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("process ended")));
		MainActivity activity = launch();
		int sent = 0;
		// Prefixing "start" makes the first round report what launch itself produced; with no
		// property, "start," splits to just "start", since split drops trailing empty strings.
		for (String call : ("start," + System.getProperty("calls", "")).split(",")) {
			// Limit 2 keeps any further colons inside the argument, so "showVideo:VideoButton"
			// gives the name showVideo and the argument VideoButton.
			String[] parts = call.split(":", 2);
			System.out.println("> " + call);
			// Every overload with the name is invoked, with only its first parameter filled:
			// "doPay:1" parses 1 for an int parameter, and any other type gets the raw string.
			for (Method method : MainActivity.class.getDeclaredMethods()) {
				if (method.getName().equals(parts[0])) {
					method.setAccessible(true);
					Class<?>[] types = method.getParameterTypes();
					method.invoke(activity, types.length == 0 ? new Object[0]
							: new Object[] { types[0] == int.class ? Integer.parseInt(parts[1]) : parts[1] });
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			// sent carries over between rounds, so each round prints only the log lines added
			// since the last one.
			for (; sent < ShadowLog.getLogs().size(); sent++) {
				System.out.println("  " + ShadowLog.getLogs().get(sent).tag + ": " + ShadowLog.getLogs().get(sent).msg);
			}
			// The latest toast and dialog are never cleared, so a round can repeat those of an
			// earlier one.
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("  dialog: " + (dialog == null ? null : shadowOf(dialog).getMessage()));
		}
	}
}
