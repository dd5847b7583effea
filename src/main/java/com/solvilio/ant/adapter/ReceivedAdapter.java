/*
 * Binds orders the courier has already handled to rows with goods name, courier fee, order time
 * and both addresses.
 */
package com.solvilio.ant.adapter;

import android.content.Context;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;

import java.util.List;

/**
 * 
 *
 * TODO 已接的订单（已完成、已取消）适配器
 *
 */
public class ReceivedAdapter extends CommonAdapter<InsetOrder> {

	public ReceivedAdapter(Context context, List<InsetOrder> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, InsetOrder order, int position) {
		// Shows deliverFee, the courier's share, not the full fee; for example 8.0 shows as "8.0元"
		// after the goods name.
		holder.setText(R.id.received_tv_info, order.getCouponName() + "   " + order.getDeliverFee() + "元");
		holder.setText(R.id.received_tv_time, order.getOrderTime());
		holder.setText(R.id.received_tv_start, order.getSenderAddress().getAddressDetail());
		holder.setText(R.id.received_tv_end, order.getAccepterAddress().getAddressDetail());
	}

}
