/*
 * Shows one delivery order passed in through the activity's map under the key "item" and lets a
 * courier grab it, call either party, open the map-line screen or hand navigation to the Baidu
 * Maps app. initData fills the text views from the order and builds three points: the cached
 * device location, the sender and the receiver. It then calls RoutePlanning, which starts two
 * driving-route searches whose listeners draw overlays on the embedded map. orderSta, copied from
 * the order, decides whether the grab button shows and which leg navigation uses. Both searches
 * are released in onDestroy.
 */
package com.solvilio.ant.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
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
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.baidu.MapUtil;
import com.solvilio.baidu.overlayutil.DrivingRouteOverlay;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.util.HashMap;
import java.util.Map;

/** 接单信息
 *
 */
public class ReceiveInfoActivity extends BaseFragmentActivity {
	private TopBar tb;
	private TextView tvPrice, tvDistance, tvGetTime, tvSendAdress, tvReceiveAdress,
					 tvDistavce2, tvName, tvWeight, tvNote, tvSenderInfo, tvReceiverInfo,tvPlaceTime,tvArriveTime,
					 tvGetTime2;
	private Button btnRush;
	private Map<String, Object> map = new HashMap<String, Object>();
	private InsetOrder order=new InsetOrder();
	private MapView mv;
	private String sendTel,accTel;
	private BaiduMap mBaiduMap;
	/**
	 * Stays 1 until initData copies the order's status, so with no order the navigation handler
	 * takes the status 1 branch.
	 */
	private int orderSta=1;
	
	/**
	 * Stays null when no location was cached before this screen opened; see initData.
	 */
	LatLng latlng0;//定位点
	LatLng latlng1;//寄件点
	LatLng latlng2;//收件点

	@Override
	protected void initView() {
		setContentView(R.layout.act_receive_info);
		tb = bind(R.id.receive_info_tb);
		tvPrice = bind(R.id.receive_info_tv_price);
		tvDistance = bind(R.id.receive_info_tv_distance);
		tvGetTime = bind(R.id.receive_info_tv_gettime);
		tvSendAdress = bind(R.id.receive_info_tv_sendadress);
		tvReceiveAdress = bind(R.id.receive_info_tv_receiveadress);
		tvDistavce2 = bind(R.id.receive_info_tv_distance2);
		tvName = bind(R.id.receive_info_tv_name);
		tvWeight = bind(R.id.receive_info_tv_weight);
		tvNote = bind(R.id.receive_info_tv_note);
		tvSenderInfo = bind(R.id.receive_info_tv_senderinfo);
		tvReceiverInfo = bind(R.id.receive_info_tv_receiverinfo);
		btnRush = bind(R.id.receive_btn_get);
		mv = bind(R.id.receive_info_mv);
	}

