/*
 * Shows one order passed in under the "order" map key: fee, distance, addresses, contacts, notes,
 * and pickup and arrival times taken from the order's detail list. It then plans a driving route
 * between the sender and receiver coordinates and draws the first route returned on the map view.
 * RoutePlanning stores the map in mBaiduMap, which the listener later draws on, and onDestroy
 * releases the route search. Tapping the address row opens MapLineActivity, and tapping a contact
 * line starts a phone call.
 */
package com.solvilio.ant.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.ui.activity.MapLineActivity;
import com.solvilio.baidu.overlayutil.DrivingRouteOverlay;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedInfoActivity extends BaseFragmentActivity {
	private TopBar tb;
	private TextView tvPrice, tvDistance, tvGetTime, tvDistavce2, tvName, tvWeight, tvNote, tvSenderInfo,
	tvReceiverInfo, tvPlaceTime, tvGetTime2, tvArriveTime, tvSendAdress, tvReceiveAdress;
	
	/**
	 * Set only in initData when a map was passed; every onClick case reads it.
	 */
	InsetOrder order;
	private MapView mv;
	/**
	 * Start and end points built in initData and read by RoutePlanning, so they must be set before
	 * it runs.
	 */
	LatLng latlng1;
	LatLng latlng2;
	/**
	 * 百度地图
	 */
	private BaiduMap mBaiduMap;
	/**
	 * 线路规划路线
	 */
	RoutePlanSearch mSearch;
	
	@Override
	protected void initView() {
		setContentView(R.layout.act_received_info);
		tb = bind(R.id.received_info_tb);
		tvPrice = bind(R.id.received_info_tv_price);
		tvDistance = bind(R.id.received_info_tv_distance);
		tvGetTime = bind(R.id.received_info_tv_gettime);
		tvSendAdress = bind(R.id.received_info_tv_sendadress);
		tvReceiveAdress = bind(R.id.received_info_tv_receiveadress);
		tvDistavce2 = bind(R.id.received_info_tv_distance2);
		tvName = bind(R.id.received_info_tv_name);
		tvWeight = bind(R.id.received_info_tv_weight);
		tvNote = bind(R.id.received_info_tv_note);
		tvSenderInfo = bind(R.id.received_info_tv_senderinfo);
		tvReceiverInfo = bind(R.id.received_info_tv_receiverinfo);
		tvPlaceTime = bind(R.id.received_info_tv_placetime);
		tvGetTime2 = bind(R.id.received_info_tv_gettime2);
		tvArriveTime = bind(R.id.received_info_tv_arrivetime);
		mv= bind(R.id.received_info_mv);
	}

	@Override
	protected void initData() {
		// This fixed text remains only when no map is passed; with an order it is overwritten by
		// the formatted distance.
		String distance="相距：<font color=#fe6c01>600</font>m";
		tvDistavce2.setText(Html.fromHtml(distance));
		
		Map<String, Object> map = new HashMap<String, Object>();
		// Cleared first so the time fields stay blank if no order arrives or reading the detail
		// list fails.
		tvGetTime.setText("");
		tvGetTime2.setText("");
		tvArriveTime.setText("");
		map = getMap();
		if (map != null) {
			order = (InsetOrder) map.get("order");
			// Dividing by 1.0 turns the fee into a double, so a fee of 15 shows as "15.0元".
			tvPrice.setText(order.getDeliverFee()/1.0 + "元");
			// A distance string that is not a number throws NumberFormatException here, outside
			// either try block.
			Double dis = Double.parseDouble(order.getDistance());
			// Keeps three decimals and at least one integer digit: "2.5" becomes "2.500" and
			// "0.1234" becomes "0.123".
			DecimalFormat df = new DecimalFormat("#0.000");
			String d = df.format(dis);
			tvDistance.setText(d + "公里");
			tvGetTime.setText(order.getGetTime());
			tvSendAdress.setText(order.getSenderAddress().getAddressDetail());
			tvReceiveAdress.setText(order.getAccepterAddress().getAddressDetail());
			tvDistavce2.setText(d + "km");
			tvSenderInfo.setText(order.getSenderAddress().getPartyName() + "  " + order.getSenderAddress().getTel());
			tvReceiverInfo.setText(order.getAccepterAddress().getPartyName() + "  " + order.getAccepterAddress().getTel());
			tvName.setText(order.getCouponName());
			tvNote.setText(order.getRemarks());
			tvWeight.setText(order.getWight() + "kg");
			
			TextView tvNo = bind(R.id.tv_order_no2);
			tvNo.setText("订单号：" + order.getOrderNbr());
			try {
				if(order.getSenderAddress().getAddX()==order.getAccepterAddress().getAddX()){
					order.getSenderAddress().getAddY();
					order.getAccepterAddress().getAddY();
				}
				Double x1 = order.getSenderAddress().getAddX();
				Double x2 = order.getAccepterAddress().getAddX();
				Double y1 = order.getSenderAddress().getAddY();
				Double y2 = order.getAccepterAddress().getAddY();
				// 起点终点重合时稍作偏移
				if (x1.equals(x2) && y1.equals(y2)) {
					x2 = x2 + 0.000001;
					y2 = y2 + 0.000001;
				}
				// LatLng takes latitude then longitude, so addX is used as latitude and addY as
				// longitude.
				latlng1 = new LatLng(x1, y1);
				latlng2 = new LatLng(x2, y2);
				RoutePlanning();
			}catch (Exception e){

			}

			try {
				tvPlaceTime.setText(order.getOrderTime());
				String time1 = "";
				String time2 = "";
				List<InsetOrder.Psy> list = order.getOrderDetailList();
				// If several entries share a spec id, the last one wins; a time with no entry
				// stays empty.
				for (int i = 0; i < list.size(); i++) {
					if ("60005".equals(list.get(i).getItem_spec_id())) {
						// 取件时间
						time1 = list.get(i).getValue();

					}
					if ("60006".equals(list.get(i).getItem_spec_id())) {
						// 到达时间
						time2 = list.get(i).getValue();
					}
				}
				// An empty time is shown as a single space, not as empty text.
				tvGetTime2.setText(TextUtils.isEmpty(time1) ? " " : time1);
				tvArriveTime.setText(TextUtils.isEmpty(time2) ? " " : time2);
			}catch (Exception e){

			}

		}
		
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				ReceivedInfoActivity.this.finish();
			}
		});
		bind(R.id.received_info_ll_sendadress).setOnClickListener(this);
		tvSenderInfo.setOnClickListener(this);
		tvReceiverInfo.setOnClickListener(this);
		
	}
	
	public void onClick(View v){
		super.onClick(v);
		switch(v.getId()){
		case R.id.received_info_ll_sendadress:
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("order", order);
			gotoActivity(MapLineActivity.class,map);
			break;
			
		case R.id.received_info_tv_senderinfo:
			// ACTION_CALL dials at once, which on Android needs the CALL_PHONE permission.
			Intent intent=new Intent(Intent.ACTION_CALL);  
	        intent.setData(Uri.parse("tel:"+order.getSenderAddress().getTel()));
	        startActivity(intent);
			break;
			
		case R.id.received_info_tv_receiverinfo:
			Intent intent2=new Intent(Intent.ACTION_CALL);  
	        intent2.setData(Uri.parse("tel:"+order.getAccepterAddress().getTel()));
	        startActivity(intent2);
			break;

		}
	}
	
	/**
	 * 线路规划
	 */
	private void RoutePlanning() {
		// The map is captured here because the listener draws on mBaiduMap when the asynchronous
		// search result arrives.
		mBaiduMap = mv.getMap();
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(listener);
		PlanNode stNode = PlanNode.withLocation(latlng1);
		PlanNode enNode = PlanNode.withLocation(latlng2);

		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(
				enNode));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mSearch exists only if route planning ran, so it may be null here.
		if (mSearch != null)
			mSearch.destroy();
	}
	/**
	 * 线路规划回调
	 */
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {
		}

		// Only driving results are handled, since drivingSearch is the only search started; the
		// other callbacks are empty.
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			try {
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(
						mBaiduMap) {
					@Override
					public BitmapDescriptor getStartMarker() {
						// 自定义起点
						return BitmapDescriptorFactory
								.fromResource(R.drawable.icon_1);
					}

					@Override
					public BitmapDescriptor getTerminalMarker() {
						// 自定义终点
						return BitmapDescriptorFactory
								.fromResource(R.drawable.icon_2_1);
					}
				};
				// The overlay also serves as the map's marker click listener.
				mBaiduMap.setOnMarkerClickListener(overlay);
				// Only the first route line is drawn; a null or empty route list throws, the
				// exception is swallowed below, and the map shows no route.
				DrivingRouteLine line = result.getRouteLines().get(0);
				overlay.setData(line);
				overlay.addToMap();// 将折线添加到地图
				overlay.zoomToSpan();// 可以放大到合适界面

			} catch (Exception e) {
			}

		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult arg0) {

		}
	};

}
