/*
 * Drives the wallet screens under Robolectric against a StubServer started fresh for each test,
 * with one user signed in holding 19.99 and a minimum withdrawal of 10 stored locally. Each test
 * opens screens with TestSupport.open or openNext, taps views, waits with waitFor for the
 * asynchronous server replies, and then checks both what the screen shows and what the server
 * holds (balance, card, records). The records screen is read through tab and rows, which switch a
 * tab and turn each list row into a "name money" string.
 */
package com.solvilio.ant;

import static com.solvilio.ant.TestSupport.click;
import static com.solvilio.ant.TestSupport.open;
import static com.solvilio.ant.TestSupport.openNext;
import static com.solvilio.ant.TestSupport.text;
import static com.solvilio.ant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvilio.ant.ui.activity.mine.WithdrawalActivity;
import com.solvilio.ant.ui.activity.mine.balance.BalanceActivity;
import com.solvilio.ant.ui.activity.mine.balance.BindAccountActivity;
import com.solvilio.ant.ui.activity.mine.balance.CardTypeActivity;
import com.solvilio.ant.ui.activity.mine.balance.OutgoingsActivity;
import com.solvilio.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The balance, the income and spending records, the bank card and withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	/**
	 * Also passed as both sender and courier when orders are placed, so one order's expense and
	 * its deliver fee both land on this account.
	 */
	private static final String ME = "13800000008";
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// The 19.99 here is what the balance test expects as "￥19.99" and as 1999 in cents.
		TestSupport.signIn(server, ME, 19.99, true);
		// The withdrawal tests rely on this 10: the withdrawal note quotes it and a balance of 5
		// is refused for being under it.
		SharedUtil.putInt("minCash", 10); // as the start screen stores the server's config
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void recordsFillEachTabAndAddUpToTheCent() {
		// Fees are in cents: 1045 and 535 become income of 10.45 and 5.35, while the spending side
		// is 2 × 12.5.
		for (int deliverFee : new int[] { 1045, 535 }) { // pays 12.50 for each, delivers it itself, its deliver fee comes in
			JsonObject step = new JsonObject();
			step.addProperty("orderNbr", TestSupport.placeOrder(server, ME, ME, 4, deliverFee));
			step.addProperty("partyId", ME);
			// Setting status 6 as the customer is what credits the deliver fee as income; without
			// this step the income tab would stay empty.
			step.addProperty("orderStatus", "6");
			TestSupport.post(server, "order/updateOrderByCust", step);
		}

		OutgoingsActivity records = open(OutgoingsActivity.class, null);
		ListView lv = records.findViewById(R.id.outgoings_lv);
		// The adapter is set only after the records request answers, so reading rows earlier would
		// fail on null.
		waitFor(() -> lv.getAdapter() != null);
		// The income tab shows first without a click; 535 was placed second and is therefore on
		// top.
		assertEquals(List.of("收入 +5.35元", "收入 +10.45元"), rows(lv)); // newest first
		// The total for the shown tab, 10.45 + 5.35 = 15.8, appears in this view even though it is
		// named for spending.
		assertEquals("15.8元", text(records, R.id.outgoings_tv_allspending));
		assertEquals(List.of("跑腿支出 -12.5元", "跑腿支出 -12.5元"), tab(records, R.id.outgoings_ll_spending));
		// The same view now sums the spending tab: 12.5 + 12.5 = 25.0.
		assertEquals("25.0元", text(records, R.id.outgoings_tv_allspending));
	}

	@Test
	public void cardBoundWithTheChosenBank() {
		BindAccountActivity bind = open(BindAccountActivity.class, null);
		bind.findViewById(R.id.bind_ll_cardtype).performClick();
		// The bank list is started for a result, so the test builds CardTypeActivity itself from
		// that intent and later hands the result back by hand.
		Intent pick = shadowOf(bind).getNextStartedActivityForResult().intent;
		CardTypeActivity banks = Robolectric.buildActivity(CardTypeActivity.class, pick).setup().get();
		ListView lv = banks.findViewById(R.id.card_type_lv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(5, lv.getCount());
		click(lv, 4);
		assertTrue(banks.isFinishing());
		// Passing the original intent back lets the bind screen match the result to the request it
		// made.
		shadowOf(bind).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("招商银行", text(bind, R.id.bind_tv_cardtype));
		((EditText) bind.findViewById(R.id.bind_edt_name)).setText("张三");
		((EditText) bind.findViewById(R.id.bind_edt_cardnumber)).setText("6225880112345678");
		bind.findViewById(R.id.bind_tv_submit).performClick();
		waitFor(bind::isFinishing);
		JsonObject card = server.card(ME);
		assertEquals("6225880112345678", card.get("cardNumber").getAsString());
		assertEquals("招商银行", card.get("bankName").getAsString());
		// Picking row 4 of the five rows is stored as bankType "5".
		assertEquals("5", card.get("bankType").getAsString());
	}

	@Test
	public void cardMissingFieldsRefused() {
		BindAccountActivity bind = open(BindAccountActivity.class, null);
		((EditText) bind.findViewById(R.id.bind_edt_name)).setText("张三");
		// A name alone fails the first check, which wants both name and card number.
		bind.findViewById(R.id.bind_tv_submit).performClick();
		assertEquals("请输入用户名和卡号", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.bind_edt_cardnumber)).setText("6225880112345678");
		// With both filled, the missing bank type is caught next, so the checks run in this order.
		bind.findViewById(R.id.bind_tv_submit).performClick();
		assertEquals("请选择银行卡类型", ShadowToast.getTextOfLatestToast());
		assertFalse(bind.isFinishing());
		// Nothing reached the server: no card is stored.
		assertNull(server.card(ME));
	}

	@Test
	public void balanceShownInCentsAndAWithdrawalLowersItAndIsListed() {
		BalanceActivity balance = openBalance();
		assertEquals("￥19.99", text(balance, R.id.balance_tv_carry));
		assertEquals("￥0.00", text(balance, R.id.balance_tv_wait));
		// The balance is kept locally in cents as a string: 19.99 becomes "1999".
		assertEquals("1999", SharedUtil.getString("accountMoney", ""));
		balance.findViewById(R.id.balance_tv_withdrawal).performClick();
		WithdrawalActivity withdrawal = openNext(balance);
		assertEquals("当前余额19.99元", text(withdrawal, R.id.withdrawal_tv_balance));
		assertTrue(text(withdrawal, R.id.tv_tixianshuoming).startsWith("1、最低提现金额为10元。"));
		// No amount is typed, so the whole 19.99 is withdrawn and the server balance falls to 0.
		withdrawal.findViewById(R.id.withdrawal_tv_withdrawal).performClick();
		waitFor(withdrawal::isFinishing);
		assertEquals("提现申请成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.balance(ME), 0.001);

		balance.findViewById(R.id.balance_ll_detail).performClick();
		OutgoingsActivity records = openNext(balance);
		// The income tab opens first and is empty; the empty-records toast is the only sign that
		// its request finished.
		waitFor(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast())); // no income yet
		assertEquals(List.of("提现（审核中） -19.99元"), tab(records, R.id.outgoings_ll_cash));
		assertEquals(List.of("提现 -19.99元"), tab(records, R.id.outgoings_ll_spending));
		// Clearing the toast lets the next wait see a fresh empty-records toast instead of the
		// earlier one.
		ShadowToast.reset();
		records.findViewById(R.id.outgoings_ll_income).performClick();
		waitFor(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
		// An empty tab drops the adapter rather than keeping the old rows, and the total shows 0.
		assertNull(((ListView) records.findViewById(R.id.outgoings_lv)).getAdapter()); // the spending rows are gone
		assertEquals("0元", text(records, R.id.outgoings_tv_allspending));
	}

	@Test
	public void withdrawalRefusedOverTheBalanceOrBelowTheMinimum() {
		// No balance has been stored yet, so the screen shows 0.0.
		WithdrawalActivity unread = open(WithdrawalActivity.class, null); // before any balance was read
		assertEquals("当前余额0.0元", text(unread, R.id.withdrawal_tv_balance));
		BalanceActivity balance = openBalance();
		// The screen still offers 19.99 while the server has 15, so the server refuses and the
		// balance stays at 15.
		server.setBalance(ME, 15); // spent elsewhere since the balance was read
		balance.findViewById(R.id.balance_tv_withdrawal).performClick();
		WithdrawalActivity over = openNext(balance);
		over.findViewById(R.id.withdrawal_tv_withdrawal).performClick();
		waitFor(() -> "提现申请失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(over.isFinishing());
		assertEquals(15, server.balance(ME), 0.001);

		// 5 is under the minimum of 10: the screen refuses at once, so the toast is checked with
		// no wait and the server is never asked.
		server.setBalance(ME, 5);
		// Reopening makes the balance screen read the new 5 before the withdrawal screen is opened
		// from it.
		balance = openBalance();
		balance.findViewById(R.id.balance_tv_withdrawal).performClick();
		WithdrawalActivity below = openNext(balance);
		below.findViewById(R.id.withdrawal_tv_withdrawal).performClick();
		assertEquals("单次提现不得少于10元！", ShadowToast.getTextOfLatestToast());
		assertFalse(below.isFinishing());
		assertEquals(5, server.balance(ME), 0.001);
	}

	private BalanceActivity openBalance() {
		BalanceActivity balance = open(BalanceActivity.class, null);
		// Formats the server balance the way the screen shows it, e.g. 19.99 as "￥19.99"; a match
		// means the balance request has completed.
		String shown = "￥" + String.format("%.2f", server.balance(ME));
		waitFor(() -> shown.equals(text(balance, R.id.balance_tv_money)));
		return balance;
	}

	/** Opens a records tab and answers its rows once the list changed. */
	private static List<String> tab(Activity records, int tabId) {
		ListView lv = records.findViewById(R.id.outgoings_lv);
		// The wait needs a different adapter object, so it ends only once the tapped tab's answer
		// is set; an empty tab leaves the adapter null, so this helper suits only tabs with rows.
		ListAdapter before = lv.getAdapter();
		records.findViewById(tabId).performClick();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter() != before);
		return rows(lv);
	}

	private static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<>();
		// Each row is built through getView with no recycled view, so rows off screen are read
		// too.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			rows.add(((TextView) row.findViewById(R.id.outgoings_tv_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.outgoings_tv_money)).getText());
		}
		return rows;
	}
}
