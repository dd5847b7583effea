/*
 * Exercises order creation from the main screen's send tab with a fresh StubServer, a sender
 * signed in with a balance of 0 and a stored current location of 30.0, 120.0. Addresses are chosen
 * through HistoryAdressActivity, from the history list, from the map fed by the shadowed
 * HostGeocoder, or by search; then weight, booked time and extra fee are set and the order
 * submitted. The price shown is checked after each change and the stored order on the server at
 * the end; pick, search, latestPopup, scroll, place and address supply the navigation and inputs.
 */
package com.solvilio.ant;

import static com.solvilio.ant.TestSupport.click;
import static com.solvilio.ant.TestSupport.open;
import static com.solvilio.ant.TestSupport.openNext;
import static com.solvilio.ant.TestSupport.text;
import static com.solvilio.ant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.baidu.mapapi.HostGeocoder;
import com.google.gson.JsonObject;
import com.solvilio.ant.ui.activity.HistoryAdressActivity;
import com.solvilio.ant.ui.activity.MainActivity;
import com.solvilio.ant.ui.activity.OrderSubmitActivity;
import com.solvilio.common.widget.CycleWheelView;
import com.solvilio.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/** Sending an order from the send tab: addresses, weight, booked time, price, submit. */
@RunWith(RobolectricTestRunner.class)
public class SendOrderTest {

	private static final String SENDER = "13800000001";
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.signIn(server, SENDER, 0, false);
		// The history page's current-location entry uses these stored values.
		SharedUtil.putString("locAdress", "文一路1号");
		SharedUtil.putString("locLatitude", "30.0");
		SharedUtil.putString("locLongitude", "120.0");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void sendFromHistoryAndMapToThePaymentScreen() {
		// The order's status 5 matters less than its two addresses, which become the history rows.
		TestSupport.placeOrder(server, SENDER, SENDER, 5); // its two addresses are the history
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HistoryAdressActivity page = pick(main, R.id.release_ll_start_adress);
		ListView history = page.findViewById(R.id.adress_lv_history);
		waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
		click(history, 1); // newest first: 解放路8号, 人民路1号
		waitFor(page::isFinishing);
		assertEquals("人民路1号", text(main, R.id.release_tv_start_adress));

		HistoryAdressActivity end = pick(main, R.id.release_ll_end_adress);
		// Set before the map opens so its list of places holds this single result.
		shadowOf(HostGeocoder.get()).setFromLocation(List.of(place("文三路", "西湖区文三路100号", 30.305, 120.12)));
		end.findViewById(R.id.history_ll_select).performClick();
		Activity map = openNext(end);
		ListView pois = map.findViewById(R.id.map_lv);
		waitFor(() -> pois.getAdapter() != null);
		click(pois, 0);
		map.findViewById(R.id.top_ll_right).performClick();
		Activity perfect = openNext(map);
		((EditText) perfect.findViewById(R.id.location_edt_det)).setText("3号楼");
		perfect.findViewById(R.id.location_tv_sure).performClick();
		waitFor(() -> map.isFinishing() && end.isFinishing());
		// The text joins the address line, a space, the feature name, a dash and the typed detail.
		assertEquals("西湖区文三路100号 文三路-3号楼", text(main, R.id.release_tv_end_adress));

		main.findViewById(R.id.release_tv_weight_add).performClick();
		main.findViewById(R.id.release_tv_weight_add).performClick();
		assertEquals("16.0元", text(main, R.id.release_tv_price)); // 3 kg billed as 5, 4.8 km as 5

		main.findViewById(R.id.release_ll_time).performClick();
		// The time picker is a PopupWindow; latestPopup lays it out so the wheels' rows have a
		// height to scroll by.
		View pop = latestPopup();
		scroll(pop, R.id.time_cwv_date, 1); // 明天
		scroll(pop, R.id.time_cwv_hour, 12); // 12点
		pop.findViewById(R.id.time_tv_sure).performClick();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Built as the screen writes it: Calendar.MONTH counts from 0, hence + 1, and month and
		// day are not zero-padded.
		String booked = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-"
				+ tomorrow.get(Calendar.DATE) + " 12:00";
		assertEquals(booked, text(main, R.id.release_tv_time));

		main.findViewById(R.id.release_btn_next).performClick();
		OrderSubmitActivity submit = openNext(main);
		assertEquals("张三", text(submit, R.id.order_edt_sender)); // the history address keeps its contact
		((EditText) submit.findViewById(R.id.order_edt_receiver)).setText("王五");
		((EditText) submit.findViewById(R.id.order_edt_receiverphone)).setText("13900000000");
		((EditText) submit.findViewById(R.id.order_edt_name)).setText("文件");
		((EditText) submit.findViewById(R.id.order_edt_note)).setText("轻放");
		submit.findViewById(R.id.order_ll_addmoney).performClick();
		pop = latestPopup();
		((SeekBar) pop.findViewById(R.id.add_money_sb)).setProgress(6); // 2 元
		pop.findViewById(R.id.add_tv_sure).performClick();
		submit.findViewById(R.id.order_btn_submit).performClick();
		waitFor(submit::isFinishing);

		Activity pay = openNext(submit);
		assertEquals("18.0元", text(pay, R.id.payment_tv_price));
		JsonObject order = server.order(null);
		assertEquals(5, order.get("orderStatus").getAsInt());
		assertEquals(18.0, order.get("fee").getAsDouble(), 0.001);
		assertEquals(2.0, order.get("extraFee").getAsDouble(), 0.001);
		assertEquals(16.2, order.get("deliverFee").getAsDouble(), 0.001);
		// The field is named "wight" on the server; the test uses it as it stands.
		assertEquals(3, order.get("wight").getAsInt());
		assertEquals(booked, order.get("getTime").getAsString());
		assertEquals("王五", order.getAsJsonObject("accepterAddress").get("partyName").getAsString());
	}

