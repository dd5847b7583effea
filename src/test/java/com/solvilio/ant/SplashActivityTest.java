/*
 * Runs SplashActivity against a stub server, with the position and the address supplied through
 * Robolectric shadows. The first test sets a GPS fix and a geocoder answer. It then waits until
 * the server's config and banners and the located city reach the shared preferences, and pages
 * through the three-page guide to the login screen. The second test marks the guide as seen and
 * the user as logged in, and expects MainActivity after a second with no guide built.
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

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.baidu.mapapi.HostGeocoder;
import com.solvilio.ant.ui.activity.LoginActivity;
import com.solvilio.ant.ui.activity.MainActivity;
import com.solvilio.ant.ui.activity.SplashActivity;
import com.solvilio.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import stubserver.StubServer;

/** The start: config and ads from the server, the located position, the guide on the first start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private StubServer server;

	@Before
	public void setUp() {
		// The README's start passes -Dant.server for a server started by hand; otherwise start one here.
		if (System.getProperty("ant.server") == null || System.getProperty(TestSupport.OWN_SERVER) != null) {
			// Whenever a server is started here, tearDown has one to stop.
			server = TestSupport.startServer();
		}
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void firstStartShowsGuideThenOpensLogin() {
		Context app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		// The location stub reports the newest known fix among its providers. A current time lets
		// this fix win over any other.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "西湖区文三路1号");
		address.setLocality("杭州市");
		// The stub location client turns the fix into this address; its locality becomes locCity.
		shadowOf(HostGeocoder.get()).setFromLocation(Collections.singletonList(address));

		SplashActivity splash = TestSupport.open(SplashActivity.class, null);
		assertTrue(text(splash, R.id.splash_tv_version_name).startsWith("V "));
		// Three separate answers arrive in any order. A minCash of -1 means the config has not
		// been stored yet.
		waitFor(() -> !SharedUtil.getString("bannerUrl", "").isEmpty() && SharedUtil.getInt("minCash", -1) != -1
				&& !SharedUtil.getString("locCity", "").isEmpty());
		assertTrue(SharedUtil.getString("bannerUrl", "").contains("picUrl"));
		assertEquals("杭州市", SharedUtil.getString("locCity", ""));
		assertEquals("30.25", SharedUtil.getString("locLatitude", ""));

		ViewPager vp = splash.findViewById(R.id.vp);
		LinearLayout dots = splash.findViewById(R.id.ll);
		assertEquals(3, vp.getAdapter().getCount());
		// The dot for the current page is the disabled one: page 0 at the start.
		assertFalse(dots.getChildAt(0).isEnabled());
		// One second of looper time passes, and still no screen is started while the guide is
		// before its last page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull("stays on the guide until its last page", nextStarted(splash));

		// Page 2 is the last of three; the disabled dot moves from 0 to 2.
		vp.setCurrentItem(2);
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LoginActivity.class.getName(), nextStarted(splash));
		// Leaving the guide stores isFrist as true, which the second test sets by hand to skip the
		// guide.
		assertTrue(SharedUtil.getBoolean("isFrist", false));
	}

	@Test
	public void laterStartGoesStraightOnToMainWhenLoggedIn() {
		SharedUtil.putBoolean("isFrist", true);
		SharedUtil.putBoolean("isLogin", true);
		SplashActivity splash = TestSupport.open(SplashActivity.class, null);
		// With the guide already seen, the pager is never given an adapter.
		assertNull(((ViewPager) splash.findViewById(R.id.vp)).getAdapter());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), nextStarted(splash));
		// The splash screen closes itself after starting MainActivity.
		assertTrue(splash.isFinishing());
	}
}
