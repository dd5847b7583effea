/*
 * Binds each withdrawal record to a row with a status label, the request time and the amount shown
 * as a deduction.
 */
package com.solvilio.ant.adapter;

import android.content.Context;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.CashLogs;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;

import java.util.List;

/**
 * 
 *
 * TODO 提现记录适配器
 *
 */
public class CashLogsAdapter extends CommonAdapter<CashLogs> {

	// 提现状态 0审核中、1已受理、2已完成
	private static final String[] STATUS = { "审核中", "已受理", "已完成" };

	public CashLogsAdapter(Context context, List<CashLogs> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, CashLogs cashLogs, int position) {
		// The status string indexes STATUS directly, so it must be "0", "1" or "2"; for example
		// "1" gives "提现（已受理）". Any other text makes parseInt or the array index throw.
		holder.setText(R.id.outgoings_tv_name, "提现（" + STATUS[Integer.parseInt(cashLogs.getStatus())] + "）");
		holder.setText(R.id.outgoings_tv_time, cashLogs.getCreateDate());
		holder.setText(R.id.outgoings_tv_money, "-" + cashLogs.getFee() + "元");
	}

}
