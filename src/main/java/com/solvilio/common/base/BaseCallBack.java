/*
 * Single-method callback with untyped arguments that receivers cast, as MainActivity casts objs[0]
 * to a Class.
 */
package com.solvilio.common.base;

/**
 * 通用回调接口
 */
public interface BaseCallBack {

	void callback(Object... objs);
}
