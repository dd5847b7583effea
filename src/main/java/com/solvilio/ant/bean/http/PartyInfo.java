/*
 * Wraps the user's account list; ConfirmPaymentActivity reads the first entry's available balance.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

import java.util.List;

/**
 * 
 *
 * TODO 账户信息
 *
 */
public class PartyInfo extends BaseBean {

	private List<Data> data; // 账户列表

	public List<Data> getData() {
		return data;
	}

	public static class Data extends BaseBean {

		/**
		 * A yuan string; for example "12.34" is rounded to 1234 fen when read for payment.
		 */
		private String moneyAcct; // 可用余额，元
		private String moneyWait; // 待提现，元

		public String getMoneyAcct() {
			return moneyAcct;
		}
		public String getMoneyWait() {
			return moneyWait;
		}
	}

}
