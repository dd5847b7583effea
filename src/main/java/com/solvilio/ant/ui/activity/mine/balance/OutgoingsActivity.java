/*
 * Shows income, spending and withdrawal records as three tabs with a total for the current tab.
 * Each tab click calls setTab to highlight that tab and getDate with code 1, 2 or 3. getDate
 * clears the list and the total, then queries account details for codes 1 and 2 or cash logs for
 * code 3. Its success callback fills the list and sums the amounts into tvAllSpending. The income
 * tab is selected and loaded at start.
 */
package com.solvilio.ant.ui.activity.mine.balance;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.CashLogsAdapter;
import com.solvilio.ant.adapter.OutgoingsAdapter;
import com.solvilio.ant.bean.http.CashLogs;
import com.solvilio.ant.bean.http.Outgoings;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.bean.http.Txjl;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.BaseHttp;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细
 * 
 * @activity_name OutgoingsActivity
 */
public class OutgoingsActivity extends BaseFragmentActivity {

	private TopBar tb;
	private TextView tvIncome;// 收入
	private TextView tvSpending;// 支出
	private TextView tvCash;// 提现

	private TextView tvType;// 类型
	/**
	 * Holds the total for the current tab, with tvType as its label.
	 */
	private TextView tvAllSpending;

	/**
	 * These are underline views, and only the selected tab's underline is visible.
	 */
	private View vIncome;
	private View vSpending;
	private View vCash;

	private ListView lv;

