package com.solvilio.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvilio.ant.ui.popup.BottomMenuPopupWindow;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.utils.SharedUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared test helpers: the stand-in server, waiting on Volley's answers, signing in, opening screens. */
public final class TestSupport {

	/** Set once a test has started its own server (so a given ant.server is no longer the README's). */
	static final String OWN_SERVER = "ant.server.own";

	private TestSupport() {
	}

	/**
	 * Starts the stand-in server on a free port and points the app's address setting at it. Once it stops, ant.server
	 * keeps pointing at this machine, so requests still under way never reach the fixed address.
	 */
	public static StubServer startServer() {
		// Port 0 lets the server take any free port.
		StubServer server = StubServer.start(0);
		System.setProperty("ant.server", "http://127.0.0.1:" + server.port());
		// Marks that ant.server now names a server started by a test; SplashActivityTest.setUp
		// reads this.
		System.setProperty(OWN_SERVER, "true");
		return server;
	}

	/** Runs the main looper (where Volley answers) until the condition holds, failing after about 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// 500 rounds of 20 ms: about 10 s of sleep, plus the time the looper takes.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// Answers posted to the main looper run only when the test thread idles it.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a condition reached in the last round still passes.
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/** Signs a user in as LoginActivity stores it, with an account of the given balance on the server. */
	public static void signIn(StubServer server, String mobile, double balance, boolean approved) {
		server.setBalance(mobile, balance);
		if (approved) {
			server.approve(mobile);
		}
		SharedUtil.putString("mobile", mobile);
		SharedUtil.putBoolean("isLogin", true);
		// isAuth follows approved, matching the server-side approve above.
		SharedUtil.putBoolean("isAuth", approved);
	}

