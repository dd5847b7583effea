/*
 * Wraps the help list; Data extends Rule so RuleAdapter can show it.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

import java.util.List;

/**
 * 
 *
 * TODO 常见问题
 *
 */
public class Help extends BaseBean {

	private List<Data> data; // 问题列表

	public List<Data> getData() {
		return data;
	}

	/** 问题（title）与解答（content），字段与规则相同 */
	public static class Data extends Rule {
	}

}