	private OutgoingsAdapter adapter;
	private CashLogsAdapter cashLogsAdapter;
	private List<Outgoings> list = new ArrayList<Outgoings>();
	private List<CashLogs> cashLogs = new ArrayList<CashLogs>();

	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.act_outgoings_det);

		tb = bind(R.id.outgoings_tb);
		tvIncome = bind(R.id.outgoings_tv_income);
		tvSpending = bind(R.id.outgoings_tv_spending);
		tvCash = bind(R.id.outgoings_tv_cash);
		tvType = bind(R.id.outgoings_tv_type);

		vIncome = bind(R.id.outgoings_v_income);
		vSpending = bind(R.id.outgoings_v_spending);
		vCash = bind(R.id.outgoings_v_cash);

		tvAllSpending = bind(R.id.outgoings_tv_allspending);

		lv = bind(R.id.outgoings_lv);
	}

	@Override
	protected void initData() {
		// setTab only changes how the tabs look, while getDate with the matching code does the
		// loading, so the two calls always go together.
		setTab(TabType.INCOME);
		getDate(1);
		tvAllSpending.setText("0元");
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				finish();
			}
		});

		bind(R.id.outgoings_ll_income).setOnClickListener(this);
		bind(R.id.outgoings_ll_spending).setOnClickListener(this);
		bind(R.id.outgoings_ll_cash).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.outgoings_ll_income:
			setTab(TabType.INCOME);
			getDate(1);
			break;
		case R.id.outgoings_ll_spending:
			setTab(TabType.SPENDING);
			getDate(2);
			break;
		case R.id.outgoings_ll_cash:
			setTab(TabType.CASH);
			getDate(3);
			break;

		default:
			break;
		}
	}

	// 选项卡状态
	private void setTab(TabType type) {
		// All three tabs are first reset to black text with hidden underlines, so exactly one ends
		// up highlighted whatever was selected before.
		vIncome.setVisibility(View.GONE);
		vSpending.setVisibility(View.GONE);
		vCash.setVisibility(View.GONE);

		tvIncome.setTextColor(getResources().getColor(R.color.black));
		tvSpending.setTextColor(getResources().getColor(R.color.black));
		tvCash.setTextColor(getResources().getColor(R.color.black));

		switch (type) {
		case INCOME:
			tvIncome
					.setTextColor(getResources().getColor(R.color.green_normal));
			vIncome.setVisibility(View.VISIBLE);
			break;
		case SPENDING:
			tvSpending.setTextColor(getResources()
					.getColor(R.color.green_normal));
			vSpending.setVisibility(View.VISIBLE);
			break;
		case CASH:
			tvCash.setTextColor(getResources().getColor(R.color.green_normal));
			vCash.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @param dealtype
	 *            1收入、2支出、3提现
	 */
	private void getDate(final int dealtype) {
		// 先清掉上一个选项卡的记录和合计，本选项卡无记录时不再显示它们
		lv.setAdapter(null);
		tvAllSpending.setText("0元");
		// Codes 1 and 2 share one request and differ only in the label and the dealtype sent. Any
		// code other than 1, 2 or 3 only clears the view.
		if (dealtype == 1 || dealtype == 2) {

			if (dealtype == 1) {
				tvType.setText("共收入：");
			}
			if (dealtype == 2) {
				tvType.setText("共支出：");
			}

			// A new BaseHttp is built for each call in this branch, while the withdrawal branch
			// reuses bh.
			BaseHttp baseHttp = new BaseHttp(this);
			baseHttp.post(HttpConstant.URL_QUERY_ACCOUNT_DETAILS,
					Params.queryAccoutDetails(dealtype),
					new TypeToken<Result<List<Outgoings>>>() {
					});
			baseHttp.callBack(new HttpCallBack() {

				@Override
				public <T> void onSuccess(String msg, T result) {
					list = (List<Outgoings>) result;
					// An empty list keeps the cleared list and the "0元" total, and no toast is
					// shown.
					if (list.size() > 0) {

						adapter = new OutgoingsAdapter(ctx, list,
								R.layout.item_outgoings);
						lv.setAdapter(adapter);

						// 计算总金额
						double i = 0;

						try {
							for (int j = 0; j < list.size(); j++) {
								// An exception on any entry stops the sum at that entry, and the
								// total reached so far is still shown.
								i += list.get(j).getCount();
							}
						} catch (Exception e) {
						}

						// The total is rounded to two places: a sum of 3.456 gives 345.6, which
						// rounds to 346 and shows as "3.46元".
						tvAllSpending.setText(Math.round(i * 100) / 100.0 + "元");
					}
				}

				@Override
				public <T> void onFailure(String msg, T result) {
					XUtils.showText("暂无记录");
					tvAllSpending.setText("0元");
				}
			});
		}
		if (dealtype == 3) {// 提现

			tvType.setText("共提现：");

			bh.post(HttpConstant.URL_QUERY_CASH_LOGS_BY_ID, Params.queryCashLogsById(),
					new TypeToken<Result<Txjl>>() {
					});
			bh.callBack(new HttpCallBack() {

				@Override
				public <T> void onSuccess(String msg, T result) {
					// Unlike codes 1 and 2, the withdrawal response wraps its list in Txjl, which
					// is read through getData.
					Txjl txjl = (Txjl) result;

					cashLogs = txjl.getData();
					if (cashLogs.size() > 0) {
						cashLogsAdapter = new CashLogsAdapter(ctx, cashLogs,
								R.layout.item_outgoings);
						lv.setAdapter(cashLogsAdapter);

						// 计算总金额
						double i = 0;
						try {
							for (int j = 0; j < cashLogs.size(); j++) {
								try {
									// Fees arrive as strings. A fee that does not parse is
									// skipped, and the rest are still added.
									i += Double.parseDouble(cashLogs.get(j).getFee());
								} catch (Exception e) {
								}
								
							}
						} catch (Exception e) {
						}

						// The sum is printed as a raw double with no rounding: fees "1.5" and "2"
						// show as "3.5元".
						tvAllSpending.setText(i + "元");
					} else {
						XUtils.showText("暂无记录");
						tvAllSpending.setText("0元");
					}
				}

				@Override
				public <T> void onFailure(String msg, T result) {
					XUtils.showText("暂无记录");
					tvAllSpending.setText("0元");
				}
			});
		}
	}

	enum TabType {
		/**
		 * These numbers do not match the getDate codes; for example, INCOME holds 3 but loads with
		 * code 1. In this screen the constants only choose which tab setTab highlights.
		 */
		INCOME(3, ""), SPENDING(1, ""), CASH(2, "");

		private int type;
		private String url;

		private TabType(int type, String url) {
			this.type = type;
			this.url = url;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}
}
