/*
 * Lets the user choose a sender or recipient address from four sources. They are the server's
 * history list, the stored current location, the map page, and Baidu suggestion search as the user
 * types. select converts any choice to an Address and broadcasts ACTION_SELECT_ADRESS with the
 * page's type. This page's own receiver, Rec, listens for that action and finishes it, so a choice
 * made here or on the map page both close it. The receiver and the suggestion search are created
 * in initData and released in onDestroy.
 */
package com.solvilio.ant.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.SearchAdressAdapter;
import com.solvilio.ant.bean.SearchAdress;
import com.solvilio.ant.bean.http.Address;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：选择寄件/收件地址：历史地址、当前位置、地图选址、搜索地址
 */
public class HistoryAdressActivity extends BaseFragmentActivity {
    private TopBar tb;
    private EditText edtSearch;
    private TextView tvCurrent;
    private ListView lvHistory;
    private ListView lvSearch;
    /**
     * llContent holds the history and current-location views, and llSearch holds the suggestion
     * list; afterTextChanged shows only one of the two.
     */
    private View llContent;
    private View llSearch;
    private SuggestionSearch mSuggestionSearch;
    private SearchAdressAdapter searchAdapter;
    /**
     * Replaced by the server's list in getHistoryAddrs. History clicks read it by position, so it
     * must be the same list the adapter shows.
     */
    List<Address> historys = new ArrayList<Address>();
    /**
     * Replaced on every suggestion result and handed to searchAdapter at the same moment, so a
     * clicked position matches the row shown.
     */
    List<SearchAdress> searchs = new ArrayList<SearchAdress>();
    /**
     * The goto value, reused as the page title, as the type extra of each selection broadcast and
     * as the map page's "type".
     */
    String type;
    Rec rec;

    @Override
    protected void initView() {
        setContentView(R.layout.act_history_adress);
        tb = bind(R.id.adress_tb);
        edtSearch = bind(R.id.adress_edt_serch);
        tvCurrent = bind(R.id.adress_tv_current);
        lvHistory = bind(R.id.adress_lv_history);
        lvSearch = bind(R.id.adress_lv_search);
        llContent = bind(R.id.adree_ll_content);
        llSearch = bind(R.id.adress_ll_search);
    }

