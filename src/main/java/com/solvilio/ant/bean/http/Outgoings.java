/*
 * Describes one account transaction record: amount, channel, type, withdrawal status, dates and
 * the linked order number, each set and read through plain getters and setters. Coded values such
 * as channel, type and status are kept as strings, and dates as formatted text, so callers compare
 * and parse them themselves.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 出账
 *
 */
public class Outgoings extends BaseBean {
	
	private String accountDetailId; // String(16) 17 获取账户详情接口时接收的
	private String accountId; // String(16) 17 获取账户信息接口时接收
	private double count; // double 13，2  金额
	/**
	 * Held as a string, so match codes with equals("1") and not as numbers.
	 */
	private String dealChannel; // 交易渠道 1为零钱，2为微信，3为支付，4为银联
	/**
	 * Parse with the yyyy-MM-dd HH:mm:ss pattern before any date arithmetic; acceptDate uses the
	 * same form.
	 */
	private String createDate; // yyyy-MM-dd HH:mm:ss, String  时间
	
	private String acceptDate; // yyyy-MM-dd HH:mm:ss, String  时间
	private String dealType; // 交易类型      0 为充值。 1为跑腿支出  2为提现
	private String dealLogId; //  String(16) 17  订单编号
	/**
	 * Also compared as a string, e.g. "2" for a completed withdrawal.
	 */
	private String status; // 提现状态  0审核中、1已受理、2已完成
	private String orderNbr; // 订单编号，当 交易类型=1  跑腿支出 时，就是对应的跑腿订单编号。其他情况 订单编号为“无”
	
	public String getAccountDetailId() {
		return accountDetailId;
	}
	public void setAccountDetailId(String accountDetailId) {
		this.accountDetailId = accountDetailId;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public double getCount() {
		return count;
	}
	public void setCount(double count) {
		this.count = count;
	}
	public String getDealChannel() {
		return dealChannel;
	}
	public void setDealChannel(String dealChannel) {
		this.dealChannel = dealChannel;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getAcceptDate() {
		return acceptDate;
	}
	public void setAcceptDate(String acceptDate) {
		this.acceptDate = acceptDate;
	}
	public String getDealType() {
		return dealType;
	}
	public void setDealType(String dealType) {
		this.dealType = dealType;
	}
	public String getDealLogId() {
		return dealLogId;
	}
	public void setDealLogId(String dealLogId) {
		this.dealLogId = dealLogId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getOrderNbr() {
		return orderNbr;
	}
	public void setOrderNbr(String orderNbr) {
		this.orderNbr = orderNbr;
	}
	
	
}
