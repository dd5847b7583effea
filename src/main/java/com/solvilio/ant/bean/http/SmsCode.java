/*
 * Parses the SMS verification code response: fromJson builds a SmsCode whose templateSMS holds the
 * message id and creation date from the nested object.
 */
package com.solvilio.ant.bean.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseBean;

import java.lang.reflect.Type;

/**
 * 
 *
 * TODO 验证码数据结构
 *
 */
public class SmsCode extends BaseBean {
	
	private static final long serialVersionUID = -3124567183956074633L;
	private SmsContent templateSMS;
	
	public SmsContent getTemplateSMS() {
		return templateSMS;
	}

	public void setTemplateSMS(SmsContent templateSMS) {
		this.templateSMS = templateSMS;
	}

	/**
	 * The anonymous TypeToken subclass captures the SmsCode type for Gson, which fills fields by
	 * matching JSON keys to field names; malformed JSON makes Gson throw.
	 */
	public static SmsCode fromJson(String json){
		Type type = new TypeToken<SmsCode>(){}.getType();
		return new Gson().fromJson(json, type);
	}
	
	public class SmsContent extends BaseBean{
		
		private static final long serialVersionUID = -1502437517392564440L;
		private String smsMessageSid;
		private String dateCreated;
		
		public String getSmsMessageSid() {
			return smsMessageSid;
		}
		public void setSmsMessageSid(String smsMessageSid) {
			this.smsMessageSid = smsMessageSid;
		}
		public String getDateCreated() {
			return dateCreated;
		}
		public void setDateCreated(String dateCreated) {
			this.dateCreated = dateCreated;
		}
		
	}
	
}
