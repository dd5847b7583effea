/*
 * Shows one order taken from getMap() under "item": its fee, distance, weight, both parties,
 * pickup time, coupon and remarks, plus a driving route between sender and receiver drawn on a
 * Baidu map. initData fills the views and records orderNbr and the status in orderSta. It then
 * sets the labels and visibility of tv1, tv2 and the sender row from that status. onClick acts on
 * orderSta: it closes or cancels the order, changes its status, opens ConfirmPaymentActivity with
 * a rebuilt order, or dials the number found in the order details. The route search started by
 * RoutePlanning answers through listener, which draws the first driving route.
 */
package com.solvilio.ant.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Address;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.ant.ui.activity.ConfirmPaymentActivity;
import com.solvilio.baidu.overlayutil.DrivingRouteOverlay;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.util.HashMap;
import java.util.Map;

/**发布包裹信息*/
public class ReleasedInfoActivity extends BaseFragmentActivity{
	
	private TopBar tb;
	private TextView tvPrice,tvDistance,tvWeight,tvSenderInfo,tvSendAdress,tvReceiverInfo,tvReceiveAdress,tvTime,tvName,tvNote,tvSenderName,tv1,tv2;
	private LinearLayout llSender,llTvBtn,llBottom;
	private MapView mv;
	/**
	 * Defaults to 5 and is overwritten from the order in initData; onClick branches on it, so it
	 * must match the status the buttons were labelled for.
	 */
	private int orderSta=5;
	InsetOrder order;
	Address sendAdd;
	private BaiduMap mBaiduMap;
	RoutePlanSearch mSearch;
	LatLng latlng1;
	LatLng latlng2;
	Map<String, Object> sendMap=new HashMap<String, Object>();
	Map<String, Object> recMap=new HashMap<String, Object>();
	/**
	 * Only driving results are used; the other callbacks stay empty because RoutePlanning starts
	 * only a driving search.
	 */
	OnGetRoutePlanResultListener listener= new OnGetRoutePlanResultListener(){
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

		}
		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {

		}
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			try {
				 // The overlay draws icon_1 at the start and icon_2_1 at the end, and it is also
				 // set as the map's marker click listener.
				 DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap){
				  @Override
				  public BitmapDescriptor getStartMarker() {
				   return BitmapDescriptorFactory.fromResource(R.drawable.icon_1);
				  }
				  @Override
				  public BitmapDescriptor getTerminalMarker() {
					  return BitmapDescriptorFactory.fromResource(R.drawable.icon_2_1);
				  }
				 };
				 mBaiduMap.setOnMarkerClickListener(overlay);
				 // Only the first route line is drawn. With no routes or a null result this call
				 // throws, the catch swallows it, and the map is left without a route.
				 overlay.setData(result.getRouteLines().get(0));
				 overlay.addToMap();
				 overlay.zoomToSpan();
				} catch (Exception e) {
				}	
			}
		@Override
		public void onGetBikingRouteResult(BikingRouteResult arg0) {
			
		}
		  };
	
	@Override
	protected void initView() {
		setContentView(R.layout.act_released_info);
		tb = bind(R.id.released_info_tb);
		tvPrice = bind(R.id.released_info_tv_price);
		tvDistance = bind(R.id.released_info_tv_distance);
		tvWeight = bind(R.id.released_info_tv_weight);
		tvSenderInfo = bind(R.id.released_info_tv_sender);
		tvSendAdress = bind(R.id.released_info_tv_sendadress);
		tvReceiverInfo = bind(R.id.released_info_tv_receiver);
		tvReceiveAdress = bind(R.id.released_info_tv_receiveadress);
		tvTime = bind(R.id.released_info_tv_time);
		tvName = bind(R.id.released_info_tv_name);
		tvNote = bind(R.id.released_info_tv_note);
		tvSenderName = bind(R.id.released_info_tv_sendername);
		tv1 = bind(R.id.released_info_tv1);
		tv2 = bind(R.id.released_info_tv2);
		llSender =bind(R.id.released_info_ll_sender);
		llTvBtn =bind(R.id.released_info_ll_tvbtn);
		llBottom =bind(R.id.released_info_ll_bottom);
		mv = bind(R.id.released_info_mv);
	}
	@Override
	protected void initData() {
		// getMap() supplies the launch extras. When it is empty no view is filled, order stays
		// null and no route is planned.
		map = getMap();
		if(!map.isEmpty()){
			order=(InsetOrder)map.get("item");
			tvPrice.setText(order.getFee()+"元");
			tvDistance.setText(order.getDistance()+"公里");
			tvWeight.setText(order.getWight()+"公斤");
			tvSenderInfo.setText(order.getSenderAddress().getPartyName()+"   "+order.getSenderAddress().getTel());
			tvSendAdress.setText(order.getSenderAddress().getAddressDetail());
			tvReceiverInfo.setText(order.getAccepterAddress().getPartyName()+"   "+order.getAccepterAddress().getTel());
			tvReceiveAdress.setText(order.getAccepterAddress().getAddressDetail());
			tvTime.setText(order.getGetTime());
			tvName.setText(order.getCouponName());
			tvNote.setText(order.getRemarks());
			TextView tvNo = bind(R.id.tv_order_no1);
			tvNo.setText("订单号："+order.getOrderNbr());
			orderNbr=order.getOrderNbr();
			orderSta=order.getOrderStatus();
			// Each status sets the two action views: 5 shows both (close order, go to pay); 1, 2
			// and 4 keep only tv2 (cancel, or confirm receipt for 4); 3, 6 and 7 hide both. Any
			// other status keeps the layout's defaults.
			if (order.getOrderStatus()==5) {
				llSender.setVisibility(View.GONE);
				tv1.setText("关闭订单");
				tv2.setText("去支付");
			}else if (order.getOrderStatus()==1) {
				llSender.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
				tv2.setText("取消订单");
			}else if (order.getOrderStatus()==2) {
				tv1.setVisibility(View.GONE);
				tv2.setText("取消订单");
			}else if (order.getOrderStatus()==3) {
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
			}else if (order.getOrderStatus()==4) {
				tv1.setVisibility(View.GONE);
				tv2.setText("确认收货");
			}
			else if (order.getOrderStatus()==6) {
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
			}
			else if (order.getOrderStatus()==7) {
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
			}
			// The sender row is decided again here, overriding the branches above: it is hidden
			// for 5, 7 and 1 and shown for every other status.
			if(order.getOrderStatus()==5||order.getOrderStatus()==7||order.getOrderStatus()==1){
				llSender.setVisibility(View.GONE);
			}else{
				llSender.setVisibility(View.VISIBLE);
				try {
					// Scans the detail list for item_spec_id "50004"; its value becomes phone and
					// the sender name text, and a later match overwrites an earlier one. A null
					// list or id throws and is swallowed, so phone stays null and tapping the name
					// does nothing.
					for (int i = 0; i < order.getOrderDetailList().size(); i++) {
						if(order.getOrderDetailList().get(i).getItem_spec_id().equals("50004")){
							phone = order.getOrderDetailList().get(i).getValue();
							tvSenderName.setText(order.getOrderDetailList().get(i).getValue());
						}
					}
				}catch (Exception e) {
				}
			}
			try {
				Double x1=order.getSenderAddress().getAddX();
				Double x2=order.getAccepterAddress().getAddX();
				Double y1=order.getSenderAddress().getAddY();
				Double y2=order.getAccepterAddress().getAddY();
				// 起点与终点重合时稍作偏移
				if (x1.equals(x2)&&y1.equals(y2)) {
					// Example: sender and receiver both at (30.5, 114.3) give an end node at
					// (30.500001, 114.300001).
					x2+=0.000001;
					y2+=0.000001;
				}
				// addX is passed as LatLng's latitude and addY as its longitude. A null coordinate
				// throws on equals or unboxing, and the catch skips the route entirely.
				latlng1=new LatLng(x1,y1);
				latlng2=new LatLng(x2,y2);
				RoutePlanning();
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			
			@Override
			public void callback(Object... objs) {
				finish();

			}
		});
		tb.setRightClick(new BaseCallBack() {
			
			@Override
			public void callback(Object... objs) {
			}
		});
		// All three views go to onClick, which decides the action from the view id and orderSta.
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tvSenderName.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//拨打电话
		case R.id.released_info_tv_sendername:
			// ACTION_CALL starts the call directly with the found number; nothing happens when no
			// number was found.
			if (!TextUtils.isEmpty(phone)) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				startActivity(intent);
			}
			break;
		case R.id.released_info_tv1:
			// Status 5 cancels through cancelOrderBySender; any other status sends status 7
			// through updateOrderByCust.
			if (orderSta==5) {
				cancelOrderBySender(order.getOrderId());
			}else{
				updateOrderByCust(7);
			}
			break;
		case R.id.released_info_tv2:
			if (orderSta==5) {
				// This local map shadows the field, so the order is read back through this.map.
				Map<String, Object> map=new HashMap<String, Object>();
				try {
					InsetOrder order=(InsetOrder) this.map.get("item");
					sendAdd=order.getSenderAddress();
					sendMap.put("addressDetail", sendAdd.getAddressDetail());
					sendMap.put("addX", sendAdd.getAddX());
					sendMap.put("addY", sendAdd.getAddY());
					// Both address maps take areaId from the saved area choice, defaulting to "1",
					// and partyId from the saved mobile number rather than from the order.
					sendMap.put("areaId", SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "1"));
					sendMap.put("type", 1);
					sendMap.put("partyName", sendAdd.getPartyName());
					sendMap.put("tel", sendAdd.getTel());
					sendMap.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));
					Address recMAdd=order.getAccepterAddress();
					recMap.put("addressDetail", recMAdd.getAddressDetail());
					recMap.put("addX", recMAdd.getAddX());
					recMap.put("addY", recMAdd.getAddY());
					recMap.put("areaId", SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "1"));
					recMap.put("type", 2);
					recMap.put("partyName", recMAdd.getPartyName());
					recMap.put("tel", recMAdd.getTel());
					recMap.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));
					map.put("couponName", order.getCouponName());
					map.put("wight", order.getWight());
					map.put("distance", order.getDistance());
					map.put("partyId", order.getPartyId());
					map.put("remarks", order.getRemarks());
					map.put("senderAddress", sendMap);
					map.put("accepterAddress", recMap);
					map.put("orderTypeCd", order.getOrderTypeCd());
					map.put("getTime", order.getGetTime());
					// The fee is sent in hundredths as an int: a fee of 12.5 becomes 1250.
					map.put("fee", (int)Math.round(order.getFee()*100));
					map.put("extraFee", order.getExtraFee());
					map.put("deliverFee", order.getDeliverFee());
					map.put("orderNbr", order.getOrderNbr());
					// Any exception while copying the fields is swallowed and the payment screen
					// does not open.
					gotoActivity(ConfirmPaymentActivity.class, map);
				} catch (Exception e) {
				}
			}
			// Status 1 or 2 cancels, and status 4 confirms receipt by sending status 6. These are
			// separate ifs, but the statuses exclude each other, so at most one action runs.
			if (orderSta==1||orderSta==2) {
				cancelOrderBySender(order.getOrderId());
			}
			if (orderSta==4) {
				updateOrderByCust(6);
			}
			break;
		}
	}
	private void RoutePlanning(){
		// mBaiduMap is assigned here, before the search starts, because the listener draws onto it
		// when the result arrives.
		mBaiduMap = mv.getMap();
		mSearch = RoutePlanSearch.newInstance();
		// The listener must be registered before drivingSearch, whose result comes back through
		// onGetDrivingRouteResult.
		mSearch.setOnGetRoutePlanResultListener(listener);
		PlanNode stNode = PlanNode.withLocation(latlng1);
		PlanNode enNode = PlanNode.withLocation(latlng2);
		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode).to(enNode));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mSearch is null when initData never reached RoutePlanning, hence the check.
		if (mSearch != null)
			mSearch.destroy();
	}
	
	  /**
	   * Set only from the order details in initData; otherwise stays null.
	   */
	  String phone;
	  private String orderNbr;
	  /**
	   * Holds the launch extras from getMap(); onClick reads the order from it again.
	   */
	  private Map<String,Object> map;
	 /**确认收货、取消订单*/
	 private void updateOrderByCust(int orderStatus){
		 // Sends orderNbr and the target status as a string: 7 comes from tv1 and 6 from tv2 in
		 // status 4. Success shows a toast and closes the screen; failure shows the message and
		 // keeps it open.
		 bh.post(HttpConstant.URL_UPDATE_ORDER_BY_CUST, Params.updateOrderByCust(orderNbr, orderStatus+""), new TypeToken<Result<String>>() {});
		 bh.callBack(new HttpCallBack() {
			 
			 @Override
			 public <T> void onSuccess(String msg, T result) {
				 XUtils.showText("操作成功");
				 finish();
			 }
			 
			 @Override
			 public <T> void onFailure(String msg, T result) {
				 XUtils.showText("操作失败，"+msg);
			 }
		 });
	 }
	 /**取消订单*/
	 private void cancelOrderBySender(String orderId){
		 // Sends both the order id and orderNbr; success and failure behave as in
		 // updateOrderByCust.
		 bh.post(HttpConstant.URL_CANCEL_ORDER_BY_SENDER, Params.cancelOrderBySender(orderId,orderNbr), new TypeToken<Result<String>>() {});
		 bh.callBack(new HttpCallBack() {
			 
			 @Override
			 public <T> void onSuccess(String msg, T result) {
				 XUtils.showText("操作成功");
				 finish();
			 }
			 
			 @Override
			 public <T> void onFailure(String msg, T result) {
				 XUtils.showText("操作失败，"+msg);
			 }
		 });
	 }
}
