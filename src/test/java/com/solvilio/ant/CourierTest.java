/*
 * Robolectric tests of the courier side against a StubServer, where the sender has a balance and
 * COURIER is approved before each test. They take an order from the receive tab through its three
 * buttons to delivery, open the detail and route pages with and without a stored location, check
 * that a second courier's rush is refused, and list delivered and cancelled orders. Small helpers
 * read the first list row's status, lay rows out so they exist, and pick detail values out of the
 * stub's order JSON.
 */
package com.solvilio.ant;

import static com.solvilio.ant.TestSupport.openNext;
import static com.solvilio.ant.TestSupport.placeOrder;
import static com.solvilio.ant.TestSupport.post;
import static com.solvilio.ant.TestSupport.text;
import static com.solvilio.ant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.ui.activity.MainActivity;
import com.solvilio.ant.ui.activity.ReceiveInfoActivity;
import com.solvilio.ant.ui.activity.mine.ReceivedActivity;
import com.solvilio.ant.ui.activity.mine.ReceivedInfoActivity;
import com.solvilio.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** Courier: take, pick up and deliver orders from the receive tab; detail and route; delivered orders. */
@RunWith(RobolectricTestRunner.class)
public class CourierTest {
	/**
	 * The order's sender, the courier it is placed for, and a second courier whose rush must be
	 * refused.
	 */
	private static final String SENDER = "13800000001", COURIER = "13900000001", OTHER = "13900000002";
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		server.setBalance(SENDER, 100);
		server.approve(COURIER);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void courierRushesPicksUpAndDeliversFromTheReceiveTab() {
		String nbr = placeOrder(server, SENDER, COURIER, 1);
		signIn(COURIER);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_ll_receive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = main.findViewById(R.id.receive_lv);
		// The list loads asynchronously, and status returns 0 until a first row is visible, so
		// this waits for an order at status 1.
		waitFor(() -> status(lv) == 1);
		assertEquals("人民路1号", ((TextView) row(lv).findViewById(R.id.receive_tv_start)).getText().toString());

		// the detail page shows the order; navigation without the Baidu Maps app shows the dialog; its map opens the route
		lv.performItemClick(row(lv), 0, 0);
		ReceiveInfoActivity info = openNext(main);
		assertEquals("订单号：" + nbr, text(info, R.id.tv_order_no3));
		assertEquals(View.VISIBLE, info.findViewById(R.id.receive_btn_get).getVisibility());
		info.findViewById(R.id.top_ll_right).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		info.findViewById(R.id.receive_info_mv).performClick();
		assertEquals("解放路8号", route(info));

		// Each pass checks the first row's button label for the current status, clicks it, and
		// waits for the server to move the order one step: 1 to 2, 2 to 3, 3 to 4. After the last
		// step the order leaves the list, so the row is only awaited while next is below 4.
		String[] buttons = { "立即抢单", "确认取件", "确认送达" };
		for (int from = 1; from <= 3; from++) {
			// next is effectively final, so the lambdas can capture it; the loop variable from
			// changes and could not be captured.
			int next = from + 1;
			Button button = (Button) row(lv).findViewById(R.id.receive_btn_get);
			assertEquals(buttons[from - 1], button.getText().toString());
			button.performClick();
			waitFor(() -> server.order(nbr).get("orderStatus").getAsInt() == next);
			if (next < 4)
				waitFor(() -> status(lv) == next);
		}
		waitFor(() -> lv.getVisibility() == View.INVISIBLE); // nothing left on the way
		assertEquals(COURIER, server.order(nbr).get("courierId").getAsString());
		assertEquals(COURIER, detail(server.order(nbr), "50004"));
	}

