/*
 * Hosts the main screen: a drawer menu, a send tab and a receive tab that share one content
 * container, and a top bar whose right text shows the chosen city. The send fragment is added once
 * and then only hidden or shown, so its form survives tab switches. The receive fragment is
 * dropped and rebuilt on each switch from the stored verification flag. The city text is read from
 * SharedUtil at start and again when the city picker returns RESULT_OK, and push tracking follows
 * onResume and onPause.
 */
package com.solvilio.ant.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solvilio.ant.R;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.ui.fragment.AuthFragment;
import com.solvilio.ant.ui.fragment.MenuFragment;
import com.solvilio.ant.ui.fragment.RecieveFragment;
import com.solvilio.ant.ui.fragment.ReleaseFragment;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;

/**
 * 主页：寄件、接单两个选项卡，侧滑菜单，顶部栏右侧为所选城市
 */
public class MainActivity extends BaseFragmentActivity {
	/**
	 * Request code that ties the city picker's result back to onActivityResult.
	 */
	private static final int REQUEST_CITY = 1;
	private DrawerLayout sm;
	private View flMenu;
	private TopBar tb;
	private TextView tvCity, tvRelease, tvReceive;
	private View vRelease, vReceive;
	private MenuFragment menuFragment;
	private Fragment releaseFragment;
	// 接单页：已实名认证为接单列表，否则为认证页，每次切换时按认证状态重建
	private Fragment receiveFragment;

	@Override
	protected void initView() {
		setContentView(R.layout.acti_main);
		sm = bind(R.id.main_sm);
		flMenu = bind(R.id.main_fl_menu);
		tb = bind(R.id.main_tb);
		tvCity = (TextView) tb.findViewById(R.id.top_tv_right);
		tvRelease = bind(R.id.main_tv_release);
		tvReceive = bind(R.id.main_tv_receive);
		vRelease = bind(R.id.main_v_release);
		vReceive = bind(R.id.main_v_receive);
		menuFragment = new MenuFragment();
		releaseFragment = new ReleaseFragment();
		// Both fragments are added here, before initData calls showTab(false), so that first call
		// only has to show releaseFragment.
		getSupportFragmentManager().beginTransaction().add(R.id.main_fl_menu, menuFragment)
				.add(R.id.main_fl_content, releaseFragment).commit();
	}

	@Override
	protected void initData() {
		showCity();
		showTab(false);
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				sm.openDrawer(flMenu);
			}
		});
		tb.setRightClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				startActivityForResult(new Intent(ctx, ChooseCityActivity.class), REQUEST_CITY);
			}
		});
		menuFragment.setOnClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				sm.closeDrawer(flMenu);
				// The menu passes the target activity class as its first argument.
				gotoActivity((Class<?>) objs[0], null);
			}
		});
		bind(R.id.main_ll_release).setOnClickListener(this);
		bind(R.id.main_ll_receive).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.main_ll_release:
			showTab(false);
			break;
		case R.id.main_ll_receive:
			showTab(true);
			break;
		}
	}

	/**
	 * 切换选项卡，寄件页保留填写的内容
	 */
	private void showTab(boolean isReceive) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Removing any previous receive fragment first keeps at most one attached, and a
		// verification finished in the meantime is picked up on the next switch.
		if (receiveFragment != null) {
			ft.remove(receiveFragment);
			receiveFragment = null;
		}
		if (isReceive) {
			// Example: with SP_IS_AUTH true, tapping the receive tab adds a RecieveFragment; with
			// it false or unset, an AuthFragment.
			if (SharedUtil.getBoolean(AntConstant.SP_IS_AUTH, false))
				receiveFragment = new RecieveFragment();
			else
				receiveFragment = new AuthFragment();
			ft.hide(releaseFragment).add(R.id.main_fl_content, receiveFragment);
		} else {
			ft.show(releaseFragment);
		}
		ft.commit();
		tvRelease.setSelected(!isReceive);
		tvReceive.setSelected(isReceive);
		vRelease.setVisibility(isReceive ? View.INVISIBLE : View.VISIBLE);
		vReceive.setVisibility(isReceive ? View.VISIBLE : View.INVISIBLE);
	}

	private void showCity() {
		// Falls back to the select-city string when no area has been saved.
		tvCity.setText(SharedUtil.getString(AntConstant.SP_CHOOSE_AREA, getString(R.string.tb_select_city)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CITY && resultCode == RESULT_OK)
			showCity();
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(ctx);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(ctx);
	}
}