    @Override
    protected void initData() {
        // "goto" is 寄件地址 or 收件地址; it is the page title and the "type" of the chosen address
        type = getMap().get("goto").toString();
        ((TextView) bind(R.id.top_tv_center)).setText(type);
        // Last stored location text, or empty when none has been saved.
        tvCurrent.setText(SharedUtil.getString(AntConstant.SP_LOCATION_ADRESS, ""));
        searchAdapter = new SearchAdressAdapter(this, searchs, R.layout.item_search_adress);
        lvSearch.setAdapter(searchAdapter);
        // Results arrive asynchronously in listener; the instance is destroyed in onDestroy.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        getHistoryAddrs();
        rec = new Rec();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AntConstant.ACTION_SELECT_ADRESS);
        // 地址选定（本页或地图选址页）后关闭页面
        registerReceiver(rec, intentFilter);
    }

    @Override
    protected void initEvent() {
        tb.setLeftClick(new BaseCallBack() {
            @Override
            public void callback(Object... objs) {
                finish();
            }
        });
        bind(R.id.history_rl_current).setOnClickListener(this);
        bind(R.id.history_ll_select).setOnClickListener(this);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History entries are already Address objects and are sent as they are.
                select(historys.get(position));
            }
        });
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchAdress sa = searchs.get(position);
                Address ad = new Address();
                // Joins the area text and place name; for example det "CityDistrict" and adress
                // "Tower" give "CityDistrict Tower".
                ad.setAddressDetail(sa.getDet() + " " + sa.getAdress());
                // Latitude goes into addX and longitude into addY, the same mapping the
                // current-location branch uses.
                ad.setAddX(sa.getLat());
                ad.setAddY(sa.getLon());
                select(ad);
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and sends no request.
                String key = s.toString().trim();
                // 输入为空时回到历史地址，否则显示搜索结果
                llContent.setVisibility(key.isEmpty() ? View.VISIBLE : View.GONE);
                llSearch.setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
                if (!key.isEmpty()) {
                    // The search is limited to the stored city, which is empty if none is saved.
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .keyword(key).city(SharedUtil.getString(AntConstant.SP_LOCATION_CITY, "")));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.history_rl_current:
                // With no stored coordinates, parseDouble("") throws NumberFormatException, so a
                // toast replaces the selection.
                try {
                    Address ad = new Address();
                    ad.setAddressDetail(SharedUtil.getString(AntConstant.SP_LOCATION_ADRESS, ""));
                    ad.setAddX(Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LATITUDE, "")));
                    ad.setAddY(Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LONGITUDE, "")));
                    select(ad);
                } catch (NumberFormatException e) {
                    XUtils.showText("暂未获取到当前位置");
                }
                break;
            case R.id.history_ll_select:
                Map<String, Object> map = new HashMap<String, Object>();
                // The map page receives the same type string under the key "type".
                map.put("type", type);
                gotoActivity(MapAdressActivity.class, map);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search and the receiver registered in initData; a finish
        // triggered by Rec also ends here.
        mSuggestionSearch.destroy();
        unregisterReceiver(rec);
    }

    /**
     * 选定地址：广播给发件页，本页随之关闭
     */
    private void select(Address ad) {
        // The Address goes in as a Serializable under "adress" and type as a string extra. This
        // method does not finish the page; its own Rec receives the same broadcast and does that.
        Intent intent = new Intent();
        intent.setAction(AntConstant.ACTION_SELECT_ADRESS);
        Bundle bundle = new Bundle();
        bundle.putSerializable("adress", ad);
        intent.putExtras(bundle);
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    /**
     * 读取历史地址
     */
    private void getHistoryAddrs() {
        bh.post(HttpConstant.URL_GET_HISTORY_ADDRS, Params.getHistoryAddrs(),
                new TypeToken<Result<List<Address>>>() {
                });
        bh.callBack(new HttpCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(String msg, T result) {
                // historys is set before the adapter is built, so clicks index the rows shown. On
                // failure no adapter is set and the list stays empty.
                historys = (List<Address>) result;
                lvHistory.setAdapter(new CommonAdapter<Address>(ctx, historys, R.layout.item_history_adress) {
                    @Override
                    public void convert(ViewHolder holder, Address ad, int position) {
                        holder.setText(R.id.history_tv_title, ad.getAddressDetail());
                        holder.setText(R.id.history_tv_content, ad.getPartyName() + "  " + ad.getTel());
                    }
                });
            }

            @Override
            public <T> void onFailure(String msg, T result) {
                XUtils.showText("获取历史地址失败，" + msg);
            }
        });
    }

    /**
     * Assigned at construction, so it already exists when initData registers it with the search.
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult result) {
            // A fresh list per result, so earlier suggestions are replaced entirely rather than
            // appended to.
            searchs = new ArrayList<SearchAdress>();
            for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                // Suggestions without coordinates are dropped, since a selected address needs a
                // latitude and longitude.
                if (info.pt == null) {
                    continue;
                }
                SearchAdress sa = new SearchAdress();
                sa.setAdress(info.key);
                // A null city or district becomes an empty string, so det never contains the text
                // "null".
                sa.setDet((info.city == null ? "" : info.city) + (info.district == null ? "" : info.district));
                sa.setLat(info.pt.latitude);
                sa.setLon(info.pt.longitude);
                searchs.add(sa);
            }
            // Passes the new list to the adapter, keeping it and searchs on the same list for the
            // click handler.
            searchAdapter.NotifyDataChanged(searchs);
        }
    };

    /**
     * Finishes on any ACTION_SELECT_ADRESS broadcast, whatever its type extra says.
     */
    class Rec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
