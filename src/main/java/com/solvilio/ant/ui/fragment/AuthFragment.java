/*
 * Loads an Auth record when the view is built and gates the two buttons on that load. Until either
 * callback of the request has run, taps only show a loading toast; afterwards they open
 * AuthWhyActivity or AuthActivity.
 */
package com.solvilio.ant.ui.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Auth;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.ui.activity.AuthActivity;
import com.solvilio.ant.ui.activity.AuthWhyActivity;
import com.solvilio.common.base.BaseFragment;
import com.solvilio.utils.XUtils;

/**
 * 认证
 */
public class AuthFragment extends BaseFragment{

	/**
	 * Both the success and failure callbacks in getWhy clear this, so the buttons unlock even when
	 * the request fails.
	 */
	private boolean isLoading = true;
	
	@Override
	protected void initView() {
		root = inflater.inflate(R.layout.fra_auth, null, false);
		getWhy();
	
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		bind(R.id.auth_btn_goto).setOnClickListener(this);
		bind(R.id.auth_tv_why).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.auth_tv_why:
			if(isLoading)
				XUtils.showText("数据加载中..");
			else
				gotoActivity(AuthWhyActivity.class, null);
			break;
		case R.id.auth_btn_goto:
			if(isLoading)
				XUtils.showText("数据加载中..");
			else
				gotoActivity(AuthActivity.class, null);
			break;
		}
		
	}

	private void getWhy(){
		TypeToken<Result<Auth>> tt = new TypeToken<Result<Auth>>(){};
		bh.post(HttpConstant.URL_GET_WHY_REAL, null, tt);
		bh.callBack(new HttpCallBack(){
			@Override
			public <T> void onSuccess(String msg, T result) {
				// The TypeToken above declares Result<Auth>, and the result is cast straight to
				// Auth before save() is called on it.
				Auth auth = (Auth) result;
				auth.save();
				isLoading = false;
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				isLoading = false;
			}});
		
	}
	
}