	@Override
	protected void initData() {
		// Overwritten below with the order's own distance whenever an order map is present, so
		// this text remains only when getMap() returns null.
		String distance = "相距：<font color=#fe6c01>600</font>m";
		tvDistavce2.setText(Html.fromHtml(distance));
		
		map =getMap();
		if (map!=null) {
			// The caller must put an InsetOrder under "item"; without one, order becomes null and
			// the getters that follow throw.
			order =(InsetOrder) map.get("item");
			orderSta = order.getOrderStatus();
			sendTel=order.getSenderAddress().getTel();
			accTel=order.getAccepterAddress().getTel();
			// Dividing by 1.0 forces a double result, so a fee of 12 is shown as "12.0元".
			tvPrice.setText(order.getDeliverFee()/1.0+"元");
			tvGetTime.setText(order.getGetTime());
			tvSendAdress.setText(order.getSenderAddress().getAddressDetail());
			tvReceiveAdress.setText(order.getAccepterAddress().getAddressDetail());
			tvName.setText(order.getCouponName());
			tvWeight.setText(order.getWight()+"kg");
			tvNote.setText(order.getRemarks());
			tvSenderInfo.setText(order.getSenderAddress().getPartyName()+" "+order.getSenderAddress().getTel());
			tvReceiverInfo.setText(order.getAccepterAddress().getPartyName()+" "+order.getAccepterAddress().getTel());
			MapUtil.getDistance(order.getSenderAddress().getAddY(), order.getSenderAddress().getAddX(), 
								order.getAccepterAddress().getAddY(), order.getAccepterAddress().getAddX());
			tvDistance.setText(order.getDistance()+"公里");
			tvDistavce2.setText(order.getDistance()+"km");

			TextView tvNo =bind(R.id.tv_order_no3);
			tvNo.setText("订单号："+order.getOrderNbr());
			// Only status 1 offers the grab button; every other status hides it.
			if (order.getOrderStatus()==1) {
				btnRush.setVisibility(View.VISIBLE);
			}else {
				btnRush.setVisibility(View.GONE);
			}
//			将定位，寄件，收件三点的经纬度
			try {
				// SharedUtil returns "" when nothing was cached, and parseDouble("") throws
				// NumberFormatException, which leaves latlng0 null; the navigation handler and
				// RoutePlanning both check for that.
				latlng0 = new LatLng(Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LATITUDE, "")), 
														Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LONGITUDE, "")));
			} catch (NumberFormatException e) {
//				尚未定位：不显示我的位置，导航时提示
			}
			Double x1 = order.getSenderAddress().getAddX();
			Double x2 = order.getAccepterAddress().getAddX();
			Double y1 = order.getSenderAddress().getAddY();
			Double y2 = order.getAccepterAddress().getAddY();
			// The nudge keeps the start and end plan nodes distinct; because Double is immutable,
			// += rebinds the locals x2 and y2 and leaves the order's values unchanged.
			if (x1.equals(x2)&&y1.equals(y2)) {
//				经纬度一样时，经纬度+0.000001
				x2+=0.000001;
				y2+=0.000001;
			}
			// LatLng takes (latitude, longitude), so AddX goes in as the latitude and AddY as the
			// longitude.
			latlng1 = new LatLng(x1, y1);
			latlng2 = new LatLng(x2, y2);
			// Runs last because it needs mv bound and latlng0, latlng1 and latlng2 already
			// assigned.
			RoutePlanning();
		}
	}

	@Override
	protected void initEvent() {
//		返回上一页
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... objs) {
				finish();
			}
		});
//		抢单
		btnRush.setOnClickListener(this);
		
//		跳转到导航
		tb.setRightClick(new BaseCallBack() {
			@Override
			public void callback(Object... objs) {
				LatLng startPt;
				LatLng endPt;
				// Statuses 1 and 2 share the same leg, current location to sender; status 3 goes
				// sender to receiver; any other status returns without navigating.
				if (orderSta==1) {
					startPt = latlng0;
					endPt = latlng1;
				}else if (orderSta==2) {
					startPt = latlng0;
					endPt = latlng1;
				}else if (orderSta==3) {
					startPt = latlng1;
					endPt = latlng2;
				}else {
					return;
				}
				// Only the location-based legs can reach this: orderSta becomes 3 only when an
				// order arrived, and in that case initData has already set latlng1.
				if (startPt == null) {
					XUtils.showText("尚未获取到您的位置，无法导航");
					return;
				}
				
				NaviParaOption para = new NaviParaOption();
				para.startPoint(startPt);
				para.startName("寄件地址");
				para.endPoint(endPt);
				para.endName("收件地址");

				try {
					// Any exception thrown while launching external navigation is treated as the
					// app being missing or too old, and a prompt is shown instead.
					BaiduMapNavigation.openBaiduMapNavi(para, ctx);
				} catch (Exception e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
					builder.setTitle("提示");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
//		打电话
		bind(R.id.receive_info_ll_senderinfo).setOnClickListener(this);
		bind(R.id.receive_info_ll_receiverinfo).setOnClickListener(this);
		
		mv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch then dispatches by view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.receive_info_mv:
			// This local map shadows the field; MapLineActivity receives the current order under
			// the key "order".
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("order", order);
			gotoActivity(MapLineActivity.class, map);
			break;
		case R.id.receive_info_ll_senderinfo: //打电话
			// ACTION_CALL dials immediately instead of opening the dialer, which Android allows
			// only with the CALL_PHONE permission.
			Intent intent0 = new Intent(Intent.ACTION_CALL);
		    Uri data0 = Uri.parse("tel:" + sendTel);
		    intent0.setData(data0);
		    startActivity(intent0);
			break;
			
		case R.id.receive_info_ll_receiverinfo: //打电话
			Intent intent = new Intent(Intent.ACTION_CALL);
		    Uri data = Uri.parse("tel:" + accTel);
		    intent.setData(data);
		    startActivity(intent);
			break;
		case R.id.receive_btn_get:
			// The numeric order id is turned into a string by concatenation before it is sent
			// along with the order number.
			ruchOrder(order.getOrderId()+"",order.getOrderNbr());
			break;

		default:
			break;
		}
	}
	
	/**
	 * 立即抢单
	 */
	private void ruchOrder(String orderIds,String orderNbr) {
		// The response is parsed as Result<String>. Both callbacks only show a toast, so after a
		// successful grab the button stays visible and orderSta is unchanged.
		bh.post(HttpConstant.URL_RUSH_ORDER_BY_PARTY_ID, Params.rushOrderByPartyId(orderIds,orderNbr),new TypeToken<Result<String>>() {});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				XUtils.showText("抢单成功");
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("抢单失败，"+msg);
			}
		});
	}
