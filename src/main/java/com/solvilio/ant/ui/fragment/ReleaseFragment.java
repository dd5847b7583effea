/*
 * Builds the screen where a user starts a delivery order. initView binds the widgets, initData
 * shows cached banners, requests fresh ones and registers the Rec receiver, and initEvent wires
 * the click handlers. Sender and recipient addresses come back from HistoryAdressActivity as
 * broadcasts handled by Rec. Once both addresses are known, setMoney recomputes distance and price
 * after each address or weight change. next() checks both addresses and passes weight, addresses,
 * order type, pickup time, price and distance to OrderSubmitActivity.
 */
package com.solvilio.ant.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Address;
import com.solvilio.ant.bean.http.Banner;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.ui.activity.HistoryAdressActivity;
import com.solvilio.ant.ui.activity.OrderSubmitActivity;
import com.solvilio.ant.ui.popup.TimePopupWindow;
import com.solvilio.baidu.MapUtil;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragment;
import com.solvilio.common.widget.BannerView;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseFragment extends BaseFragment {
	/**
	 * Rec fills these two fields. setMoney and the submit path in next() run only when both are
	 * non-null.
	 */
	private Address sendAdress = null;
	private Address recAdress = null;
	private TextView tvStartAdress;
	private TextView tvEndAdress;
	private TextView tvTime;
	private TextView tvPrice;
	private TextView tvDistance;
	private TextView tvWeight;
	private BannerView bv;
	private TimePopupWindow timePopupWindow;
	/**
	 * Parcel weight shown in tvWeight. The minus button never takes it below 1, and there is no
	 * upper bound.
	 */
	int wight = 1;
	/**
	 * Starts at 2 and becomes 1 once a booking time is accepted. next() sends bookTime for 1 and
	 * the current time for any other value.
	 */
	int orderTypeCd = 2;
	String bookTime = "";
	List<Banner> banners = new ArrayList<Banner>();
	/**
	 * Price in fen (cents), written by setMoney and forwarded by next(). It stays 0 until both
	 * addresses have been chosen.
	 */
	int price = 0;
	/**
	 * Kilometres between the two addresses, as last computed by setMoney.
	 */
	double distance;
	@Override
	protected void initView() {
		root = inflater.inflate(R.layout.fra_release, container, false);
		bv = bind(R.id.release_bv);
		tvStartAdress = bind(R.id.release_tv_start_adress);
		tvEndAdress = bind(R.id.release_tv_end_adress);
		tvTime = bind(R.id.release_tv_time);
		tvPrice = bind(R.id.release_tv_price);
		tvDistance = bind(R.id.release_tv_distance);
		tvWeight = bind(R.id.release_edt_weight);
	}

	@Override
	protected void initData() {
		getAdList();
		// Shows the banner JSON saved by an earlier successful getAdList call straight away, while
		// the new request is still running. Any parse or display exception is swallowed.
		String banner = SharedUtil.getString("bannerUrl", "");
		if (!banner.equals("NULL")) {
			try {
				banners = new Gson().fromJson(banner,
						new TypeToken<List<Banner>>() {
						}.getType());
				bv.setImageUrls(banners);
				bv.setOnBannerClickListener(new BannerView.BannerClickListener() {
					@Override
					public void imageClick(int postion) {
						// 启动浏览器
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse("http://www.baidu.com");
						intent.setData(content_url);
						startActivity(intent);
					}
				});
			} catch (Exception e) {

			}

		}
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// unregister call has no receiver to remove.
		rec = new Rec();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AntConstant.ACTION_SELECT_ADRESS);//只有持有相同的action的接受者才能接收此广播
		// From API 33 on, a runtime-registered receiver must declare its export state.
		// RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(rec, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(rec, intentFilter);
		}
	}

	@Override
	protected void initEvent() {
		bind(R.id.release_ll_start_adress).setOnClickListener(this);
		bind(R.id.release_ll_end_adress).setOnClickListener(this);
		bind(R.id.release_btn_next).setOnClickListener(this);
		bind(R.id.release_ll_time).setOnClickListener(this);
		bind(R.id.release_tv_weight_sub).setOnClickListener(this);
		bind(R.id.release_tv_weight_add).setOnClickListener(this);
		bv.setOnBannerClickListener(new BannerView.BannerClickListener() {
			@Override
			public void imageClick(int postion) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Map<String, Object> map;
		switch (v.getId()) {
		case R.id.release_ll_start_adress:
			map = new HashMap<String, Object>();
			map.put("goto", "寄件地址");
			gotoActivity(HistoryAdressActivity.class, map);
			break;
		case R.id.release_ll_end_adress:
			map = new HashMap<String, Object>();
			map.put("goto", "收件地址");
			gotoActivity(HistoryAdressActivity.class, map);
			break;
		case R.id.release_ll_time:
			timePopupWindow = new TimePopupWindow(getActivity(),
					bind(R.id.release_ll_time));
			timePopupWindow.show();
			// TimePopupWindow fires this callback only for a time at least two hours ahead. A
			// rejected pick leaves orderTypeCd and bookTime unchanged.
			timePopupWindow.callBack(new BaseCallBack() {
				@Override
				public void callback(Object... objects) {
					orderTypeCd = 1;
					bookTime = (String) objects[0];
					tvTime.setText(bookTime);
				}
			});
			break;
		case R.id.release_tv_weight_sub:
			if (wight > 1)
				wight--;
			tvWeight.setText(wight + "");
			// The price can only be recomputed when both endpoints exist. Before that, only the
			// weight label changes.
			if (sendAdress != null && recAdress != null) {
				setMoney();
			}
			break;
		case R.id.release_tv_weight_add:
			wight++;
			tvWeight.setText(wight + "");
			if (sendAdress != null && recAdress != null) {
				setMoney();
			}
			break;
		case R.id.release_btn_next:
			next();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消注册
		getActivity().unregisterReceiver(rec);
	}
	Rec rec;
	private void next() {
		if (sendAdress == null) {
			XUtils.showText("请选择寄件地址");
		} else if (recAdress == null) {
			XUtils.showText("请选择收件地址");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("wight", wight);
			map.put("senderAddress", sendAdress);
			map.put("accepterAddress", recAdress);
			map.put("orderTypeCd", orderTypeCd);
			if (orderTypeCd == 1) {
				map.put("getTime", bookTime);
			} else {
				// Without a booked time, the pickup time is "now" in the same yyyy-MM-dd HH:mm
				// pattern that TimePopupWindow's check parses.
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				map.put("getTime", df.format(new Date()));
			}
			try {
				map.put("distance", MapUtil.getDistance(sendAdress.getAddX(),
						sendAdress.getAddY(), recAdress.getAddX(),
						recAdress.getAddY()) / 1000.0);
			}catch (Exception e){

			}
			map.put("price", price);
			map.put("distance", distance);
			gotoActivity(OrderSubmitActivity.class, map);
		}

	}

	/**
	 * 获取广告列表
	 */
	private void getAdList() {
		bh.post(HttpConstant.URL_GET_ADD_LIST, null,
				new TypeToken<Result<List<Banner>>>() {
				});
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				// The result is cast unchecked to the type named by the TypeToken in the post
				// call. It is cached as JSON so the next initData can show it before the network
				// answers.
				banners = (List<Banner>) result;
				String bannerUrl = new Gson().toJson(banners);
				SharedUtil.putString("bannerUrl", bannerUrl);
				bv.setImageUrls(banners);
			}

			@Override
			public <T> void onFailure(String msg, T result) {

			}
		});
	}

	/**
	 * Computes the distance and the capped price and makes the info row visible. The limits come
	 * from SharedUtil, with fallbacks of 5 weight units, 2 km and 100 yuan.
	 */
	private void setMoney() {
		bind(R.id.release_ll_info).setVisibility(View.VISIBLE);
		int minWight = SharedUtil.getInt(AntConstant.SP_MIN_WIGHT, 5);
		//最小公里数
		int minInstance = SharedUtil.getInt(AntConstant.SP_MIN_DISTANCE, 2);
		//价格上限（分）
		int maxFee = SharedUtil.getInt(AntConstant.SP_MAX_FEE, 100) * 100;
		SharedUtil.getInt(AntConstant.SP_CUT, 10);
		// Weight is charged at no less than minWight. With the fallback of 5, weights 1 to 5 all
		// cost the same.
		int wight2 = wight < minWight ? minWight : wight;
		DecimalFormat dcmFmt = new DecimalFormat("0.00");
		double dis = MapUtil.getDistance(sendAdress.getAddY(),
				sendAdress.getAddX(), recAdress.getAddY(), recAdress.getAddX());
		// Rounds kilometres up to a whole number. For example, 3200 m gives 3, then 3.2 > 3 bumps
		// it to 4, and a result below minInstance is raised to it.
		int idis = (int) (dis / 1000);
		if (dis / 1000 > idis)
			idis++;
		idis = idis < minInstance ? minInstance : idis;
		// Worked example: weight 1 becomes 5, and 3.2 km becomes 4. That gives (5-3)*2 + (4-3)*2 +
		// 8 = 14 yuan, so price = 1400 fen, displayed as "14.0元".
		double money = (wight2 - 3) * 2 + (idis - 3) * 2 + 8;

		// Caps the price in fen at maxFee. With the fallback, that is 100 yuan = 10000 fen.
		price = (int) (money * 100) <= maxFee ? (int) (money * 100) : maxFee;
		distance =  dis / 1000;
		tvDistance.setText(dcmFmt.format(dis / 1000) + "km");
		tvPrice.setText(price / 100.0 + "元");
	}

	class Rec extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A "type" of "寄件地址" sets the sender address, and any other value sets the recipient.
			// Pricing runs only once both are set.
			String name = intent.getStringExtra("type");
			Address adress = (Address) intent.getSerializableExtra("adress");
			if (name.equals("寄件地址")) {
				sendAdress = adress;
				tvStartAdress.setText(adress.getAddressDetail());
			} else {
				recAdress = adress;
				tvEndAdress.setText(adress.getAddressDetail());
			}
			if (sendAdress != null && recAdress != null) {
				setMoney();

			}

		}
	}
}
