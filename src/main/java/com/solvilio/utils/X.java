/*
 * Wraps android.util.Log; e tags its message with the object's simple class name.
 */
package com.solvilio.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class X {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** 以对象的类名为标签输出错误日志 */
	public static void e(Object obj, String msg) {
		Log.e(obj.getClass().getSimpleName(), msg);
	}
}
