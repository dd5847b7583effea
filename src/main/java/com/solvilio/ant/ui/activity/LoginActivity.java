/*
 * Logs a user in with a phone number and an SMS code. One button requests a code and the other
 * posts the phone and code. Both use the base class's HTTP helper bh, setting a response callback
 * right after each post. A successful login copies the returned user fields and a logged-in flag
 * into SharedUtil, then opens MainActivity and closes this screen.
 */
package com.solvilio.ant.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.bean.http.SmsCode;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

/**
 * 短信验证码登录，未注册的手机号验证后自动注册
 */
public class LoginActivity extends BaseFragmentActivity {
	/**
	 * Bound in initView before initEvent attaches the click handlers, so onClick can always read
	 * them.
	 */
	private EditText edtPhone, edtCode;

	@Override
	protected void initView() {
		setContentView(R.layout.act_login);
		edtPhone = bind(R.id.login_edt_phone);
		edtCode = bind(R.id.login_edt_code);
	}

	@Override
	protected void initData() {
		// 无需预先加载数据
	}

	@Override
	protected void initEvent() {
		bind(R.id.login_btn_getcode).setOnClickListener(this);
		bind(R.id.login_btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The phone check runs before the switch, so neither button does anything until a number
		// is entered; an entry of only spaces counts as empty after trim.
		String phone = edtPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			XUtils.showText("请输入手机号！");
			return;
		}
		switch (v.getId()) {
		case R.id.login_btn_getcode:
			getSmsCode(phone);
			break;
		case R.id.login_btn_login:
			String code = edtCode.getText().toString().trim();
			if (TextUtils.isEmpty(code))
				XUtils.showText("请输入验证码！");
			else
				login(phone, code);
			break;
		}
	}

	/**
	 * 获取验证码，保存短信编号，登录时回传
	 */
	private void getSmsCode(String phone) {
		bh.post(HttpConstant.URL_GET_SMS_CODE, Params.getSmsCode(phone), new TypeToken<Result<SmsCode>>() {});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				// The cast matches the Result<SmsCode> TypeToken given to post for this request.
				SmsCode smsCode = (SmsCode) result;
				SharedUtil.putString(AntConstant.SP_MSG_ID, smsCode.getTemplateSMS().getSmsMessageSid());
				XUtils.showText("验证码已发送！");
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("获取验证码失败，" + msg);
			}
		});
	}

	private void login(String phone, String code) {
		bh.post(HttpConstant.URL_LOGIN, Params.getLogin(phone, code), new TypeToken<Result<JsonObject>>() {});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				JsonObject user = (JsonObject) result;
				SharedUtil.putString(AntConstant.SP_MOBILE, user.get("mobile").getAsString());
				SharedUtil.putString(AntConstant.SP_PARTY_NAME, user.get("partyName").getAsString());
				// isAuth is the flag MainActivity.showTab reads to choose between the order list
				// and the verification page.
				SharedUtil.putBoolean(AntConstant.SP_IS_AUTH, user.get("isAuth").getAsBoolean());
				SharedUtil.putString(AntConstant.SP_PARTY_IMG, user.get("partyImg").getAsString());
				SharedUtil.putBoolean(AntConstant.SP_IS_LOGIN, true);
				XUtils.showText("登录成功！");
				gotoActivity(MainActivity.class, null);
				// Finishing after starting MainActivity removes the login screen from the back
				// stack, so Back from the main page does not return here.
				finish();
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("登录失败，" + msg);
			}
		});
	}
}
