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

	public static class Data extends BaseBean {

		private String title; // 问题
		private String content; // 解答
		private boolean expand; // 是否展开解答

		public String getTitle() {
			return title;
		}
		public String getContent() {
			return content;
		}
		public boolean isExpand() {
			return expand;
		}
		public void setExpand(boolean expand) {
			this.expand = expand;
		}
	}

}
