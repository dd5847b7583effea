/*
 * Tests the sender's order list and order detail screens against a fresh StubServer per test, with
 * the sender signed in holding 100 and the courier approved. Orders are placed straight on the
 * server with a chosen status, then the screens are opened with the order as an InsetOrder in the
 * map extra; detail and act drive the detail page. After each action the test reads status,
 * balances and money records back from the server.
 */
package com.solvilio.ant;

import static com.solvilio.ant.TestSupport.open;
import static com.solvilio.ant.TestSupport.placeOrder;
import static com.solvilio.ant.TestSupport.text;
import static com.solvilio.ant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.ui.activity.ConfirmPaymentActivity;
import com.solvilio.ant.ui.activity.MainActivity;
import com.solvilio.ant.ui.activity.mine.ReleasedActivity;
import com.solvilio.ant.ui.activity.mine.ReleasedInfoActivity;
import com.solvilio.common.base.BaseFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The sender's orders (发布的订单): the lists by state, close, cancel with refund, confirm receipt, a refusal. */
@RunWith(RobolectricTestRunner.class)
public class ReleasedOrdersTest {

	/**
	 * OTHER's order exists only to prove it stays out of the sender's lists.
	 */
	private static final String SENDER = "13800000001", COURIER = "13900000002", OTHER = "13600000003";
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.signIn(server, SENDER, 100, false);
		server.approve(COURIER);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listsFollowTheTabsAndAnUnpaidOrderIsClosed() {
		// Statuses 5, 1 and 4; the paid ones cost the sender 12.5 each, the unpaid one nothing.
		String unpaid = placeOrder(server, SENDER, COURIER, 5);
		placeOrder(server, SENDER, COURIER, 1);
		String delivered = placeOrder(server, SENDER, COURIER, 4);
		server.setBalance(OTHER, 50);
		// Four orders in all, but the all tab must show only the sender's three.
		placeOrder(server, OTHER, COURIER, 1);
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.menu_ll_released).performClick();
		ReleasedActivity released = TestSupport.openNext(main); // 发布的订单
		ListView list = released.findViewById(R.id.released_lv);
		waitFor(() -> list.getAdapter().getCount() == 3);
		released.findViewById(R.id.released_tv_arrive).performClick();
		// The arrive tab keeps only the status 4 order.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(delivered, ((InsetOrder) list.getAdapter().getItem(0)).getOrderNbr());
		released.findViewById(R.id.released_tv_cancel).performClick();
		// Nothing is cancelled yet, so the cancel tab is empty.
		waitFor(() -> list.getAdapter().getCount() == 0);
		released.findViewById(R.id.released_tv_all).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);

		// With three rows and newest first, position 2 is the first order placed, the unpaid one.
		list.performItemClick(null, 2, 2); // newest first: the unpaid order is last
		ReleasedInfoActivity info = TestSupport.openNext(released);
		info.findViewById(R.id.released_info_tv2).performClick(); // 去支付: pay later
		Intent pay = shadowOf(info).getNextStartedActivity();
		assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The fee goes to the payment screen in cents: 12.5 becomes 1250.
		assertEquals(1250, ((Map<?, ?>) pay.getSerializableExtra(BaseFragmentActivity.EXTRA_MAP)).get("fee"));
		TextView close = info.findViewById(R.id.released_info_tv1);
		assertEquals("关闭订单", close.getText().toString());
		close.performClick();
		waitFor(info::isFinishing);
		// Closing sets status 7 and refunds nothing: 100 − 2 × 12.5 for the two paid orders leaves
		// 75.
		assertEquals(7, status(unpaid));
		assertEquals(75, server.balance(SENDER), 0.001);
	}

	@Test
	public void aTakenOrderIsCancelledWithARefundAndADeliveredOneConfirmedToTheCourier() {
		String taken = placeOrder(server, SENDER, COURIER, 2), delivered = placeOrder(server, SENDER, COURIER, 4);
		// Both orders are paid: 100 − 2 × 12.5 = 75.
		assertEquals(75, server.balance(SENDER), 0.001);
		ReleasedInfoActivity info = detail(server.order(taken));
		TextView phone = info.findViewById(R.id.released_info_tv_sendername);
		// The detail shows the courier's phone in this view, and tapping it starts a tel: intent.
		assertEquals(COURIER, phone.getText().toString());
		phone.performClick();
		assertEquals("tel:" + COURIER, shadowOf(info).getNextStartedActivity().getData().toString());
		// On a taken order (status 2) the action is cancel: status 7 and a 12.5 refund, 75 + 12.5
		// = 87.5.
		assertEquals("取消订单", act(info));
		assertEquals(7, status(taken));
		assertEquals(87.5, server.balance(SENDER), 0.001);
		assertEquals(List.of(12.5), TestSupport.records(server, SENDER, 3)); // the refund

		// On a delivered order (status 4) the action is confirm receipt: status 6 and the courier
		// is credited 10.
		assertEquals("确认收货", act(detail(server.order(delivered))));
		assertEquals(6, status(delivered));
		assertEquals(10, server.balance(COURIER), 0.001);
		assertEquals(List.of(10.0), TestSupport.records(server, COURIER, 3)); // the deliver fee
	}

	@Test
	public void aCancelTheOrdersStateNoLongerAllowsIsRefused() {
		// the screen still shows the order waiting pick-up; the courier has delivered it since
		String delivered = placeOrder(server, SENDER, COURIER, 4);
		JsonObject stale = server.order(delivered);
		// A copy claiming status 2 makes the screen offer cancel while the server holds 4, so the
		// server refuses and the status and the 87.5 balance stay.
		stale.addProperty("orderStatus", 2);
		ReleasedInfoActivity info = detail(stale);
		info.findViewById(R.id.released_info_tv2).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("操作失败"));
		assertFalse(info.isFinishing());
		assertEquals(4, status(delivered));
		assertEquals(87.5, server.balance(SENDER), 0.001);
	}

	private ReleasedInfoActivity detail(JsonObject order) {
		// The screen is built from the JSON passed in, not from a fresh read, which is what lets a
		// stale copy be shown.
		return open(ReleasedInfoActivity.class, Map.of("item", new Gson().fromJson(order, InsetOrder.class)));
	}

	private int status(String orderNbr) {
		return server.order(orderNbr).get("orderStatus").getAsInt();
	}

	/** Taps the detail's action (released_info_tv2), waits for the screen to close and answers the action's name. */
	private static String act(ReleasedInfoActivity info) {
		// Read before the tap, since the screen closes after it.
		String action = text(info, R.id.released_info_tv2);
		info.findViewById(R.id.released_info_tv2).performClick();
		waitFor(info::isFinishing);
		return action;
	}
}
