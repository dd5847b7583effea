package com.solvilio.ant.request;

/**
 * description ：请求回调接口
 * <p/>
 */
public interface HttpCallBack {

    <T> void onSuccess(String code, T result);

    <T> void onFailure(String code, T result);
}
