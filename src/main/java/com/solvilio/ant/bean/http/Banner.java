/*
 * Carries one ad image URL; Serializable with a fixed serialVersionUID so serialized copies stay
 * readable.
 */
package com.solvilio.ant.bean.http;

import java.io.Serializable;

/**
 * 
 *
 * TODO 广告图Bean
 *
 */
public class Banner implements Serializable{

	private static final long serialVersionUID = -2493341444939144220L;
	
	String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	
	
}
