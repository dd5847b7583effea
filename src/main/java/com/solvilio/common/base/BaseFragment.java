/*
 * Gives fragments the same setup as the activity base. onCreateView stores the inflater and
 * container and makes an HTTP helper on the host activity. It then runs initView, initData and
 * initEvent in that order and returns root.
 */
package com.solvilio.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvilio.ant.request.BaseHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment基类：initView中给root赋值，再依次调用initData、initEvent
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected View root;
	protected LayoutInflater inflater;
	protected ViewGroup container;
	protected BaseHttp bh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		bh = new BaseHttp(getActivity());
		initView();
		initData();
		initEvent();
		// initView must assign root, or the fragment ends up with no view.
		return root;
	}

	/** 加载布局到root、查找控件 */
	protected abstract void initView();

	/** 加载数据，无需加载的页面（如AuthFragment在initView中请求）不必重写 */
	protected void initData() {
	}

	/** 绑定事件，子类重写时先调用super */
	protected void initEvent() {
		// 拦截空白处的点击，避免穿透到下层的页面
		root.setClickable(true);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T bind(int id) {
		return (T) root.findViewById(id);
	}

	/**
	 * 跳转页面
	 * @param map 传给下一页面的参数，值须可序列化，可为null
	 */
	public void gotoActivity(Class<?> cls, Map<String, Object> map) {
		Intent intent = new Intent(getActivity(), cls);
		if (map != null) {
			// The map is copied into a HashMap because putExtra needs a Serializable, and it uses
			// the activity's EXTRA_MAP key so the target's getMap finds it.
			intent.putExtra(BaseFragmentActivity.EXTRA_MAP, new HashMap<String, Object>(map));
		}
		startActivity(intent);
	}

	/** 子类按需重写处理点击 */
	@Override
	public void onClick(View v) {
	}
}
