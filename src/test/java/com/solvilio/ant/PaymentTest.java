/*
 * Covers paying for an order and recharging, each test against a fresh StubServer with a sender
 * signed in holding 100. The payment screen is reached the way the app does, through the order's
 * detail page (confirm), which also checks the balance and the shortfall shown. Results are
 * checked on the server: order status, balance and money records.
 */
package com.solvilio.ant;

import static com.solvilio.ant.TestSupport.open;
import static com.solvilio.ant.TestSupport.placeOrder;
import static com.solvilio.ant.TestSupport.text;
import static com.solvilio.ant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvilio.ant.bean.http.Address;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.ui.activity.ConfirmPaymentActivity;
import com.solvilio.ant.ui.activity.OrderSubmitActivity;
import com.solvilio.ant.ui.activity.mine.ReleasedInfoActivity;
import com.solvilio.ant.ui.activity.mine.balance.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import pay.PayStandIn;
import stubserver.StubServer;

/** Paying an order (balance, or WeChat Pay / Alipay through the billing stand-in) and recharging. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private static final String SENDER = "13800000001";
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.signIn(server, SENDER, 100, false);
	}

	@After
	public void tearDown() {
		// Resets the provider's answer so a test that set it to paid does not affect the next one.
		PayStandIn.setPaid(false);
		server.stop();
	}

	@Test
	public void paidFromTheBalance() {
		// Status 5 is the unpaid state this flow pays; its fee of 12.5 shows in the balance
		// dropping from 100 to 87.5.
		String orderNbr = placeOrder(server, SENDER, SENDER, 5);
		Gson gson = new Gson();
		JsonObject order = server.order(orderNbr);
		// The submit screen is opened first so the test can see it close when the pay result
		// arrives; 1250 is the 12.5 fee in cents.
		OrderSubmitActivity submit = open(OrderSubmitActivity.class, Map.of("price", 1250,
				"senderAddress", gson.fromJson(order.get("senderAddress"), Address.class),
				"accepterAddress", gson.fromJson(order.get("accepterAddress"), Address.class)));
		// 100 covers 12.5, so nothing is still needed: "0.0元".
		ConfirmPaymentActivity pay = confirm(orderNbr, "100.0元", "0.0元");
		pay.findViewById(R.id.payment_btn_next).performClick();
		waitFor(pay::isFinishing);
		waitFor(submit::isFinishing); // ACTION_PAY_RESULT reached the submit screen
		// A paid order moves from status 5 to 1.
		assertEquals(1, server.order(orderNbr).get("orderStatus").getAsInt());
		assertEquals(87.5, server.balance(SENDER), 0.001);
		assertEquals(List.of(12.5), TestSupport.records(server, SENDER, 1)); // the expense
	}

	@Test
	public void shortBalanceGoesToTheProviderWhichAnswersUnpaid() {
		server.setBalance(SENDER, 5);
		String orderNbr = placeOrder(server, SENDER, SENDER, 5);
		// A balance of 5 against 12.5 leaves 7.5 to pay through a provider.
		ConfirmPaymentActivity pay = confirm(orderNbr, "5.0元", "7.5元");
		pay.findViewById(R.id.payment_ll_alipay).performClick();
		pay.findViewById(R.id.payment_btn_next).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("支付未完成"));
		// An unpaid answer keeps the screen open, the order at 5 and the balance untouched, so no
		// part of it is spent.
		assertFalse(pay.isFinishing());
		assertEquals(5, server.order(orderNbr).get("orderStatus").getAsInt());
		assertEquals(5, server.balance(SENDER), 0.001);

		PayStandIn.setPaid(true); // only a test may make the provider answer paid
		// The same button again; with the provider now answering paid, the screen closes.
		pay.findViewById(R.id.payment_btn_next).performClick();
		waitFor(pay::isFinishing);
	}

	@Test
	public void rechargeAnswersUnpaid() {
		RechargeActivity recharge = open(RechargeActivity.class, null);
		// Picks the 500 preset and Alipay; the provider answers unpaid, so the balance stays 100.
		recharge.findViewById(R.id.recharge_tv_500).performClick();
		recharge.findViewById(R.id.recharge_ll_alipay).performClick();
		recharge.findViewById(R.id.recharge_tv_recharge).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("充值未到账"));
		assertFalse(recharge.isFinishing());
		assertEquals(100, server.balance(SENDER), 0.001);
	}

	@Test
	public void typedZeroAmountIsRefused() {
		RechargeActivity recharge = open(RechargeActivity.class, null);
		((EditText) recharge.findViewById(R.id.recharge_edt_money)).setText("0");
		// Ensures the 100 preset is not selected, so the typed 0 is the amount validated.
		assertFalse(recharge.findViewById(R.id.recharge_tv_100).isSelected());
		recharge.findViewById(R.id.recharge_tv_recharge).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the payment screen as the order's page does (去支付) and waits for the balance. */
	private ConfirmPaymentActivity confirm(String orderNbr, String balance, String stillNeed) {
		ReleasedInfoActivity info = open(ReleasedInfoActivity.class,
				Map.of("item", new Gson().fromJson(server.order(orderNbr), InsetOrder.class)));
		// On an unpaid order this view is the pay action.
		info.findViewById(R.id.released_info_tv2).performClick();
		ConfirmPaymentActivity pay = TestSupport.openNext(info);
		// The balance arrives asynchronously; the shortfall is read only once it is shown, e.g.
		// balance 5 and fee 12.5 give 7.5.
		waitFor(() -> text(pay, R.id.payment_tv_balance).equals(balance));
		assertEquals(stillNeed, text(pay, R.id.payment_tv_stillneed));
		return pay;
	}
}
