/*
 * Keeps one Volley request queue for the app. The queue is built on a HurlStack whose URL rewriter
 * sends every request URL through rewrite. rewrite swaps the configured URL_IP prefix for the
 * value of the ant.server system property when that property is set.
 */
package com.solvilio.ant.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.solvilio.ant.config.HttpConstant;

/**
 * Volley请求队列单例，所有请求地址经rewrite换成配置的服务端地址
 */
public class VolleyController {
	/** 服务端地址设置，如 http://127.0.0.1:41000 */
	private static final String SERVER_PROPERTY = "ant.server";

	/**
	 * Created lazily by getInstance and shared by every caller afterwards.
	 */
	private static VolleyController instance;
	private RequestQueue requestQueue;

	private VolleyController(Context context) {
		requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
			@Override
			public String rewriteUrl(String url) {
				return rewrite(url);
			}
		}));
	}

	/**
	 * synchronized so concurrent first calls cannot build two queues. The application context is
	 * used so the singleton does not keep the caller activity alive.
	 */
	public static synchronized VolleyController getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyController(context.getApplicationContext());
		}
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		requestQueue.add(request);
	}

	/**
	 * 设置了ant.server时，把以HttpConstant.URL_IP开头的地址换成该服务端地址；未设置时原样返回
	 */
	public static String rewrite(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && url.startsWith(HttpConstant.URL_IP)) {
			return server + url.substring(HttpConstant.URL_IP.length());
		}
		return url;
	}
}
