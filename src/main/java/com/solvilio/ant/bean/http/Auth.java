/*
 * Holds the real-name check data, two image URLs and a content text, as a bean; save writes all
 * three to SharedUtil under the matching AntConstant keys.
 */
package com.solvilio.ant.bean.http;

import com.solvilio.ant.config.AntConstant;
import com.solvilio.common.base.BaseBean;
import com.solvilio.utils.SharedUtil;

/**
 * 
 *
 * TODO 认证
 *
 */
public class Auth extends BaseBean {
	
	private String urlZheng;
	private String urlFan;
	private String content;
	
	public String getUrlZheng() {
		return urlZheng;
	}
	public void setUrlZheng(String urlZheng) {
		this.urlZheng = urlZheng;
	}
	public String getUrlFan() {
		return urlFan;
	}
	public void setUrlFan(String urlFan) {
		this.urlFan = urlFan;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Reads through the getters, so any field still unset when this runs is passed on as null.
	 */
	public void save() {
		SharedUtil.putString(AntConstant.SP_URL_ZHENG, getUrlZheng());
		SharedUtil.putString(AntConstant.SP_URL_FAN, getUrlFan());
		SharedUtil.putString(AntConstant.SP_CONTENT, getContent());
	}
	
}
