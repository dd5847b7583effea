/*
 * Binds the user's published orders to rows with goods name, a status label, both addresses, the
 * fee and weight, and the order time.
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
 * TODO 发布的订单适配器
 *
 */
public class ReleasedAdapter extends CommonAdapter<InsetOrder> {

	// 订单状态 1待抢单 2待取件 3配送中 4已送达 5未支付 6已完成 7已取消
	private static final String[] ORDER_STATUS = { "", "待抢单", "待取件", "配送中", "已送达", "未支付", "已完成", "已取消" };

	public ReleasedAdapter(Context context, List<InsetOrder> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, InsetOrder order, int position) {
		holder.setText(R.id.order_tv_name, order.getCouponName());
		// The empty first entry lets codes 1–7 index the array directly; for example status 4
		// gives "已送达". Codes outside 0–7 throw.
		holder.setText(R.id.order_tv_sta, ORDER_STATUS[order.getOrderStatus()]);
		holder.setText(R.id.order_tv_start, order.getSenderAddress().getAddressDetail());
		holder.setText(R.id.order_tv_end, order.getAccepterAddress().getAddressDetail());
		// fee is a double, so 12.5 shows as "12.5元   " followed by the weight and "公斤".
		holder.setText(R.id.order_tv_info, order.getFee() + "元   " + order.getWight() + "公斤");
		holder.setText(R.id.order_tv_time, order.getOrderTime());
	}

}
