/*
 * Robolectric tests of login and the main screen against a StubServer started for each test. The
 * first drives LoginActivity through a missing code, a wrong code and the real SMS code, then
 * checks the stored login state. The second, already signed in, switches tabs with isAuth false
 * and then true, opens the drawer and its entries, and picks a city whose result updates the top
 * bar.
 */
package com.solvilio.ant;

import static com.solvilio.ant.TestSupport.nextStarted;
import static com.solvilio.ant.TestSupport.text;
import static com.solvilio.ant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvilio.ant.bean.http.Area;
import com.solvilio.ant.ui.activity.ChooseCityActivity;
import com.solvilio.ant.ui.activity.LoginActivity;
import com.solvilio.ant.ui.activity.MainActivity;
import com.solvilio.ant.ui.activity.mine.RuleActivity;
import com.solvilio.ant.ui.activity.mine.SettingActivity;
import com.solvilio.ant.ui.fragment.AuthFragment;
import com.solvilio.ant.ui.fragment.RecieveFragment;
import com.solvilio.ant.ui.fragment.ReleaseFragment;
import com.solvilio.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginMainTest {
	private static final String MOBILE = "13900000001";
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginRefusesWrongCodeAndSignsInWithTheSmsCode() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		EditText code = login.findViewById(R.id.login_edt_code);
		((EditText) login.findViewById(R.id.login_edt_phone)).setText(MOBILE);
		login.findViewById(R.id.login_btn_login).performClick();
		// With a phone number but no code entered, login is refused with the enter-code toast.
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.login_btn_getcode).performClick();
		waitFor(() -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		code.setText("x");
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("验证码错误"));
		// A wrong code shows an error toast and starts no activity.
		assertNull(nextStarted(login));

		// lastSmsCode returns the code the stub recorded when getcode was pressed.
		code.setText(server.lastSmsCode(MOBILE));
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(() -> SharedUtil.getBoolean("isLogin", false));
		assertEquals(MainActivity.class.getName(), nextStarted(login));
		assertEquals(MOBILE, SharedUtil.getString("mobile", ""));
		// A default of true means this passes only if isAuth was actually stored as false.
		assertFalse(SharedUtil.getBoolean("isAuth", true));
	}

	@Test
	public void mainSwitchesTabsOpensMenuEntriesAndChoosesCity() {
		TestSupport.signIn(server, MOBILE, 0, false);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(shown(main) instanceof ReleaseFragment);
		main.findViewById(R.id.main_ll_receive).performClick();
		// The receive tab shows AuthFragment while isAuth is false and RecieveFragment after it is
		// set to true.
		assertTrue(shown(main) instanceof AuthFragment);
		SharedUtil.putBoolean("isAuth", true);
		main.findViewById(R.id.main_ll_release).performClick();
		assertTrue(shown(main) instanceof ReleaseFragment);
		main.findViewById(R.id.main_ll_receive).performClick();
		assertTrue(shown(main) instanceof RecieveFragment);

		// The top bar's left block opens the drawer.
		main.findViewById(R.id.top_ll_left).performClick();
		View decor = main.getWindow().getDecorView();
		// Drawing the decor view into an offscreen bitmap 40 times, idling 20 ms before each draw,
		// gives the drawer 800 ms of frames to finish sliding in.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40; i++) { // the drawer slides in as it is drawn
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			decor.draw(canvas);
		}
		assertTrue(((DrawerLayout) main.findViewById(R.id.main_sm)).isDrawerOpen(main.findViewById(R.id.main_fl_menu)));
		main.findViewById(R.id.menu_ll_rule).performClick();
		assertEquals(RuleActivity.class.getName(), nextStarted(main));
		main.findViewById(R.id.menu_ll_set).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted(main));

		main.findViewById(R.id.top_ll_right).performClick();
		assertEquals(ChooseCityActivity.class.getName(), nextStarted(main));
		ChooseCityActivity city = Robolectric.setupActivity(ChooseCityActivity.class);
		ListView list = city.findViewById(R.id.choose_city_lv);
		waitFor(() -> list.getAdapter() != null);
		// The stub offers three areas, and clicking position 1 stores its id "2" and finishes the
		// city screen.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("2", SharedUtil.getString("areaId", ""));
		assertTrue(city.isFinishing());
		// The city screen was started on its own, so its result is delivered to main by hand,
		// after which the top bar's right text shows the chosen name.
		shadowOf(main).receiveResult(new Intent(main, ChooseCityActivity.class), Activity.RESULT_OK, new Intent());
		assertEquals("宁波市", text(main, R.id.top_tv_right));

		ListView again = Robolectric.setupActivity(ChooseCityActivity.class).findViewById(R.id.choose_city_lv);
		waitFor(() -> again.getAdapter() != null);
		// A reopened list marks the stored area at position 1 as chosen.
		assertTrue(((Area) again.getItemAtPosition(1)).isChoose());
		assertEquals("2", SharedUtil.getString("areaId", "")); // opening the list keeps the chosen city
	}

	/** The content fragment on show once the tab switch has run. */
	private static Fragment shown(MainActivity main) {
		// Idling first lets any fragment transaction queued by the click run before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_fl_content);
		// The fragment found in main_fl_content must also not be hidden, which confirms it is the
		// one on show.
		assertFalse(fragment.isHidden());
		return fragment;
	}
}
