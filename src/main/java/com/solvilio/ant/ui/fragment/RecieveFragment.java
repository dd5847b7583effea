/*
 * Shows a delivery-order list under three tabs: new orders (type "1" via getOrderList) and orders
 * already grabbed by the deliverer with status "2" or "3" (via getOrderListByRush). Each load
 * refills the shared orders list and the adapter, or hides the ListView when the result is empty
 * or fails. The adapter's action callback moves an order forward by its status, and each result
 * switches tab and reloads the matching list. initEvent uses the adapter created in initData, so
 * initData must run first.
 */
package com.solvilio.ant.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.ReceiveAdapter;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.ant.ui.activity.ReceiveInfoActivity;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragment;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 任务 - 接单管理
 */
public class RecieveFragment extends BaseFragment {

	private TextView tvNew, tvWait, tvGoing;
	/**
	 * Tab index 0, 1 and 2 maps to new, wait and going; selectTab styles only tvs[index] as
	 * selected.
	 */
	private TextView[] tvs = new TextView[3];
	private ListView lvOrder;
	private ReceiveAdapter adapter;
	List<InsetOrder> orders = new ArrayList<InsetOrder>();
	/**
	 * Only the first load in initData uses this; tab clicks pass their own type strings.
	 */
	String orderType = "1";

	@Override
	protected void initView() {
		root = inflater.inflate(R.layout.fra_receive, container, false);
		lvOrder = bind(R.id.receive_lv);
		tvNew = bind(R.id.receive_tv_new);
		tvWait = bind(R.id.receive_tv_wait);
		tvGoing = bind(R.id.receive_tv_going);
		tvs[0] = tvNew;
		tvs[1] = tvWait;
		tvs[2] = tvGoing;
		selectTab(0);
	}

	@Override
	protected void initData() {
		orders = new ArrayList<InsetOrder>();
		adapter = new ReceiveAdapter(getActivity(), orders,
				R.layout.item_receive);
		lvOrder.setAdapter(adapter);
		getOrderList(orderType);

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		tvNew.setOnClickListener(this);
		tvWait.setOnClickListener(this);
		tvGoing.setOnClickListener(this);
		// Status drives the action: 1 grabs the order, 2 asks for status "3", and 3 asks for "4".
		// For example, tapping the action on a status-2 order calls updateOrderByDeliver(id, nbr,
		// "3") and, on success, shows tab 2.
		adapter.ruch(new BaseCallBack() {
			@Override
			public void callback(Object... objs) {
				InsetOrder order = (InsetOrder) objs[0];
				if (order.getOrderStatus() == 1)
					ruchOrder(order.getOrderId(), order.getOrderNbr());
				if (order.getOrderStatus() == 2)
					updateOrderByDeliver(order.getOrderId(),
							order.getOrderNbr(), "3");
				if (order.getOrderStatus() == 3)
					updateOrderByDeliver(order.getOrderId(),
							order.getOrderNbr(), "4");
			}
		});

		lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = new HashMap<>();
				// Position indexes the orders field, which the loaders replace whenever they pass
				// a non-empty list to the adapter, so rows and entries line up.
				map.put("item", orders.get(position));
				gotoActivity(ReceiveInfoActivity.class, map);
			}

		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.receive_tv_new:
			selectTab(0);
			getOrderList("1");
			break;
		case R.id.receive_tv_wait:
			selectTab(1);
			getOrderListByRush("2");
			break;
		case R.id.receive_tv_going:
			selectTab(2);
			getOrderListByRush("3");
			break;
		}
	}

	/**
	 * 用于改变当前选中选项卡
	 * 
	 * @param index 选中项
	 */
	private void selectTab(int index) {
		// Resets all three tabs to the gray style before highlighting one, so exactly one tab
		// looks selected.
		for (TextView tv : tvs) {
			tv.setBackgroundResource(R.drawable.radius_gray_normal);
			tv.setTextColor(getResources().getColor(R.color.gray_text));
		}
		tvs[index].setBackgroundResource(R.drawable.radius_green_code);
		tvs[index].setTextColor(getResources().getColor(R.color.white));
	}

	private void getOrderList(String type) {

		TypeToken<Result<List<InsetOrder>>> tt = new TypeToken<Result<List<InsetOrder>>>() {
		};
		bh.post(HttpConstant.URL_GET_ORDER_LIST,
				Params.getOrderList("", type,
						SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "1"), false), tt);
		bh.callBack(new HttpCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(String msg, T result) {
				List<InsetOrder> orders2 = (List<InsetOrder>) result;
				SharedUtil.getInt(AntConstant.SP_ORDER_DISTANCE, 300);
				// On an empty result, orders keeps its previous contents and the adapter is not
				// updated; the ListView is only hidden.
				if (orders2.size() > 0) {

					orders = (List<InsetOrder>) result;
					lvOrder.setVisibility(View.VISIBLE);
					adapter.NotifyDataChanged(orders);

				} else
					lvOrder.setVisibility(View.INVISIBLE);
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				lvOrder.setVisibility(View.INVISIBLE);
			}
		});

	}

	/**
	 * 抢单
	 * 
	 * @param orderId
	 * @param orderNbr
	 */
	private void ruchOrder(String orderId, String orderNbr) {
		TypeToken<Result<String>> tt = new TypeToken<Result<String>>() {
		};
		bh.post(HttpConstant.URL_RUSH_ORDER_BY_PARTY_ID,
				Params.rushOrderByPartyId(orderId, orderNbr), tt);
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				// Success moves to the wait tab and reloads status "2"; failure shows the server
				// message and reloads the new-order list.
				XUtils.showText("抢单成功！");
				selectTab(1);
				getOrderListByRush("2");

			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText(msg);
				selectTab(0);
				getOrderList("1");
			}
		});
	}

	/**
	 * 查询配送员抢到的订单列表
	 * 
	 * @param orderSta
	 */
	private void getOrderListByRush(String orderSta) {
		TypeToken<Result<List<InsetOrder>>> tt = new TypeToken<Result<List<InsetOrder>>>() {
		};
		bh.post(HttpConstant.URL_GET_ORDER_LIST_BY_RUSH,
				Params.getOrderListByRush(orderSta), tt);
		bh.callBack(new HttpCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(String msg, T result) {
				// Unlike getOrderList, this replaces orders even when the result is empty.
				orders = (List<InsetOrder>) result;
				if (orders.size() > 0) {
					lvOrder.setVisibility(View.VISIBLE);
					adapter.NotifyDataChanged(orders);
				} else
					lvOrder.setVisibility(View.INVISIBLE);
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				lvOrder.setVisibility(View.INVISIBLE);
			}
		});

	}

	/**
	 * 变更订单配送状态
	 */
	private void updateOrderByDeliver(String orderId, String orderNbr,
			String orderStatus) {
		// Copied to a final local so the anonymous callback can read it.
		final String sta = orderStatus;
		TypeToken<Result<String>> tt = new TypeToken<Result<String>>() {
		};
		bh.post(HttpConstant.URL_UPDATE_ORDER_BY_DELIVER,
				Params.updateOrderByDeliver(orderId, orderNbr, orderStatus), tt);
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				XUtils.showText("状态更新成功！");
				// Success always lands on the going tab with status "3", whichever status was
				// requested.
				selectTab(2);
				getOrderListByRush("3");
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("状态更新异常！");
				// On failure, the list that held the order is reloaded: "3" was requested from
				// status 2 and "4" from status 3. The selected tab does not change.
				if (sta.equals("3"))
					getOrderListByRush("2");
				if (sta.equals("4"))
					getOrderListByRush("3");
			}
		});
	}

}
