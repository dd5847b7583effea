/*
 * Wraps the withdrawal record list that CashLogsAdapter shows.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

import java.util.List;

/**
 * 
 *
 * TODO 提现记录
 *
 */
public class Txjl extends BaseBean {

	private List<CashLogs> data; // 提现记录列表

	public List<CashLogs> getData() {
		return data;
	}

}
