/*
 * A shop as listed nearby, with contact, address, image path, description and coordinates stored
 * as strings.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.common.base.BaseBean;

/**
 * 
 *
 * TODO 商家
 *
 */
public class Shop extends BaseBean {

	private String shopName; // 名称
	private String shopPhone; // 电话
	private String shopAddress; // 地址
	/**
	 * Strings, so NearbyShopAdapter parses them with Double.parseDouble; X is latitude and Y is
	 * longitude.
	 */
	private String shopAddressX; // 纬度
	private String shopAddressY; // 经度
	private String idImgUrl; // 图片路径
	private String msgContent; // 介绍

	public String getShopName() {
		return shopName;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public String getShopAddressX() {
		return shopAddressX;
	}
	public String getShopAddressY() {
		return shopAddressY;
	}
	public String getIdImgUrl() {
		return idImgUrl;
	}
	public String getMsgContent() {
		return msgContent;
	}

}
