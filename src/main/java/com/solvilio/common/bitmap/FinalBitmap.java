/*
 * Loads a web image into an ImageView through the shared ImageLoader, after passing the URL
 * through VolleyController.rewrite; create makes a new wrapper on each call.
 */
package com.solvilio.common.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvilio.ant.request.VolleyController;

/**
 * 网络图片加载，交给ImageLoader（在AntApplication中初始化）
 */
public class FinalBitmap {
	private final ImageLoader loader = ImageLoader.getInstance();

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** 加载url图片到imageView，服务端地址按设置替换 */
	public void display(ImageView imageView, String url) {
		loader.displayImage(VolleyController.rewrite(url), imageView);
	}
}
