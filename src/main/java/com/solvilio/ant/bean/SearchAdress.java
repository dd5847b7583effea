/*
 * Holds a place found by the map search, with name, area text, coordinates and a client-side
 * selected flag. HistoryAdressActivity fills it from suggestions, and its coordinates become an
 * Address.
 */
package com.solvilio.ant.bean;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 地图搜索到的地址
 *
 */
public class SearchAdress extends BaseBean {

	private String adress; // 地点名称
	private String det; // 详细地址
	private double lat; // 纬度
	private double lon; // 经度
	/**
	 * Set only on the client; MapAdressAdapter draws its check mark from it.
	 */
	private boolean select; // 是否选中

	public String getAdress() {
		return adress;
	}
	public void setAdress(String adress) {
		this.adress = adress;
	}
	public String getDet() {
		return det;
	}
	public void setDet(String det) {
		this.det = det;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}

}
