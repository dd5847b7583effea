/*
 * Keeps the running Application in a static field set in onCreate, then hands this context to
 * XUtils and gives ImageLoader its default configuration before any screen can use them.
 */
package com.solvilio.ant;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvilio.utils.XUtils;

/**
 * 应用入口，初始化各单例
 */
public class AntApplication extends Application {
	/**
	 * Null until onCreate runs; getApplication returns whatever is stored here.
	 */
	private static AntApplication application;

	public static AntApplication getApplication() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// 工具类（Toast、SharedPreferences、文件）使用的应用上下文
		XUtils.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