	@Test
	public void detailAndRouteWithoutAStoredLocationOpenAndSayNavigationNeedsIt() {
		String nbr = placeOrder(server, SENDER, COURIER, 1);
		TestSupport.signIn(server, COURIER, 0, true); // the start has not located the phone yet
		// The detail screen is opened directly, with the stub's order converted by Gson into the
		// InsetOrder it expects under "item".
		ReceiveInfoActivity info = TestSupport.open(ReceiveInfoActivity.class,
				Map.of("item", new Gson().fromJson(server.order(nbr), InsetOrder.class)));
		info.findViewById(R.id.top_ll_right).performClick();
		info.findViewById(R.id.receive_info_mv).performClick();
		openNext(info).findViewById(R.id.top_ll_right).performClick();
		// The detail page's navigation entry and the route page's navigation entry each toast the
		// no-location message, which makes two toasts in all, and neither opens a dialog.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("尚未获取到您的位置，无法导航", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aSecondCouriersRushIsRefused() {
		String nbr = placeOrder(server, SENDER, COURIER, 2);
		JsonObject seen = server.order(nbr);
		// Status 1 in the JSON given to the screen makes it offer the rush to OTHER.
		seen.addProperty("orderStatus", 1); // as the list showed it before the first courier took it
		signIn(OTHER);
		ReceiveInfoActivity info = TestSupport.open(ReceiveInfoActivity.class,
				Map.of("item", new Gson().fromJson(seen, InsetOrder.class)));
		info.findViewById(R.id.receive_btn_get).performClick();
		// String.valueOf turns a null text into "null" when no toast has been shown yet, so
		// startsWith cannot throw while the wait polls.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("抢单失败"));
		// The refusal leaves the first courier and status 2 unchanged on the server.
		assertEquals(COURIER, server.order(nbr).get("courierId").getAsString());
		assertEquals(2, server.order(nbr).get("orderStatus").getAsInt());
	}

	@Test
	public void receivedListShowsCompletedAndCancelledOrders() {
		String done = placeOrder(server, SENDER, COURIER, 4), cancelled = placeOrder(server, SENDER, COURIER, 2);
		JsonObject step = new JsonObject();
		step.addProperty("orderNbr", done);
		step.addProperty("partyId", SENDER);
		step.addProperty("orderStatus", "6");
		// The sender moves the first order to status 6 and cancels the second; each call must
		// return resultCode 0.
		assertEquals(0, post(server, "order/updateOrderByCust", step).get("resultCode").getAsInt());
		step.addProperty("orderNbr", cancelled);
		assertEquals(0, post(server, "order/cannelOrderBySender", step).get("resultCode").getAsInt());

		signIn(COURIER);
		ReceivedActivity received = TestSupport.open(ReceivedActivity.class, null);
		ListView lv = (ListView) received.findViewById(R.id.received_lv);
		waitFor(() -> status(lv) == 6);
		// This busy-waits a further 300 ms of wall time after the first row reaches status 6,
		// before the row is clicked.
		long settled = System.currentTimeMillis() + 300; // the tab's second load of the same list
		waitFor(() -> System.currentTimeMillis() > settled);

		lv.performItemClick(row(lv), 0, 0);
		ReceivedInfoActivity info = openNext(received);
		assertEquals("订单号：" + done, text(info, R.id.tv_order_no2));
		assertEquals(detail(server.order(done), "60005"), text(info, R.id.received_info_tv_gettime2));
		assertEquals(detail(server.order(done), "60006"), text(info, R.id.received_info_tv_arrivetime));
		info.findViewById(R.id.received_info_ll_sendadress).performClick();
		assertEquals("解放路8号", route(info));

		received.findViewById(R.id.received_tv_cancel).performClick();
		// The cancel tab reloads the list, and its first row becomes the cancelled order at status
		// 7.
		waitFor(() -> status(lv) == 7);
	}

	/** An approved courier, signed in with the location and area the start stores. */
	private void signIn(String mobile) {
		TestSupport.signIn(server, mobile, 0, true);
		SharedUtil.putString("locLatitude", "30.28");
		SharedUtil.putString("locLongitude", "120.14");
		SharedUtil.putString("areaId", "1");
	}

	/** The receiver's address on the route page the activity opened. */
	private static String route(Activity from) {
		return text(openNext(from), R.id.line_tv_receiveadress);
	}

	/**
	 * Returns 0 while the list is hidden or empty, so waits can keep polling safely during
	 * loading.
	 */
	private static int status(ListView lv) {
		return lv.getVisibility() == View.VISIBLE && lv.getCount() > 0 ? ((InsetOrder) lv.getItemAtPosition(0)).getOrderStatus() : 0;
	}

	/** The list's first row, laid out as the screen would. */
	private static View row(ListView lv) {
		// ListView creates child rows only during layout, so it is measured and laid out at
		// 480x1600 px before getChildAt(0) reads the first row.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
		return lv.getChildAt(0);
	}

	/**
	 * Returns the value of the first detail entry whose item_spec_id equals spec, or null when
	 * none matches.
	 */
	private static String detail(JsonObject order, String spec) {
		for (JsonElement d : order.getAsJsonArray("orderDetailList"))
			if (spec.equals(d.getAsJsonObject().get("item_spec_id").getAsString()))
				return d.getAsJsonObject().get("value").getAsString();
		return null;
	}
}
