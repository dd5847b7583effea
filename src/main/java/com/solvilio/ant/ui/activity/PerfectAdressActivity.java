/*
 * Lets the user refine an address chosen in a search. It centres the map on the point at zoom 18
 * and shows the address text. On confirm, it builds an Address that includes the extra detail
 * typed in and broadcasts it with ACTION_SELECT_ADRESS. The broadcast carries the Address as the
 * serializable extra "adress" and the incoming "type" as a string.
 */
package com.solvilio.ant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.SearchAdress;
import com.solvilio.ant.bean.http.Address;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.baidu.MapUtil;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

public class PerfectAdressActivity extends BaseFragmentActivity {
    private TopBar tb;
    private TextView tvAdress;
    private EditText edtDet;
    private MapView mv;
    private BaiduMap mBaiduMap;
    float lat = 39.963177f;
    float lng = 116.400246f;
    Map<String, Object> map = new HashMap<String, Object>();
    SearchAdress adress = new SearchAdress();

    @Override
    protected void initView() {
        setContentView(R.layout.act_perfect_adress);
        tb = bind(R.id.location_tb);
        tvAdress = bind(R.id.location_tv_adress);
        edtDet = bind(R.id.location_edt_det);
        mv = bind(R.id.location_mv);

    }

    @Override
    protected void initData() {
        mBaiduMap = mv.getMap();
        // If getMap() returns null, adress stays a fresh SearchAdress and the map is not moved.
        map = getMap();
        if (map != null) {
            adress = (SearchAdress) map.get("adress");
            MapUtil.Callout(mv, adress.getLat(), adress.getLon());
            tvAdress.setText(adress.getDet()+" "+adress.getAdress());
            try {
                // Any failure while centring the map is swallowed, so the marker and text still
                // show.
                LatLng cenpt = new LatLng(adress.getLat(), adress.getLon());
                //定义地图状态
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(cenpt)
                        .zoom(18)
                        .build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                mBaiduMap.setMapStatus(mMapStatusUpdate);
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
        bind(R.id.location_tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.location_tv_sure:
                Address ad = new Address();
                // The detail is "det adress-typed text". For example, det "Block 3", adress "Main
                // St" and typed "Room 201" give "Block 3 Main St-Room 201".
                ad.setAddressDetail(adress.getDet()+" "+adress.getAdress() + "-" + edtDet.getText().toString());
                // Latitude goes into addX and longitude into addY, matching OrderSubmitActivity,
                // which builds LatLng(addX, addY).
                ad.setAddX(adress.getLat());
                ad.setAddY(adress.getLon());
                Intent intent = new Intent();
                intent.setAction(AntConstant.ACTION_SELECT_ADRESS);
                Bundle bundle = new Bundle();
                bundle.putSerializable("adress", ad);
                intent.putExtras(bundle);
                // Reads "type" from the incoming map and passes it on as a string, so receivers
                // can tell which address was chosen.
                intent.putExtra("type", map.get("type").toString());
                sendBroadcast(intent);
                PerfectAdressActivity.this.finish();
                break;
            default:
                break;
        }

    }
}
