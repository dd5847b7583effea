/*
 * Shows the driving route between an order's sender and receiver addresses and lets the user hand
 * navigation over to the Baidu Maps app. initData reads the order from the launch map, fills in
 * the distance and address texts, builds the two endpoints plus the device's stored position, and
 * starts a driving search. The search callback draws the first route with custom start and end
 * markers. The right top-bar button then picks navigation endpoints from the order status.
 */
package com.solvilio.ant.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.baidu.overlayutil.DrivingRouteOverlay;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.util.Map;

/**
 * 类描述：订单寄收件路线
 */
public class MapLineActivity extends BaseFragmentActivity {
    private TopBar tb;
    private TextView tvSenderAdress;
    private TextView tvReceiverAdress;
    private TextView tvDistance;
    private MapView mv;
    private BaiduMap mBaiduMap;
    /**
     * Replaced by the order from the launch map in initData. This default only remains when no map
     * was passed.
     */
    private InsetOrder order = new InsetOrder();
    Map<String, Object> map;
    /**
     * Order status read in initData. Values 1 and 2 send navigation toward the sender, 3 from
     * sender to receiver, and any other value disables the button.
     */
    int orderSta;

    @Override
    protected void initView() {
        setContentView(R.layout.act_map_line);
        tb = bind(R.id.line_tb);
        tvDistance = bind(R.id.line_tv_distance);
        tvSenderAdress = bind(R.id.line_tv_sendadress);
        tvReceiverAdress = bind(R.id.line_tv_receiveadress);
        mv = bind(R.id.line_mv);
    }

    @Override
    protected void initData() {
        try {
            map = getMap();
            if (map != null) {
                // The caller must put an InsetOrder under "order" with both addresses set. Any
                // exception here or below is swallowed by the outer catch, leaving the texts as
                // laid out and no route requested.
                order = (InsetOrder) map.get("order");
                orderSta = order.getOrderStatus();
                tvDistance.setText("相距：" + order.getDistance() + "km");
                tvSenderAdress.setText(order.getSenderAddress().getAddressDetail());
                tvReceiverAdress.setText(order.getAccepterAddress().getAddressDetail());
                // AddX is used as latitude and AddY as longitude, matching LatLng's argument order
                // below.
                Double x1 = order.getSenderAddress().getAddX();
                Double x2 = order.getAccepterAddress().getAddX();
                Double y1 = order.getSenderAddress().getAddY();
                Double y2 = order.getAccepterAddress().getAddY();

                // 起终点相同时稍作偏移，以便规划路线
                if (x1.equals(x2) && y1.equals(y2)) {
                    // Both coordinates of the receiver move by one millionth of a degree. For
                    // example, sender and receiver both at 30.5, 114.3 become a route from 30.5,
                    // 114.3 to 30.500001, 114.300001.
                    x2 = x2 + 0.000001;
                    y2 = y2 + 0.000001;
                }
                latlng1 = new LatLng(x1, y1);
                latlng2 = new LatLng(x2, y2);
                try {
                    // Missing stored coordinates arrive as empty strings, which fail to parse, so
                    // latlng0 stays null and the navigation button later checks for that.
                    latlng0 = new LatLng(Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LATITUDE, "")),
                            Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LONGITUDE, "")));
                } catch (NumberFormatException e) {
                    // 尚未定位：路线照常规划，导航时提示
                }
                RoutePlanning();
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void initEvent() {
        // 顶部栏点击事件
        tb.setLeftClick(new BaseCallBack() {
            @Override
            public void callback(Object... objs) {
                finish();
            }
        });

        tb.setRightClick(new BaseCallBack() {
            @Override
            public void callback(Object... objs) {
                LatLng start, end;
                // Statuses 1 and 2 both navigate from the device to the sender, and status 3 from
                // the sender to the receiver. Only statuses 1 and 2 can meet a null start, because
                // latlng1 is always set once a route was planned.
                if (orderSta == 1) {
                    start = latlng0;
                    end = latlng1;
                } else if (orderSta == 2) {
                    start = latlng0;
                    end = latlng1;
                } else if (orderSta == 3) {
                    start = latlng1;
                    end = latlng2;
                } else {
                    return;
                }
                if (start == null) {
                    XUtils.showText("尚未获取到您的位置，无法导航");
                    return;
                }
                NaviParaOption para = new NaviParaOption();
                para.startPoint(start);
                para.startName("寄件地址");
                para.endPoint(end);
                para.endName("收件地址");
                try {
                    // Opening navigation can throw, for example when the maps app cannot be
                    // launched. The catch shows a dialog whose only button dismisses it.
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
    }

    /**
     * latlng1 is the sender, latlng2 the receiver, and latlng0 the stored device position, which
     * may be null.
     */
    LatLng latlng2, latlng1, latlng0;


    /**
     * Runs only from initData, after latlng1 and latlng2 are set. mSearch stays null if initData
     * never gets this far, which is why onDestroy checks it.
     */
    private void RoutePlanning() {
        mBaiduMap = mv.getMap();
        mSearch = RoutePlanSearch.newInstance();
        // The listener is attached before drivingSearch so the result of the request below has
        // somewhere to arrive.
        mSearch.setOnGetRoutePlanResultListener(listener);

        PlanNode stNode = PlanNode.withLocation(latlng1);
        PlanNode enNode = PlanNode.withLocation(latlng2);
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));

    }

    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            try {
                // Overrides only the start and end marker images. Everything else is drawn by the
                // overlay class from com.solvilio.baidu.overlayutil.
                DrivingRouteOverlay drivingOverlay = new DrivingRouteOverlay(mBaiduMap) {
                    @Override
                    public BitmapDescriptor getStartMarker() {
                        return BitmapDescriptorFactory.fromResource(R.drawable.icon_1);
                    }

                    @Override
                    public BitmapDescriptor getTerminalMarker() {
                        return BitmapDescriptorFactory.fromResource(R.drawable.icon_2_1);
                    }
                };
                // The overlay is also the map's marker click handler, so taps on its markers reach
                // it.
                mBaiduMap.setOnMarkerClickListener(drivingOverlay);

                // Only the first route line is drawn. A failed search, with no route lines, throws
                // here, is caught, and leaves the map empty.
                drivingOverlay.setData(result.getRouteLines().get(0));
                drivingOverlay.addToMap();
                // Moves the camera so the whole drawn route fits on screen.
                drivingOverlay.zoomToSpan();
            } catch (Exception e) {
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
        }
    };

    /**
     * Created in RoutePlanning and destroyed in onDestroy.
     */
    RoutePlanSearch mSearch;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearch != null)
            mSearch.destroy();
    }
}
