/*
 * Robolectric tests of account screens against a StubServer that setUp starts and tearDown stops,
 * with MOBILE signed in before each test. They drive the real-name form from a refused submission
 * to one approved at the next login, the face upload and logout that lead through the splash
 * screen to login, feedback submission, and the four share entries with and without a target app
 * installed. Waits poll for asynchronous server replies, and toasts are read through ShadowToast.
 */
package com.solvilio.ant;

import static com.solvilio.ant.TestSupport.nextStarted;
import static com.solvilio.ant.TestSupport.pickPhoto;
import static com.solvilio.ant.TestSupport.pickPhotoAcrossRecreation;
import static com.solvilio.ant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.solvilio.ant.ui.activity.AuthActivity;
import com.solvilio.ant.ui.activity.LoginActivity;
import com.solvilio.ant.ui.activity.MainActivity;
import com.solvilio.ant.ui.activity.SplashActivity;
import com.solvilio.ant.ui.activity.mine.SettingActivity;
import com.solvilio.ant.ui.activity.mine.ShareActivity;
import com.solvilio.ant.ui.activity.mine.setting.FeedBackActivity;
import com.solvilio.ant.ui.fragment.RecieveFragment;
import com.solvilio.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Account: real-name check, settings (face, log out), feedback, share. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Used both to sign in and to read back the SMS code the stub recorded for this number.
	 */
	private static final String MOBILE = "13900000001";
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Every test starts with this number signed in, so screens behave as they would for a
		// logged-in user.
		TestSupport.signIn(server, MOBILE, 0, false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void realNameCheckRefusesMissingFieldsAndIsApprovedAtTheNextLogin() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_ll_receive).performClick();
		// Idling runs the tab switch; the wait on the "content" preference holds the next click
		// until that value has been stored.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> SharedUtil.getString("content", null) != null);
		main.findViewById(R.id.auth_btn_goto).performClick();
		ActivityController<AuthActivity> screen = TestSupport.openNextScreen(main);
		AuthActivity auth = screen.get();

		((EditText) auth.findViewById(R.id.auth_edt_name)).setText("王五");
		((EditText) auth.findViewById(R.id.auth_edt_card)).setText("330102199001011234");
		// Name, card and only the first photo are filled in here, so the submit that follows is
		// refused with the incomplete-data toast.
		pickPhoto(auth, R.id.auth_iv_photo1);
		auth.findViewById(R.id.auth_btn_submit).performClick();
		assertEquals("请完善资料！", ShadowToast.getTextOfLatestToast());
		// pickPhotoAcrossRecreation hands back a new activity instance, so auth must be reassigned
		// before any further lookups.
		auth = pickPhotoAcrossRecreation(screen, R.id.auth_iv_photo2); // lands in the second slot
		pickPhoto(auth, R.id.auth_iv_photo1); // the recreated screen has lost the first one
		auth.findViewById(R.id.auth_btn_submit).performClick();
		// A successful submit finishes the screen, and waiting for that covers the asynchronous
		// request before the toast is checked.
		waitFor(auth::isFinishing);
		assertEquals("提交认证成功！", ShadowToast.getTextOfLatestToast());

		// Logging in again reloads the profile, which now reports approval and the name that was
		// submitted.
		login();
		assertTrue(SharedUtil.getBoolean("isAuth", false));
		assertEquals("王五", SharedUtil.getString("partyName", ""));
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_ll_receive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With isAuth now stored, the receive tab shows RecieveFragment instead of the auth
		// screen.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fl_content) instanceof RecieveFragment);
	}

	@Test
	public void settingsUploadTheFaceAndLogOutToTheLogin() {
		// isFrist is on SharedUtil's keep list, so it survives the logout below and is still set
		// when the splash screen runs.
		SharedUtil.putBoolean("isFrist", true);
		// The face entry is clicked and a photo picked across a recreation, and the instance that
		// comes back is used from here on.
		SettingActivity setting = pickPhotoAcrossRecreation(Robolectric.buildActivity(SettingActivity.class).setup(),
				R.id.setting_ll_face);
		waitFor(() -> "更新成功！".equals(ShadowToast.getTextOfLatestToast()));

		setting.findViewById(R.id.setting_tv_logout).performClick();
		// Logging out has removed the login flag and the stored number.
		assertFalse(SharedUtil.getBoolean("isLogin", false));
		assertEquals("", SharedUtil.getString("mobile", ""));
		Activity splash = TestSupport.openNext(setting);
		assertTrue(splash instanceof SplashActivity);
		// One second of main-looper time lets the splash screen's delayed start run, and that
		// start goes to LoginActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LoginActivity.class.getName(), nextStarted(splash));

		login();
		assertFalse(SharedUtil.getString("partyImg", "").isEmpty()); // the server reports the uploaded face
	}

	@Test
	public void feedbackRefusesEmptyAndIsSent() {
		FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
		feedback.findViewById(R.id.feedback_tv_submit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_edt_content)).setText("取件很快");
		feedback.findViewById(R.id.feedback_tv_submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachShareEntryHandsTheTextToItsApp() throws Exception {
		SharedUtil.putString("shareContent", "快来下载 Ant！");
		ShareActivity share = Robolectric.setupActivity(ShareActivity.class);
		shadowOf(share.getApplication()).checkActivities(true); // an unresolvable start throws, as on a device
		// No package can take the intent yet, so each entry shows its not-installed toast and no
		// activity is started.
		share.findViewById(R.id.share_ll_sina).performClick();
		assertEquals("未安装新浪微博，无法分享", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.share_ll_sns).performClick();
		assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(share).getNextStartedActivity());

		// Each row holds a package and an activity; the first two are the exact components
		// ShareUtil names, and the last two only need to be in the package.
		String[][] apps = { { "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI" },
				{ "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI" }, { "com.qzone", "com.qzone.Share" },
				{ "com.sina.weibo", "com.sina.weibo.Share" } };
		int[] entries = { R.id.share_ll_sns, R.id.share_ll_wechat, R.id.share_ll_qzone, R.id.share_ll_sina };
		ShadowPackageManager pm = shadowOf(share.getPackageManager());
		for (String[] app : apps) {
			// The default category and the text/plain type let queryIntentActivities match the
			// share intent against these fake activities.
			IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
			send.addCategory(Intent.CATEGORY_DEFAULT);
			send.addDataType("text/plain");
			pm.addActivityIfNotPresent(new ComponentName(app[0], app[1]));
			pm.addIntentFilterForActivity(new ComponentName(app[0], app[1]), send);
		}
		for (int i = 0; i < entries.length; i++) {
			share.findViewById(entries[i]).performClick();
			Intent sent = shadowOf(share).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals("快来下载 Ant！", sent.getStringExtra(Intent.EXTRA_TEXT));
			// Exact-component entries are checked by class name and package-only ones by package:
			// i 0 and 1 expect apps[i][1], while i 2 and 3 expect apps[i][0].
			String target = sent.getComponent() != null ? sent.getComponent().getClassName() : sent.getPackage();
			assertEquals(i < 2 ? apps[i][1] : apps[i][0], target);
		}
	}

	/** Signs in through the login screen with the code the SMS gateway sent. */
	private void login() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_edt_phone)).setText(MOBILE);
		login.findViewById(R.id.login_btn_getcode).performClick();
		waitFor(() -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(R.id.login_edt_code)).setText(server.lastSmsCode(MOBILE));
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
	}
}
