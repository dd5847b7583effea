/*
 * Wraps one private SharedPreferences file named "ant" in static getters and setters, fetching it
 * on every call from the context in XUtils, so XUtils.init must run first. Each put saves with
 * commit, which writes synchronously and blocks the calling thread.
 */
package com.solvilio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvilio.ant.config.AntConstant;

import java.util.Arrays;
import java.util.List;

/**
 * 应用的本地存储（一个SharedPreferences）
 */
public class SharedUtil {
	/**
	 * Every method reads and writes this one preferences file.
	 */
	private static final String NAME = "ant";

	/**
	 * 退出登录时保留的键：不属于用户的数据——欢迎页标记、广告缓存、声音设置、所选城市、
	 * 定位结果和系统配置；其余（登录状态、用户资料、认证、商铺、余额、消息编号）全部清除
	 */
	private static final List<String> KEEP_ON_LOGOUT = Arrays.asList("isFrist", "bannerUrl", "sound",
			AntConstant.SP_CHOOSE_AREA, AntConstant.SP_CHOOSE_AREA_ID,
			AntConstant.SP_LOCATION_LATITUDE, AntConstant.SP_LOCATION_LONGITUDE,
			AntConstant.SP_LOCATION_CITY, AntConstant.SP_LOCATION_ADRESS,
			AntConstant.SP_CUT, AntConstant.SP_MIN_DISTANCE, AntConstant.SP_MIN_WIGHT,
			AntConstant.SP_MAX_FEE, AntConstant.SP_MIN_CASH, AntConstant.SP_MIN_CASH_NEED_FEE,
			AntConstant.SP_ORDER_DISTANCE, AntConstant.SP_SHOP_DISTANCE,
			AntConstant.SP_SHARE_CONTENT, AntConstant.SP_CASH_CUT);

	private static SharedPreferences sp() {
		return XUtils.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return sp().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		sp().edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	/** 退出登录：清除登录用户的数据 */
	public static void Logout() {
		SharedPreferences.Editor editor = sp().edit();
		// Removals are only staged on the editor during the loop, and none takes effect until the
		// single commit below.
		for (String key : sp().getAll().keySet()) {
			// Matching is exact string equality, so any key not in the list, including one added
			// later, is cleared.
			if (!KEEP_ON_LOGOUT.contains(key)) {
				editor.remove(key);
			}
		}
		editor.commit();
	}
}
