/*
 * Looks up this app's own PackageInfo with no extra flags and returns null when the package
 * manager cannot find the package.
 */
package com.solvilio.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtil {

	/** 本应用的包信息，取不到时为null */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
