/*
 * Binds the courier's order list. Each row shows price, goods, pickup time, both addresses, the
 * sender's phone and the distance from the stored location to the pickup point. A call area dials
 * the sender. The action button's label follows orderStatus, and its click hands the order to the
 * callback set through ruch. The adapter only relabels the button and leaves the action itself to
 * that callback.
 */
package com.solvilio.ant.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.baidu.MapUtil;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.utils.SharedUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 *
 * TODO 接单列表适配器，条目按钮按订单状态抢单、确认取件、确认送达
 *
 */
public class ReceiveAdapter extends CommonAdapter<InsetOrder> {

	private BaseCallBack callBack;

	public ReceiveAdapter(Context context, List<InsetOrder> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	/**
	 * 条目按钮的回调，参数为该条订单
	 */
	public void ruch(BaseCallBack callBack) {
		// convert uses this for every button click, so it must be set before rows can be tapped.
		this.callBack = callBack;
	}

	@Override
	public void convert(ViewHolder holder, final InsetOrder order, int position) {
		holder.setText(R.id.receive_tv_price, order.getDeliverFee() + "元");
		holder.setText(R.id.receive_tv_info, order.getCouponName() + "   " + order.getWight() + "kg");
		holder.setText(R.id.receive_tv_gettime, order.getGetTime());
		holder.setText(R.id.receive_tv_start, order.getSenderAddress().getAddressDetail());
		// This is the order's own sender-to-recipient distance string, separate from the located
		// distance computed below.
		holder.setText(R.id.receive_tv_distance2, order.getDistance() + "km");
		holder.setText(R.id.receive_tv_end, order.getAccepterAddress().getAddressDetail());
		holder.setText(R.id.receive_tv_sendtel, order.getSenderAddress().getTel());
		// 当前定位到寄件点的距离，未定位时不显示
		String distance = "";
		try {
			// An empty stored coordinate makes parseDouble throw, and so does a null getAddY or
			// getAddX when it is unboxed. The catch leaves distance empty, so the field shows
			// blank instead of a wrong value.
			double dis = MapUtil.getDistance(
					Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LONGITUDE, "")),
					Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LATITUDE, "")),
					order.getSenderAddress().getAddY(),
					order.getSenderAddress().getAddX()) / 1000.0;
			distance = new DecimalFormat("#0.00").format(dis) + "km";
		} catch (Exception e) {
		}
		holder.setText(R.id.receive_tv_distance, distance);

		// 打电话给寄件人
		holder.getView(R.id.receive_ll_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL starts dialing straight away through the adapter's context, using
				// the sender's stored phone number.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + order.getSenderAddress().getTel()));
				mContext.startActivity(intent);
			}
		});

		// 列表中只有待抢单(1)、待取件(2)、配送中(3)的订单
		Button btn = holder.getView(R.id.receive_btn_get);
		// Status 1 shows grab, 2 shows confirm pickup, and every other value falls into the
		// confirm-delivery label.
		if (order.getOrderStatus() == 1) {
			btn.setText("立即抢单");
		} else if (order.getOrderStatus() == 2) {
			btn.setText("确认取件");
		} else {
			btn.setText("确认送达");
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole order is passed on, so the callback can use its status to choose the
				// matching request.
				callBack.callback(order);
			}
		});
	}

}
