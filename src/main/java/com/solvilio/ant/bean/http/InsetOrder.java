/*
 * An order as the order lists see it. ReceiveAdapter handles statuses 1–3 and ReleasedAdapter maps
 * all seven codes to labels. It carries both Address objects, fee for the publisher and deliverFee
 * for the courier, and a list of Psy detail entries keyed by spec id.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

import java.util.List;

/**
 * 
 *
 * TODO 订单
 *
 */
public class InsetOrder extends BaseBean {

	private String orderId; // 订单id
	private String orderNbr; // 订单编号
	/**
	 * ReleasedAdapter indexes its label array with this, so values outside 0–7 throw there.
	 */
	private int orderStatus; // 订单状态 1待抢单 2待取件 3配送中 4已送达 5未支付 6已完成 7已取消
	/**
	 * Shown as given with "km" appended; it is a string, so no arithmetic is done on it.
	 */
	private String distance; // 寄件到收件的距离，公里
	private Address senderAddress; // 寄件地址
	private Address accepterAddress; // 收件地址
	/**
	 * Amounts are in yuan here, while ConfirmPaymentActivity works in fen.
	 */
	private double fee; // 订单金额，元
	private double deliverFee; // 配送员所得，元
	private String extraFee; // 追加费用
	private String getTime; // 取件时间
	private String orderTime; // 下单时间
	private String couponName; // 物品名称
	private String wight; // 重量，公斤
	private String remarks; // 备注
	private String partyId; // 下单人
	private String orderTypeCd; // 订单类型
	/**
	 * Each Psy pairs a spec id with a string value.
	 */
	private List<Psy> orderDetailList; // 订单明细

	public String getOrderId() {
		return orderId;
	}
	public String getOrderNbr() {
		return orderNbr;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public String getDistance() {
		return distance;
	}
	public Address getSenderAddress() {
		return senderAddress;
	}
	public Address getAccepterAddress() {
		return accepterAddress;
	}
	public double getFee() {
		return fee;
	}
	public double getDeliverFee() {
		return deliverFee;
	}
	public String getExtraFee() {
		return extraFee;
	}
	public String getGetTime() {
		return getTime;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getCouponName() {
		return couponName;
	}
	public String getWight() {
		return wight;
	}
	public String getRemarks() {
		return remarks;
	}
	public String getPartyId() {
		return partyId;
	}
	public String getOrderTypeCd() {
		return orderTypeCd;
	}
	public List<Psy> getOrderDetailList() {
		return orderDetailList;
	}

	/**
	 * 订单明细：50004 配送员电话，60005 取件时间，60006 到达时间
	 */
	public static class Psy extends BaseBean {

		private String item_spec_id;
		private String value;

		public String getItem_spec_id() {
			return item_spec_id;
		}
		public String getValue() {
			return value;
		}
	}

}
