package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 一条提现记录
 *
 */
public class CashLogs extends BaseBean {

	/**
	 * All values are strings; status is parsed to an index by CashLogsAdapter.
	 */
	private String fee; // 提现金额，元
	private String status; // 提现状态  0审核中、1已受理、2已完成
	private String createDate; // yyyy-MM-dd HH:mm:ss  申请时间

	public String getFee() {
		return fee;
	}
	public String getStatus() {
		return status;
	}
	public String getCreateDate() {
		return createDate;
	}

}
