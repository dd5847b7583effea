/*
 * Holds the about-us text returned by the server.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 关于我们
 *
 */
public class About extends BaseBean {

	private String content; // 内容

	public String getContent() {
		return content;
	}

}
