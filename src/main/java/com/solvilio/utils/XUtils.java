/*
 * Keeps the application context from init in a static field that SharedUtil and DeviceUtil read,
 * and shows short toasts with it.
 */
package com.solvilio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 持有应用上下文，提供Toast提示
 */
public class XUtils {
	/** 应用上下文，供本包工具类使用 */
	static Context context;

	public static void init(Context ctx) {
		// Storing the application context rather than the one passed in means no activity is held
		// by the static field.
		context = ctx.getApplicationContext();
	}

	public static void showText(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
