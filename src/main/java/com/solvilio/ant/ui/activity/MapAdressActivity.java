/*
 * Lets the user pick a place on a Baidu map. The map opens on the last stored location, and each
 * time the user finishes moving it, a reverse geocode of the new centre fills the list with nearby
 * points of interest. Tapping a row makes it the single selection, and the top bar's right button
 * forwards that choice, with the caller's "type" value, to PerfectAdressActivity. A broadcast with
 * ACTION_SELECT_ADRESS closes the screen. The receiver is registered in initData and released,
 * together with the geocoder, in onDestroy.
 */
package com.solvilio.ant.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.MapAdressAdapter;
import com.solvilio.ant.bean.SearchAdress;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.X;
import com.solvilio.utils.XUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 类描述：位置信息
 */
public class MapAdressActivity extends BaseFragmentActivity {
    private String TAG = "MapAdressActivity";
    private TopBar tb;
    private MapView mv;
    private ListView lv;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;
    /**
     * Registered in initData and unregistered in onDestroy, so it only exists while this screen is
     * alive.
     */
    Rec rec;
    /**
     * Rows currently shown in the list. Each successful reverse geocode replaces this list with a
     * new one, and it stays null until the first result arrives.
     */
    List<SearchAdress> adress;
    private MapAdressAdapter adapter;
    /**
     * The row last tapped. It stays set when a later geocode rebuilds the list, and the right
     * button refuses to continue while it is null.
     */
    SearchAdress ad = null;

    @Override
    protected void initView() {
        setContentView(R.layout.act_map_adress);
        tb = bind(R.id.map_tb);
        mv = bind(R.id.map_mv);
        lv = bind(R.id.map_lv);
    }

    @Override
    protected void initData() {
        // The geocoder must exist before initMap runs, because initMap may start a lookup straight
        // away through getAddress.
        mSearch = GeoCoder.newInstance();
        initMap();
        rec = new Rec();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AntConstant.ACTION_SELECT_ADRESS);
        // The receiver stays registered until onDestroy and ends this screen whenever the
        // select-address action is broadcast.
        registerReceiver(rec, intentFilter);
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
                // Passes the chosen row under "adress" and copies "type" from this screen's own
                // launch map. The toString call needs the caller to have supplied "type".
                if (ad != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("adress", ad);
                    map.put("type", getMap().get("type").toString());
                    gotoActivity(PerfectAdressActivity.class, map);
                } else {
                    XUtils.showText("请先选择地址");
                }
            }
        });
        // Single-selection list: every row's flag is cleared, then only the tapped row is set, so
        // the adapter draws exactly one selected item.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                for (int i = 0; i < adress.size(); i++) {

                    adress.get(i).setSelect(false);
                }
                adress.get(position).setSelect(true);
                ad = adress.get(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /* **************************百度地图************************************ */
    /**
     * 初始化地图
     */
    private void initMap() {
        // Needs mv, so initView must already have bound the views before initData calls this.
        mBaiduMap = mv.getMap();
        try {
            // With no stored position, the default is an empty string, which Double.parseDouble
            // rejects. The catch then skips the initial lookup and recentring, but the status
            // listener below is still installed.
            double latitude = Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LATITUDE, ""));
            double longitude = Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LONGITUDE, ""));
            getAddress(latitude, longitude);
            LatLng cenpt = new LatLng(latitude, longitude);
            // Zoom level 16 centred on the stored point. For example, a stored latitude 31.2 and
            // longitude 121.4 centre the map there and request addresses for that spot.
            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        } catch (Exception e) {
        }
        //设置地图监听事件
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            // Fires once a drag or zoom ends. The new centre is used for a fresh reverse geocode,
            // so the list always describes what sits under the middle of the map.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng mCenterLatLng = mapStatus.target;
                double lat = mCenterLatLng.latitude;
                double lng = mCenterLatLng.longitude;
                X.e(MapAdressActivity.this, "lat:" + lat + ",lng:" + lng);
                try {
                    // Draws a number from 0 to 9 that differs from the previous one and keeps it
                    // in lastIndex. If lastIndex is 3, draws repeat until something other than 3
                    // comes up.
                    int x = (new Random()).nextInt(10);
                    while (x == lastIndex) {
                        x = (new Random()).nextInt(10);
                    }
                    lastIndex = x;
                    getAddress(lat, lng);
                } catch (Exception e) {
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
        });
    }

    /**
     * Holds the last number drawn in onMapStatusChangeFinish and starts at 0.
     */
    int lastIndex = 0;
    /**
     * One listener is shared by every lookup, and only the reverse-geocode callback feeds the
     * list.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        // 地理编码查询结果回调函数
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

            if (result != null) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                }
            }
            System.out.println(result.toString());
        }

        // 反地理编码查询结果回调函数
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Results that are null or carry an error code are ignored, so the list keeps showing
            // the previous rows.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // 获取反向地理编码结果
                try {
                    List<PoiInfo> poiInfos = result.getPoiList();
                    // An empty POI list also leaves the old rows in place. Otherwise each POI's
                    // name, address and coordinates become one SearchAdress, with no row selected.
                    if (!poiInfos.isEmpty()) {
                        adress = new ArrayList<SearchAdress>();
                        for (int i = 0; i < poiInfos.size(); i++) {
                            SearchAdress adressModel = new SearchAdress();
                            adressModel.setAdress(poiInfos.get(i).name);
                            adressModel.setDet(poiInfos.get(i).address);
                            adressModel.setLon(poiInfos.get(i).location.longitude);
                            adressModel.setLat(poiInfos.get(i).location.latitude);
                            adress.add(adressModel);
                        }
                        // A new adapter is built for each result instead of refreshing the old
                        // one, because adress now points to a new list.
                        adapter = new MapAdressAdapter(MapAdressActivity.this, adress, R.layout.item_map_adress);
                        lv.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the geocoder and the receiver are released here, each matching its creation or
        // registration in initData.
        mSearch.destroy();
        unregisterReceiver(rec);
    }

    String[] keyValues = new String[]{"楼", "区", "路", "街", "商", "场", "园", "小区", "店", "门"};
    String keyValue = "楼 ,区 ,路";

    /**
     * 根据提供的经纬度获取地址
     *
     * @param latitude
     * @param lontitude
     */
    public void getAddress(double latitude, double lontitude) {
        // Sends the request and then installs the shared result listener on mSearch. Each call
        // sets the same listener again.
        LatLng mLatLng = new LatLng(latitude, lontitude);
        ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
        mReverseGeoCodeOption.location(mLatLng);
        mSearch.reverseGeoCode(mReverseGeoCodeOption);
        mSearch.setOnGetGeoCodeResultListener(listener);
    }

    // 收到地址选择完成的广播后关闭页面
    class Rec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
