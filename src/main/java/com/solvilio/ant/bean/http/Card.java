/*
 * A supported bank, by id and name, listed by CardAdapter.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 支持的银行
 *
 */
public class Card extends BaseBean {

	private int bankId; // 银行id
	private String bankName; // 银行名称

	public int getBankId() {
		return bankId;
	}
	public String getBankName() {
		return bankName;
	}

}
