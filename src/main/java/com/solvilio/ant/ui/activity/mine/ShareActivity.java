/*
 * Shows the share screen and sends each tap on one of four share rows to a ShareUtil built in
 * initData; the top bar's left button closes the screen.
 */
package com.solvilio.ant.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;

import com.solvilio.ant.R;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.ShareUtil;

/**
 * 分享
 */
public class ShareActivity extends BaseFragmentActivity {
	private TopBar tb;
	private ImageView ivLoadCode;
	private ShareUtil share;
	@Override
	protected void initView() {
		setContentView(R.layout.act_share);
		tb = bind(R.id.share_tb);
		ivLoadCode = bind(R.id.share_iv_loadcode);
	}

	@Override
	protected void initData() {
		// Built in initData, after initView, so the tap handlers in onClick have it ready; it
		// receives this activity.
		share = new ShareUtil(this);
	}
	
	
	
	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... objs) {
				finish();
			}
		});
		bind(R.id.share_ll_sns).setOnClickListener(this);
		bind(R.id.share_ll_wechat).setOnClickListener(this);
		bind(R.id.share_ll_qzone).setOnClickListener(this);
		bind(R.id.share_ll_sina).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each row id maps to one ShareUtil method; taps on other views reach default and do
		// nothing here.
		switch (v.getId()) {
		case R.id.share_ll_sns://朋友圈
			share.shareSns();
			break;
		case R.id.share_ll_wechat://微信好友
			share.shareWechat();
			break;
		case R.id.share_ll_qzone://QQ空间
			share.shareQzone();
			break;
		case R.id.share_ll_sina://新浪微博
			share.shareSina();
			break;
		default:
			break;
		}
	}
}
