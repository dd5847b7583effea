/*
 * Gets the version name through AppUtil; XUtils.init must run first.
 */
package com.solvilio.utils;

/**
 * 设备与版本信息
 */
public class DeviceUtil {

	/** 本应用的版本名 */
	public static String getVersionName() {
		return AppUtil.getPackageInfo(XUtils.context).versionName;
	}
}
