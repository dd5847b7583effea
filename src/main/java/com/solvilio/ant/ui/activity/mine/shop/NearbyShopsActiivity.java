/*
 * Shows shops from the server that lie within a distance limit of the saved location, reloads them
 * on pull-down, and opens a shop's details or the entry form. getShopList() runs at start and on
 * every refresh. Its success handler empties and refills the shared shops list and sets a new
 * adapter over it, and the item click reads from that same list by position. Both success and
 * failure stop the refresh spinner.
 */
package com.solvilio.ant.ui.activity.mine.shop;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.NearbyShopAdapter;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.bean.http.Shop;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.baidu.MapUtil;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近商家
 */
public class NearbyShopsActiivity extends BaseFragmentActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private TopBar tb;
	private SwipeRefreshLayout srl;
	private ListView lv;
	private NearbyShopAdapter adapter;
	private List<Shop> shops = new ArrayList<Shop>();

	@Override
	protected void initView() {
		setContentView(R.layout.act_nearby_shops);
		tb = bind(R.id.nearby_tb);
		srl = bind(R.id.nearby_srl);
		lv = bind(R.id.nearby_lv);
	}

	@Override
	protected void initData() {
		getShopList();
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... args) {
				finish();
			}
		});
		tb.setRightClick(new BaseCallBack() {
			@Override
			public void callback(Object... args) {
				// The right button opens the shop application form with no extra data.
				gotoActivity(EntryInActivity.class, null);
			}
		});

		srl.setOnRefreshListener(this);
		srl.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The Shop object goes under the key "shop", which ShopInfoActivity reads back.
				map.put("shop", shops.get(position));
				gotoActivity(ShopInfoActivity.class, map);
			}
		});
	}

	@Override
	public void onRefresh() {
		getShopList();
	}

	/**
	 * 商家列表
	 */
	private void getShopList() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Asks only for shops whose statusCd is 1.
		params.put("statusCd", 1);
		TypeToken<Result<List<Shop>>> tt = new TypeToken<Result<List<Shop>>>() {
		};
		bh.post(HttpConstant.URL_GET_SHOP_LIST, params, tt);
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				List<Shop> shops2 = (List<Shop>) result;
				shops.clear();
				double dis;
				// Distance limit from settings, 300 when none is saved.
				int shopInstance = SharedUtil.getInt(AntConstant.SP_SHOP_DISTANCE, 300);
				for (int i = 0; i < shops2.size(); i++) {
					// A shop whose coordinates fail to parse throws inside this try and is left
					// out of the list.
					try {
						// The shop's address Y and X strings and the saved longitude and latitude
						// feed MapUtil, with fixed defaults when no location is saved. The result
						// is divided by 1000.0, so with the default limit a raw 250000 gives 250.0
						// and the shop is kept, while 450000 gives 450.0 and the shop is dropped.
						dis = MapUtil.getDistance(
								Double.parseDouble(shops2.get(i)
										.getShopAddressY()),
								Double.parseDouble(shops2.get(i)
										.getShopAddressX()),
								Double.parseDouble(SharedUtil.getString(
										AntConstant.SP_LOCATION_LONGITUDE, "119.000")),
								Double.parseDouble(SharedUtil.getString(
										AntConstant.SP_LOCATION_LATITUDE, "29.000"))) / 1000.0;
						if (shopInstance > dis) {
							shops.add(shops2.get(i));
						}
					} catch (Exception e) {
					}
				}
				// A fresh adapter is set each time so the list shows the refilled shops.
				adapter = new NearbyShopAdapter(ctx, shops, R.layout.item_shop);
				lv.setAdapter(adapter);
				srl.setRefreshing(false);
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				srl.setRefreshing(false);
			}
		});
	}

}
