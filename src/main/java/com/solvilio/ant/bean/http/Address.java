/*
 * A sender or recipient address with contact, phone and coordinates. It is sent between pages as a
 * Serializable extra.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 寄件、收件地址
 *
 */
public class Address extends BaseBean {

	private String addressDetail; // 详细地址
	/**
	 * Boxed, so it can be null; ReceiveAdapter's try block absorbs the unboxing failure. Latitude
	 * goes here and longitude in addY, as HistoryAdressActivity fills them.
	 */
	private Double addX; // 纬度
	private Double addY; // 经度
	private String partyName; // 联系人
	private String tel; // 联系电话

	public String getAddressDetail() {
		return addressDetail;
	}
	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}
	public Double getAddX() {
		return addX;
	}
	public void setAddX(Double addX) {
		this.addX = addX;
	}
	public Double getAddY() {
		return addY;
	}
	public void setAddY(Double addY) {
		this.addY = addY;
	}
	public String getPartyName() {
		return partyName;
	}
	public String getTel() {
		return tel;
	}

}
