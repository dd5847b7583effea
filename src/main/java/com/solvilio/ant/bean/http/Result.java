/*
 * Generic server reply: a code, a message and a payload typed by T, such as Result<PartyInfo>.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 服务端返回的统一结构
 *
 */
public class Result<T> extends BaseBean {

	private int resultCode; // 返回码，0为成功
	private String resultMsg; // 返回信息
	/**
	 * Success callbacks cast the delivered value to this inner type.
	 */
	private T result; // 返回数据

	public int getResultCode() {
		return resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public T getResult() {
		return result;
	}

}
