/*
 * Lists orders for two fixed status codes, "6" and "7", chosen by the two tabs in llTab. Tapping a
 * tab marks it selected and reloads from the server. A successful response replaces the orders
 * field and is handed to the adapter, and tapping a row opens ReceivedInfoActivity with that order
 * under the "order" key.
 */
package com.solvilio.ant.ui.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.ReceivedAdapter;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedActivity extends BaseFragmentActivity {

	private TopBar tb;
	private LinearLayout llTab;
	private ListView lv;
	private ReceivedAdapter adapter;
	/**
	 * Replaced by each successful response, so row clicks index into the most recently loaded
	 * list.
	 */
	private List<InsetOrder> orders=new ArrayList<InsetOrder>();// 所有订单列表

	@Override
	protected void initView() {
		setContentView(R.layout.act_received);
		tb = bind(R.id.received_tb);
		llTab = bind(R.id.received_ll_tab);
		lv = bind(R.id.received_lv);
	}

	@Override
	protected void initData() {
		setTabSelected(bind(R.id.received_tv_success));
		adapter=new ReceivedAdapter(this,orders,
				R.layout.item_order_received);
		lv.setAdapter(adapter);


		getOrderListByRush("6");
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				ReceivedActivity.this.finish();
			}
		});
		bind(R.id.received_tv_success).setOnClickListener(this);
		bind(R.id.received_tv_cancel).setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String,Object> map=new HashMap<String,Object>();
				// "order" is the key ReceivedInfoActivity reads back from its map.
				map.put("order",orders.get(position));
				gotoActivity(ReceivedInfoActivity.class,map);
			}
		});
	}

	/** 点击监听 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.received_tv_success:
		case R.id.received_tv_cancel:
			setTabSelected(v);// 设置选中的tab，切换相关界面
			break;
		default:
			break;
		}
	}

	/**
	 * 设置选中的tab项
	 * 
	 * @return 选中项的索引
	 */
	private int setTabSelected(View v) {
		// Stays 0 if v is not a child of llTab, so an unknown view falls back to status "6".
		int index = 0;
		for (int i = 0; i < llTab.getChildCount(); i++) {
			if (v.getId() != llTab.getChildAt(i).getId()) {
				llTab.getChildAt(i).setSelected(false);
			} else {
				v.setSelected(true);
				index = i;
			}
		}
		// 每个tab对应的订单状态
		if(index==0){
			getOrderListByRush("6");

		}if(index==1) {
			getOrderListByRush("7");
		}
		return index;
	}



	/**
	 * 已接单
	 */
	private void getOrderListByRush(String orderSta) {

		// The TypeToken tells the request layer to parse the body as Result<List<InsetOrder>>;
		// onSuccess below casts its result to that list.
		bh.post(HttpConstant.URL_GET_ORDER_LIST_BY_RUSH,Params.getOrderListByRush(orderSta),
				new TypeToken<Result<List<InsetOrder>>>() {
				});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String retMsg, T result) {
				orders = (List<InsetOrder>)result;
				if(orders.size()>0) {
					lv.setVisibility(View.VISIBLE);
					adapter.NotifyDataChanged(orders);
				}else{
					// An empty result hides the list with INVISIBLE, which keeps its space, while
					// a failure uses GONE, which removes it from the layout.
					lv.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public <T> void onFailure(String retMsg, T result) {
				lv.setVisibility(View.GONE);
			}
		});
	}

}