	/** Opens a screen with the map a caller hands over through gotoActivity. */
	public static <T extends Activity> T open(Class<T> cls, Map<String, Object> map) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (map != null) {
			// Copied into a HashMap because putExtra needs a Serializable and a Map in general is
			// not one.
			intent.putExtra(BaseFragmentActivity.EXTRA_MAP, (Serializable) new HashMap<String, Object>(map));
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The screen the activity started last, or null. */
	public static String nextStarted(Activity activity) {
		// This takes the intent off Robolectric's queue: a later call, or openNext after it, no
		// longer sees it.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The text of the activity's view (a TextView or EditText). */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the list's row as a finger would, with the row's view. */
	public static void click(ListView list, int position) {
		// The position is passed as the row id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Picks a picture through the photo menu (BottomMenuPopupWindow) opened by the view: the gallery answers one, the crop cuts it. */
	public static void pickPhoto(Activity activity, int viewId) {
		chooseFromGallery(activity, viewId);
		// receiveResult matches this intent to the request code it was started with.
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(PICTURE)));
		crop(activity);
	}

	/** As pickPhoto, but the system recreates the screen while the gallery is open; answers the recreated screen. */
	public static <T extends Activity> T pickPhotoAcrossRecreation(ActivityController<T> screen, int viewId) {
		chooseFromGallery(screen.get(), viewId);
		// The request was recorded on the old instance, so the result goes in directly with the
		// photo menu's request code.
		T activity = screen.recreate().get();
		shadowOf(activity).callOnActivityResult(BottomMenuPopupWindow.CHOOSE_PHOTO_CODE, Activity.RESULT_OK,
				new Intent().setData(Uri.parse(PICTURE)));
		crop(activity);
		return activity;
	}

	private static final String PICTURE = "content://media/external/images/media/1";

	private static void chooseFromGallery(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		// The photo menu is a popup; its second entry is the gallery.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_bottom_ll_2).performClick();
	}

	/** The crop the photo menu started cuts the picture. */
	private static void crop(Activity activity) {
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The crop answers a 150 × 150 bitmap in the "data" extra.
		Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	/** Opens the screen the activity started last, with the intent (and map) it was started with. */
	public static <T extends Activity> T openNext(Activity activity) {
		return TestSupport.<T>openNextScreen(activity).get();
	}

	/** As openNext, with the controller that can recreate the screen. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> openNextScreen(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		try {
			// Built from the class in the intent's component, with the same intent so its extras
			// arrive; throws NullPointerException when nothing was started.
			return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Posts a JSON body to the stand-in server's endpoint (e.g. "order/insertOrder"); answers {resultCode, resultMsg, result}. */
	public static JsonObject post(StubServer server, String path, JsonObject body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mayiService/" + path)
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// UTF-8, so the Chinese names reach the server intact.
			connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			// An HTTP error status makes getInputStream throw, which surfaces as
			// UncheckedIOException.
			try (InputStream in = connection.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The amounts of the party's account records of the deal type (1 spending, 2 withdrawal, 3 income) on the server. */
	public static List<Double> records(StubServer server, String party, int dealType) {
		JsonObject query = new JsonObject();
		query.addProperty("partyId", party);
		JsonArray dealTypes = new JsonArray();
		dealTypes.add(dealType);
		// dealtype is sent as an array, here holding one type.
		query.add("dealtype", dealTypes);
		List<Double> amounts = new ArrayList<>();
		for (JsonElement record : result(post(server, "accountDetail/queryAccoutDetails", query)).getAsJsonArray()) {
			// Each record's amount is in "count".
			amounts.add(record.getAsJsonObject().get("count").getAsDouble());
		}
		return amounts;
	}

	/**
	 * Puts in an order of the sender's (fee 12.50, deliver fee 10.00 yuan) through the server's endpoints and takes it to
	 * the status: 5 unpaid, 1 paid from the sender's balance, 2 taken by the courier, 3 picked up, 4 delivered.
	 * Answers its orderNbr.
	 */
	public static String placeOrder(StubServer server, String sender, String courier, int status) {
		// 1000 cents is the 10.00 yuan deliver fee.
		return placeOrder(server, sender, courier, status, 1000);
	}

	/** As {@link #placeOrder(StubServer, String, String, int)}, with the deliver fee in cents. */
	public static String placeOrder(StubServer server, String sender, String courier, int status, int deliverFee) {
		JsonObject order = new JsonObject();
		order.addProperty("partyId", sender);
		order.add("senderAddress", address("人民路1号", 30.27, 120.15, "张三", sender));
		order.add("accepterAddress", address("解放路8号", 30.26, 120.17, "李四", "13700000000"));
		// Amounts are in cents: 1250 is 12.50 yuan.
		order.addProperty("fee", 1250);
		order.addProperty("extraFee", 0);
		order.addProperty("deliverFee", deliverFee);
		order.addProperty("distance", "2.5");
		order.addProperty("couponName", "文件");
		order.addProperty("wight", "1");
		order.addProperty("getTime", "2026-08-01 10:00");
		order.addProperty("remarks", "轻放");
		order.addProperty("areaId", "1");
		order.addProperty("orderTypeCd", "1");
		String orderNbr = result(post(server, "order/insertOrder", order)).getAsJsonObject().get("orderNbr").getAsString();
		JsonObject step = new JsonObject();
		step.addProperty("orderNbr", orderNbr);
		step.addProperty("partyId", sender);
		// Status 5 stops at unpaid; every other status is paid first.
		if (status != 5) {
			result(post(server, "order/commitCasherByAccount", step));
		}
		// From here on the courier acts: both partyId and senderPartyId name the courier.
		step.addProperty("partyId", courier);
		step.addProperty("senderPartyId", courier);
		// For status 4: step 2 takes the order, steps 3 and 4 go through updateOrderByDeliver;
		// status 1 runs no step.
		for (int next = 2; status != 5 && next <= status; next++) {
			step.addProperty("orderStatus", String.valueOf(next));
			result(post(server, next == 2 ? "order/rushOrderByPartyId" : "order/updateOrderByDeliver", step));
		}
		return orderNbr;
	}

	private static JsonObject address(String detail, double lat, double lon, String name, String tel) {
		JsonObject address = new JsonObject();
		address.addProperty("addressDetail", detail);
		// addX is the latitude, addY the longitude.
		address.addProperty("addX", lat);
		address.addProperty("addY", lon);
		address.addProperty("partyName", name);
		address.addProperty("tel", tel);
		return address;
	}

	private static JsonElement result(JsonObject answer) {
		// The whole answer is the failure message; any resultCode other than 0 fails the test.
		assertEquals(answer.toString(), 0, answer.get("resultCode").getAsInt());
		return answer.get("result");
	}
}
