/*
 * Binds income and expense records to rows with the deal-type label, the time and a signed amount.
 */
package com.solvilio.ant.adapter;

import android.content.Context;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Outgoings;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;

import java.util.List;

/**
 * 
 *
 * TODO 收支明细适配器
 *
 */
public class OutgoingsAdapter extends CommonAdapter<Outgoings> {

	// 交易类型 0充值、1跑腿支出、2提现、3收入
	private static final String[] DEAL_TYPES = { "充值", "跑腿支出", "提现", "收入" };

	public OutgoingsAdapter(Context context, List<Outgoings> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, Outgoings outgoings, int position) {
		// dealType must parse to 0–3 to index DEAL_TYPES; for example "3" with count 20 shows "收入"
		// and "+20元".
		int type = Integer.parseInt(outgoings.getDealType());
		holder.setText(R.id.outgoings_tv_name, DEAL_TYPES[type]);
		holder.setText(R.id.outgoings_tv_time, outgoings.getCreateDate());
		// 支出和提现记为减少，充值和收入记为增加
		holder.setText(R.id.outgoings_tv_money, (type == 1 || type == 2 ? "-" : "+") + outgoings.getCount() + "元");
	}

}
