/*
 * Base for the app's activities. onCreate sets ctx and the HTTP helper bh, then calls initView,
 * initData and initEvent in that order, so views exist before data fills them and events are bound
 * last. Pages pass parameters to each other as a Map under EXTRA_MAP through gotoActivity and read
 * them back with getMap.
 */
package com.solvilio.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solvilio.ant.request.BaseHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类：创建时依次调用initView、initData、initEvent，
 * 页面间通过gotoActivity传递Map参数，由getMap取出
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	/** 页面间传递参数的Intent键 */
	public static final String EXTRA_MAP = "map";

	protected BaseHttp bh;
	protected Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// Created before initView so that any of the init steps can post requests.
		bh = new BaseHttp(this);
		initView();
		initData();
		initEvent();
	}

	/** 设置布局、查找控件 */
	protected abstract void initView();

	/** 加载数据 */
	protected abstract void initData();

	/** 绑定事件 */
	protected abstract void initEvent();

	@SuppressWarnings("unchecked")
	public <T extends View> T bind(int id) {
		// Unchecked cast: asking for the wrong view type fails with a ClassCastException at the
		// caller's assignment.
		return (T) findViewById(id);
	}

	/**
	 * 跳转页面
	 * @param map 传给下一页面的参数，值须可序列化，可为null
	 */
	public void gotoActivity(Class<?> cls, Map<String, Object> map) {
		Intent intent = new Intent(this, cls);
		if (map != null) {
			intent.putExtra(EXTRA_MAP, new HashMap<String, Object>(map));
		}
		startActivity(intent);
	}

	/** 上一页面通过gotoActivity传来的参数，没有时为null */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getMap() {
		return (Map<String, Object>) getIntent().getSerializableExtra(EXTRA_MAP);
	}

	/** 子类按需重写处理点击 */
	@Override
	public void onClick(View v) {
	}
}
