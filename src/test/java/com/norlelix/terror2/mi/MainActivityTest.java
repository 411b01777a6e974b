/*
 * Robolectric tests that start the game's activity the way a launcher would, through
 * UnityHost.launch, and check its SDK wiring against the stub SDKs: start-up, permissions,
 * sign-in, payment, quit and the three ad kinds. The stubs keep their answer codes in static
 * fields, and MainActivity keeps a static session, so the @Before method resets both before each
 * test. A test that needs another code sets it before it launches or calls. What the activity
 * sends to the game is read back from the log tag "Unity", which the UnityPlayer stub writes.
 */
package com.norlelix.terror2.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The static session field is reached by reflection with access checks turned off, so tests
	 * can read and clear sign-in state without a getter.
	 */
	private static Field session() throws Exception {
		Field field = MainActivity.class.getDeclaredField("session");
		field.setAccessible(true);
		return field;
	}

	/**
	 * Static values outlive a test, so each test starts signed out, with sign-in answering 0
	 * (success) and payment answering -1 (unpaid).
	 */
	@Before
	public void signedOut() throws Exception {
		session().set(null, null);
		MiCommplatform.loginCode = 0;
		MiCommplatform.payCode = -1;
		MiCommplatform.exitCode = 1;// 10001 would end the test run
	}

	/**
	 * List.toString joins every log item under the tag, so a contains check matches any message
	 * sent so far in the test.
	 */
	private static String sentToGame() {
		return ShadowLog.getLogsForTag("Unity").toString();
	}

	@Test
	public void appStartInitsSdks() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyPayApplication);
		assertEquals("com.norlelix.terror2.mi", RuntimeEnvironment.getApplication().getPackageName());
		// The application init must have run and shown its success toast before any activity
		// starts.
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void activityStartAsksPermissions() throws Exception {
		MainActivity activity = UnityHost.launch();
		assertEquals(activity, MainActivity.mActivity);
		// containsAll lets the request hold extra permissions in any order.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)));
	}

	@Test
	public void signInKeepsSessionOnlyOnSuccess() throws Exception {
		UnityHost.launch();
		assertNotEquals(null, session().get(null));
		session().set(null, null);
		// With code -1 the stub passes a null account, so the second launch must leave the cleared
		// session null.
		MiCommplatform.loginCode = -1;
		UnityHost.launch();
		assertNull(session().get(null));
	}

	@Test
	public void paySendsSuccessOnlyWhenPaid() throws Exception {
		MainActivity activity = UnityHost.launch();
		// payCode is still -1 from setUp here, so this call must send no success.
		activity.doPay(1);
		assertFalse(sentToGame().contains("PaySuccess"));
		MiCommplatform.payCode = 0;
		activity.doPay(2);
		// The stub formats messages as object.method(argument), so this is
		// ContentManager.PaySuccess with argument 2.
		assertTrue(sentToGame().contains("ContentManager.PaySuccess(2)"));
	}

	@Test
	public void quitSignedOutAsksAndCancels() throws Exception {
		MiCommplatform.loginCode = -1;
		MainActivity activity = UnityHost.launch();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs work the click posted to the main looper, so the dialog state is checked
		// after it settles.
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void quitSignedInGoesToSdkExit() throws Exception {
		// Signed in, with exit code 1 from setUp, back must skip the quit dialog and leave the
		// activity running.
		MainActivity activity = UnityHost.launch();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void interstitialShowsOnlyWhenReady() throws Exception {
		MainActivity activity = UnityHost.launch();
		assertTrue(MainActivity.mIntersAdWorker.isReady());
		// The first show uses up the ad readied during launch; the second finds none, and no
		// reload runs because the looper is not idled.
		activity.showInters();
		assertFalse(MainActivity.mIntersAdWorker.isReady());
		activity.showInters();
		assertFalse(MainActivity.mIntersAdWorker.isReady());
	}

	@Test
	public void videoRewardsVideoButtonAndLoadsNext() throws Exception {
		MainActivity activity = UnityHost.launch();
		// This call uses up the video readied at launch, so the next one finds none.
		activity.showVideo("Other");
		assertFalse(sentToGame().contains("Main"));
		activity.showVideo("VideoButton");
		assertEquals("暂无视频广告", ShadowToast.getTextOfLatestToast());// the next one is still loading
		// Idling runs the posted reload, making the third call's video ready.
		shadowOf(activity.getMainLooper()).idle();
		activity.showVideo("VideoButton");
		assertTrue(sentToGame().contains("VideoButton.Main()"));
	}

	@Test
	public void bannerShowsInBottomContainer() throws Exception {
		MainActivity activity = UnityHost.launch();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The banner container is expected to be the last child added to the decor view.
		FrameLayout container = (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
		activity.showBanner();
		assertEquals(1, container.getChildCount());
	}

	@Test
	public void destroyRecyclesAdWorkers() throws Exception {
		MainActivity activity = UnityHost.launch();
		activity.showBanner();
		// The banner load is posted, so idling is needed before it reads as ready.
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.mBannerAd.isReady());
		// onDestroy is called directly, and the test expects all three workers recycled, which in
		// the stub clears ready.
		activity.onDestroy();
		assertFalse(MainActivity.mIntersAdWorker.isReady());
		assertFalse(MainActivity.mVideoAdWorker.isReady());
		assertFalse(activity.mBannerAd.isReady());
	}
}
