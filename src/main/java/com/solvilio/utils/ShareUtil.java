/*
 * Sends the stored share text as a plain-text ACTION_SEND intent to one chosen app, aimed at an
 * exact activity or only at a package. Before starting, it asks the package manager whether any
 * activity can take the intent; if none can, it shows a toast instead, so a missing app never
 * reaches startActivity.
 */
package com.solvilio.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.solvilio.ant.config.AntConstant;

/**
 * 分享系统配置中的分享内容（shareContent）到各社交应用
 */
public class ShareUtil {
	private static final String WECHAT = "com.tencent.mm";

	private Activity activity;

	public ShareUtil(Activity activity) {
		this.activity = activity;
	}

	/** 微信朋友圈 */
	public void shareSns() {
		share(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信");
	}

	/** 微信好友 */
	public void shareWechat() {
		share(WECHAT, "com.tencent.mm.ui.tools.ShareImgUI", "微信");
	}

	/** QQ空间 */
	public void shareQzone() {
		share("com.qzone", null, "QQ空间");
	}

	/** 新浪微博 */
	public void shareSina() {
		share("com.sina.weibo", null, "新浪微博");
	}

	/**
	 * 以文本发给指定应用，未安装时提示
	 * @param cls 目标界面，为null时交给该应用中能接收的界面
	 */
	private void share(String pkg, String cls, String appName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// When no share text has been stored, an empty string is sent.
		intent.putExtra(Intent.EXTRA_TEXT, SharedUtil.getString(AntConstant.SP_SHARE_CONTENT, ""));
		if (cls == null) {
			intent.setPackage(pkg);
		} else {
			intent.setComponent(new ComponentName(pkg, cls));
		}
		// The query uses the action, type and target set above, so it matches exactly what
		// startActivity would resolve.
		if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			XUtils.showText("未安装" + appName + "，无法分享");
			return;
		}
		activity.startActivity(intent);
	}
}