	@Test
	public void missingFieldsAreRefused() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.release_btn_next).performClick();
		assertEquals("请选择寄件地址", ShadowToast.getTextOfLatestToast());
		// A refused next button starts no screen.
		assertNull(TestSupport.nextStarted(main));

		Map<String, Object> map = new HashMap<String, Object>();
		// The same extras the main screen passes; price is in cents, 1600 for 16.0.
		map.put("price", 1600);
		map.put("senderAddress", address(30.0));
		map.put("accepterAddress", address(30.01));
		OrderSubmitActivity submit = open(OrderSubmitActivity.class, map);
		((EditText) submit.findViewById(R.id.order_edt_sender)).setText("张三");
		((EditText) submit.findViewById(R.id.order_edt_senderphone)).setText(SENDER);
		((EditText) submit.findViewById(R.id.order_edt_receiver)).setText("王五");
		((EditText) submit.findViewById(R.id.order_edt_receiverphone)).setText("13900000000");
		((EditText) submit.findViewById(R.id.order_edt_name)).setText("文件");
		// Every other field is filled, so the note alone triggers the refusal: it is required.
		submit.findViewById(R.id.order_btn_submit).performClick(); // no note
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
		// Idling runs any posted work, so a screen start queued by the click would show up before
		// nextStarted is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(TestSupport.nextStarted(submit));
		assertNull(server.order(null));
	}

	@Test
	public void priceBillsMinimumWeightAndRoundedUpDistanceUpToTheCap() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HistoryAdressActivity page = pick(main, R.id.release_ll_start_adress);
		page.findViewById(R.id.history_rl_current).performClick(); // 30.0, 120.0
		waitFor(page::isFinishing);
		// Latitude 30.0378 against the start's 30.0 is shown as 4.21 km.
		search(main, 30.0378); // 4.21 km
		assertEquals("4.21km", text(main, R.id.release_tv_distance));
		assertEquals("16.0元", text(main, R.id.release_tv_price)); // 1 kg billed as 5, 5 km
		for (int i = 1; i < 7; i++)
			main.findViewById(R.id.release_tv_weight_add).performClick();
		// From the shown figures, each kg above the 5 kg minimum adds 2: 7 kg gives 16 + 4 = 20.
		assertEquals("20.0元", text(main, R.id.release_tv_price)); // 7 kg, 5 km
		search(main, 30.0045); // 0.50 km billed as the minimum 2 km
		// Each km adds 2 as well: 5 km down to 2 km takes 20 to 14.
		assertEquals("14.0元", text(main, R.id.release_tv_price));
		search(main, 30.0181); // 2.01 km billed as 3 km
		assertEquals("16.0元", text(main, R.id.release_tv_price));
		// The cap is read when the price is next computed, so it is stored before the tap; 6 kg
		// and 3 km make 16 − 2 = 14, cut to 12.
		SharedUtil.putInt("maxFee", 12);
		main.findViewById(R.id.release_tv_weight_sub).performClick(); // 6 kg, 3 km: 14 capped to 12
		assertEquals("12.0元", text(main, R.id.release_tv_price));
	}

	/** The receiver address through the page's search field. */
	private void search(MainActivity main, double latitude) {
		HistoryAdressActivity page = pick(main, R.id.release_ll_end_adress);
		// The address line is left unset, so only the feature name describes this result.
		shadowOf(HostGeocoder.get()).setFromLocation(List.of(place("文三路", null, latitude, 120.0)));
		((EditText) page.findViewById(R.id.adress_edt_serch)).setText("文三路");
		ListView found = page.findViewById(R.id.adress_lv_search);
		// The search list fills asynchronously; one row means the geocoder answer arrived.
		waitFor(() -> found.getAdapter().getCount() == 1);
		click(found, 0);
		waitFor(page::isFinishing);
	}

	private static HistoryAdressActivity pick(MainActivity main, int id) {
		main.findViewById(id).performClick();
		return openNext(main);
	}

	private static View latestPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View view = popup.getContentView();
		// Width is fixed at 1080 and height left free; measuring and laying out gives the child
		// rows a height, which scroll relies on.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.UNSPECIFIED);
		view.layout(0, 0, 1080, view.getMeasuredHeight());
		return view;
	}

	private static void scroll(View pop, int id, int rows) {
		CycleWheelView wheel = pop.findViewById(id);
		// Each step moves one row height, so rows counts entries past the first.
		for (int i = 0; i < rows; i++)
			wheel.scrollListBy(wheel.getChildAt(0).getHeight());
	}

	private static Address place(String name, String line, double latitude, double longitude) {
		Address place = new Address(Locale.CHINA);
		place.setFeatureName(name);
		// The line is optional so search results can carry only a name.
		if (line != null)
			place.setAddressLine(0, line);
		place.setLatitude(latitude);
		place.setLongitude(longitude);
		return place;
	}

	/**
	 * This is the app's own Address bean, not android.location.Address: latitude goes into addX
	 * and a fixed 120.0 into addY.
	 */
	private static com.solvilio.ant.bean.http.Address address(double latitude) {
		com.solvilio.ant.bean.http.Address address = new com.solvilio.ant.bean.http.Address();
		address.setAddressDetail("文三路");
		address.setAddX(latitude);
		address.setAddY(120.0);
		return address;
	}
}
