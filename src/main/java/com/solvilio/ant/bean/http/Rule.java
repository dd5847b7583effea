/*
 * A titled entry whose content can be expanded; the expand flag lives only on the client.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 规则
 *
 */
public class Rule extends BaseBean {

	private String title; // 标题
	private String content; // 内容
	private boolean expand; // 是否展开内容

	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public boolean isExpand() {
		return expand;
	}
	/**
	 * This is the only setter, so only the expand state changes on the client.
	 */
	public void setExpand(boolean expand) {
		this.expand = expand;
	}

}