//	以下为路径规划方法
	RoutePlanSearch mSearch;
	/**
	 * Both searches are created in RoutePlanning and stay null when no order map was passed.
	 */
	RoutePlanSearch mSearch2;
	/**
	 * Draws the sender-to-receiver route from mSearch, with icon_1 at the sender and icon_2_1 at
	 * the receiver.
	 */
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
		}
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// Only the first returned route line is drawn; if the search found none, the lookup
			// fails and the empty catch leaves the map without this route.
			try {
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap) {
					@Override
					public BitmapDescriptor getStartMarker() {
						return BitmapDescriptorFactory.fromResource(R.drawable.icon_1);
					}
					@Override
					public BitmapDescriptor getTerminalMarker() {
						return BitmapDescriptorFactory.fromResource(R.drawable.icon_2_1);
					}
				};
				// Both listeners set the marker-click listener, so the overlay whose result
				// arrives last handles marker clicks.
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			} catch (Exception e) {
			}
			}
		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}
	};
	//定位至我的图标
	OnGetRoutePlanResultListener listener2 = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {	
		}
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			try {
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap) {
					@Override
					public BitmapDescriptor getStartMarker() {
						return BitmapDescriptorFactory.fromResource(R.drawable.icon_my);
					}
					@Override
					public BitmapDescriptor getTerminalMarker() {
						return BitmapDescriptorFactory.fromResource(R.drawable.icon_1);
					}
				};
				mBaiduMap.setOnMarkerClickListener(overlay);
				// Same first-route-only handling as the other listener; a failed search leaves
				// this leg undrawn.
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
				
			} catch (Exception e) {
			}
			}
		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}
	};
	
	/**
	 * Both driving searches run asynchronously; their results come back through listener and
	 * listener2 and may arrive in either order.
	 */
	private void RoutePlanning(){
		mBaiduMap= mv.getMap();
		// The "me" marker is placed only when a cached location was parsed.
		if (latlng0 != null)
			MapUtil.Callout(mv, latlng0.latitude, latlng0.longitude);//调用我的图标
		
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(listener);
		PlanNode stNode = PlanNode.withLocation(latlng1);//寄件点
		PlanNode enNode = PlanNode.withLocation(latlng2);//收件点
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
		
		mSearch2 = RoutePlanSearch.newInstance();
		mSearch2.setOnGetRoutePlanResultListener(listener2);
		PlanNode stNode2 = PlanNode.withLocation(latlng0);//定位点
		PlanNode enNode2 = PlanNode.withLocation(latlng1);//寄件点
		mSearch2.drivingSearch((new DrivingRoutePlanOption()).from(stNode2).to(enNode2));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover the case where no order arrived and RoutePlanning never ran.
		if (mSearch != null)
			mSearch.destroy();
		if (mSearch2 != null)
			mSearch2.destroy();
	}
}
