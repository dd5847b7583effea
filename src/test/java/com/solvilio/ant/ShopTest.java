/*
 * Drives the shop screens against a local stub server and checks what the server and the shared
 * preferences hold afterwards. setUp signs a user in and stores a position of 30.27, 120.15 and a
 * 5 km limit; the entry screen reads that position and the nearby list measures distances from it.
 * The tests add shops in two ways: through the app's own screens, or by posting to the server
 * directly with addShop. They then read the stored shops back with shops(). Requests go through
 * Volley, so each check of an answer waits through waitFor.
 */
package com.solvilio.ant;

import static com.solvilio.ant.TestSupport.nextStarted;
import static com.solvilio.ant.TestSupport.openNext;
import static com.solvilio.ant.TestSupport.pickPhoto;
import static com.solvilio.ant.TestSupport.pickPhotoAcrossRecreation;
import static com.solvilio.ant.TestSupport.text;
import static com.solvilio.ant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvilio.ant.ui.activity.MainActivity;
import com.solvilio.ant.ui.activity.mine.ShopManageActivity;
import com.solvilio.ant.ui.activity.mine.shop.EntryInActivity;
import com.solvilio.ant.ui.activity.mine.shop.NearbyShopsActiivity;
import com.solvilio.ant.ui.activity.mine.shop.ShopInfoActivity;
import com.solvilio.utils.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Shops: entry with a photo, the nearby list's distance rule, the shop's page, managing one's shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * The account signIn creates on the server for every test; it is approved, so the shop menus
	 * are open to it.
	 */
	private static final String MOBILE = "13900000009";
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.signIn(server, MOBILE, 0, true);
		// Each value is stored as a string; ShopTest expects the entry screen to send "30.27" back
		// as the shop's shopAddressX.
		SharedUtil.putString("locLatitude", "30.27");
		SharedUtil.putString("locLongitude", "120.15");
		SharedUtil.putInt("shopInstance", 5); // km, as SystemConfig stores it
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void shopIsEnteredWithAPhotoAndShowsNearbyWithItsPicture() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.menu_ll_manage).performClick();
		// signIn stores no shopId, so the manage menu only shows a toast here and starts no
		// screen.
		assertEquals("当前还未创建商家！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(main));
		main.findViewById(R.id.menu_ll_nearby).performClick();
		NearbyShopsActiivity nearby = openNext(main);
		nearby.findViewById(R.id.top_ll_right).performClick();
		EntryInActivity entry = openNext(nearby);

		// The checks run in order: empty text fields are refused first, and the missing photo only
		// after the fields are filled.
		entry.findViewById(R.id.entry_tv_submit).performClick();
		assertEquals("请填写完整的商家信息！", ShadowToast.getTextOfLatestToast());
		((EditText) entry.findViewById(R.id.entry_edt_name)).setText("小蚂蚁便利店");
		((EditText) entry.findViewById(R.id.entry_edt_adress)).setText("人民路2号");
		((EditText) entry.findViewById(R.id.entry_edt_phone)).setText("0571-8888888");
		entry.findViewById(R.id.entry_tv_submit).performClick();
		assertEquals("请先选择门店全景图！", ShadowToast.getTextOfLatestToast());
		// pickPhoto answers both the gallery and the crop requests, so the entry screen holds a
		// 150×150 bitmap to send.
		pickPhoto(entry, R.id.entry_iv_pohto);
		entry.findViewById(R.id.entry_tv_submit).performClick();
		// The submit is answered asynchronously, and the screen finishes only after a successful
		// answer arrives, so the toast is read after that.
		waitFor(entry::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JsonObject shop = shops().get(0).getAsJsonObject();
		// The shop id the server gave back must also be stored locally; the manage menu depends on
		// it.
		assertEquals(shop.get("shopId").getAsString(), SharedUtil.getString("shopId", ""));
		assertEquals("30.27", shop.get("shopAddressX").getAsString());

		// The nearby screen loaded its list before the shop existed, so it has to reload before
		// the new row can appear.
		nearby.onRefresh(); // pull to refresh
		ListView list = nearby.findViewById(R.id.nearby_lv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// A null row view is passed here, unlike TestSupport.click; opening the shop uses only the
		// position.
		list.performItemClick(null, 0, 0);
		ShopInfoActivity info = openNext(nearby);
		assertEquals("小蚂蚁便利店", text(info, R.id.shop_info_tv_name));
		assertEquals("联系电话：0571-8888888", text(info, R.id.shop_info_tv_phone));
		ImageView picture = info.findViewById(R.id.shop_info_iv_code);
		waitFor(() -> picture.getDrawable() != null); // fetched from the server by GET
	}

	@Test
	public void nearbyListKeepsOnlyShopsWithinTheConfiguredDistance() {
		addShop("近店", 30.28, 120.15); // about 1.1 km away
		addShop("远店", 30.37, 120.15); // about 11 km away
		NearbyShopsActiivity nearby = Robolectric.setupActivity(NearbyShopsActiivity.class);
		ListView list = nearby.findViewById(R.id.nearby_lv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("近店", ((TextView) row.findViewById(R.id.shop_tv_name)).getText().toString());
		// 0.01° of latitude is about 1.112 km, and the row shows it with two decimals. The far
		// shop is 0.1° away, about 11.1 km, which is past the 5 km limit.
		assertEquals("1.11km", ((TextView) row.findViewById(R.id.shop_tv_distance)).getText().toString());

		// With the limit raised to 20 km, the 11.1 km shop is also within range after the reload.
		SharedUtil.putInt("shopInstance", 20);
		nearby.onRefresh();
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void shopIsUpdatedFromShopManageAndAnUnknownIdIsRefused() {
		// Stores the id and name as if the user had entered this shop, so the manage menu opens
		// ShopManageActivity instead of showing a toast.
		SharedUtil.putString("shopId", addShop("旧名", 30.27, 120.15));
		SharedUtil.putString("shopName", "旧名");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.menu_ll_manage).performClick();
		ActivityController<ShopManageActivity> screen = TestSupport.openNextScreen(main);
		ShopManageActivity manage = screen.get();
		assertEquals("旧名", text(manage, R.id.shop_edt_name));

		manage.findViewById(R.id.top_ll_right).performClick();
		// Saving without a picture is refused with a toast before any request is sent.
		assertEquals("请先门店二维码！", ShadowToast.getTextOfLatestToast());
		// The photo is cropped on the recreated instance, and later fields must be set on it, so
		// the old reference is replaced.
		manage = pickPhotoAcrossRecreation(screen, R.id.shop_iv_code);
		((EditText) manage.findViewById(R.id.shop_edt_name)).setText("新名");
		((EditText) manage.findViewById(R.id.shop_edt_introduce)).setText("二十四小时营业");
		manage.findViewById(R.id.top_ll_right).performClick();
		waitFor(manage::isFinishing);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		JsonObject shop = shops().get(0).getAsJsonObject();
		assertEquals("新名", shop.get("shopName").getAsString());
		// The introduction text is stored under msgContent on the server.
		assertEquals("二十四小时营业", shop.get("msgContent").getAsString());
		assertEquals("新名", SharedUtil.getString("shopName", ""));

		// This id was never issued by the server, so the update reaches the server and is refused
		// there.
		SharedUtil.putString("shopId", "999");
		ShopManageActivity unknown = Robolectric.setupActivity(ShopManageActivity.class);
		pickPhoto(unknown, R.id.shop_iv_code);
		unknown.findViewById(R.id.top_ll_right).performClick();
		// Until the refusal arrives, the latest toast is still the earlier "更新成功". Waiting on the
		// prefix skips it, and String.valueOf keeps a missing toast from throwing.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("更新失败"));
		// The text joins the server's resultCode and resultMsg into the screen's failure message.
		assertEquals("更新失败，code:-1,msg:商家不存在", ShadowToast.getTextOfLatestToast());
	}

	/** Puts an open shop at the position through the server's insertShop; answers its id. */
	private String addShop(String name, double latitude, double longitude) {
		JsonObject body = new JsonObject();
		body.addProperty("shopName", name);
		body.addProperty("shopPhone", "0571-1234567");
		body.addProperty("shopAddress", "某路1号");
		body.addProperty("shopAddressX", latitude);
		body.addProperty("shopAddressY", longitude);
		body.addProperty("imgShop", "iVBORw0KGgo=");
		// The server's answer carries the new shop's id in result.
		return TestSupport.post(server, "shop/insertShop", body).get("result").getAsString();
	}

	private JsonArray shops() {
		// An empty query returns every stored shop; index 0 is the only shop the first and third
		// tests add.
		return TestSupport.post(server, "shop/getShopList", new JsonObject()).getAsJsonArray("result");
	}
}
