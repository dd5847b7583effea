/*
 * An open city from the server plus a local choose flag that AreaAdapter shows.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 开放城市
 *
 */
public class Area extends BaseBean {

	private int areaId; // 城市id
	private String name; // 城市名称
	/**
	 * Only the client sets this, through setChoose.
	 */
	private boolean choose; // 是否选中

	public int getAreaId() {
		return areaId;
	}
	public String getName() {
		return name;
	}
	public boolean isChoose() {
		return choose;
	}
	public void setChoose(boolean choose) {
		this.choose = choose;
	}

}
