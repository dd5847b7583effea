/*
 * Lists the user's own orders under six status tabs and opens ReleasedInfoActivity with the tapped
 * order under the "item" key. The selected tab view is kept in temp, and onResume selects it
 * again, so the list reloads each time the screen returns to view, including after the detail
 * screen closes. Each selection posts a request with the stored mobile number and that tab's type
 * code, and the response replaces orders and refreshes the adapter.
 */
package com.solvilio.ant.ui.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.ReleasedAdapter;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleasedActivity extends BaseFragmentActivity {

	private TopBar tb;
	private LinearLayout llTab;
	private TextView tvAll, tvWaitRob, tvWaitGet, tvSending, tvArrive, tvCancel;
	private ListView lv;
	private ReleasedAdapter adapter;

	private List<InsetOrder> orders=new ArrayList<>();// 所有订单列表
	/**
	 * Set to tvAll in initData; onResume passes it to setTabSelected, so it must be set before the
	 * first resume.
	 */
	private View temp;

	@Override
	protected void initView() {
		setContentView(R.layout.act_released);
		tb = bind(R.id.released_tb);
		llTab = bind(R.id.released_ll_tab);
		tvAll = bind(R.id.released_tv_all);
		tvWaitRob = bind(R.id.released_tv_waitrob);
		tvWaitGet = bind(R.id.released_tv_waitget);
		tvSending = bind(R.id.released_tv_sending);
		tvArrive = bind(R.id.released_tv_arrive);
		tvCancel = bind(R.id.released_tv_cancel);
		lv=bind(R.id.released_lv);
	}

	@Override
	protected void initData() {
		temp = tvAll;
		// Later responses replace this field rather than filling this list, so the adapter always
		// receives the newest list.
		orders=new ArrayList<>();
		adapter=new ReleasedAdapter(this,orders,
				R.layout.item_order_released);
		lv.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				ReleasedActivity.this.finish();
			}
		});
		tvAll.setOnClickListener(this);
		tvWaitRob.setOnClickListener(this);
		tvWaitGet.setOnClickListener(this);
		tvSending.setOnClickListener(this);
		tvArrive.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map=new HashMap<>();
				// Rows index into the latest response list, which stays in step with what the
				// adapter shows.
				map.put("item", orders.get(position));
				gotoActivity(ReleasedInfoActivity.class,map);
			}
		});
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		setTabSelected(temp);
	}

	/** 点击监听 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.released_tv_all:
		case R.id.released_tv_waitrob:
		case R.id.released_tv_waitget:
		case R.id.released_tv_sending:
		case R.id.released_tv_arrive:
		case R.id.released_tv_cancel:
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
		// 每个tab对应的订单类型
		String[] types = { "", "1", "2", "3", "4",  "7"};
		// If v is not among the children, index stays 0 and the empty type is requested.
		int index = 0;
		for (int i = 0; i < llTab.getChildCount(); i++) {
			if (v.getId() != llTab.getChildAt(i).getId()) {
				llTab.getChildAt(i).setSelected(false);
			} else {
				v.setSelected(true);
				temp = v;
				index = i;
			}
		}
		getOrderList(types[index]);
		return index;
	}

	/**
	 * 获取所有的列表数据
	 */
	private void getOrderList(final String type) {

		bh.post(HttpConstant.URL_GET_ORDER_LIST, Params.getOrderList(SharedUtil.getString(AntConstant.SP_MOBILE,""), type, "", true),
				new TypeToken<Result<List<InsetOrder>>>() {
				});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String retMsg, T result) {
				orders = (List<InsetOrder>)result;
				// An empty result leaves visibility unchanged, but the adapter still receives the
				// empty list, so old rows are cleared.
				if(orders.size()>0) {
					lv.setVisibility(View.VISIBLE);
				}
				adapter.NotifyDataChanged(orders);
			}

			@Override
			public <T> void onFailure(String retMsg, T result) {
				// A failed request hides the list; a later success with rows makes it visible
				// again.
				lv.setVisibility(View.GONE);

			}
		});
	}


}
