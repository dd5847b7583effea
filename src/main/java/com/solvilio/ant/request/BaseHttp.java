/*
 * Sends a JSON POST through the queue from VolleyController and turns the reply into a typed
 * Result with Gson. The caller passes a TypeToken for the expected Result shape to post, and
 * registers handlers with callBack and FailCallBack. Both handlers sit in fields that the
 * request's listeners read only when Volley delivers the response, so they can be set right after
 * post returns. A parsed reply with the success code goes to onSuccess. Any other code or a parse
 * failure goes to onFailure, and transport errors show a toast and go to the failure handler.
 */
package com.solvilio.ant.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.AntApplication;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.utils.X;
import com.solvilio.utils.XUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description :基础http请求,以JSON格式POST到服务端，结果通过HttpCallBack回调，
 * 网络错误通过BaseCallBack的callback方法回调
 * <p/>
 */
public class BaseHttp {

    private static String TAG = "BaseHttp";
    private Context context;
    /**
     * There is one handler per instance, so a later callBack call also replaces the handler for
     * any request still pending on this object.
     */
    private HttpCallBack callBack;
    BaseCallBack failCallBack;


    public BaseHttp(Context context) {
        this.context = context;
    }

    /**
     * 发送POST请求
     * 如: TypeToken<Result<User>> callBack = new TypeToken<Result<User>>() {};
     *
     * @param typeToken 返回的数据类型
     */
    public void post(String url, Map<String, Object> params,
                     final TypeToken<?> typeToken) {
        JSONObject jsonObject;
        // A null map is sent as an empty JSON object, {}, so callers with no parameters can pass
        // null.
        if (params == null)
            jsonObject = new JSONObject();
        else
            jsonObject = new JSONObject(params);

        X.d(TAG + "|params", jsonObject.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                X.d(TAG + "|success", response.toString());
                try {
                    // The TypeToken must be an anonymous subclass, as in the javadoc example, so
                    // Gson can see the full generic type, such as Result<List<Area>>, instead of a
                    // raw Result.
                    Result<?> result = new Gson().fromJson(response.toString(),
                            typeToken.getType());
                    if (HttpConstant.CODE_SUCCESS == result.getResultCode()) {// 请求成功
                        callBack.onSuccess(result.getResultMsg(), result.getResult());
                    } else {
                        // 返回码不是成功时，把返回码和返回信息交给失败回调
                        callBack.onFailure("code:" + result
                                .getResultCode() + ",msg:" + result
                                .getResultMsg(), result.getResult());
                    }
                } catch (Exception e) {// 解析出错时打印错误信息并回调失败
                    e.printStackTrace();
                    callBack.onFailure("code: -100,msg:json解析失败", "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                X.d(TAG + "|error", error.toString());

                XUtils.showText("服务端访问出错，" + error.getMessage());
                // Anything thrown here, including when no failure handler was registered, is
                // swallowed, so the error path ends after the toast.
                try {
                    failCallBack.callback(error);
                } catch (Exception e) {
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json;charset=UTF-8");
                return headers;
            }
        };
        // The queue is obtained with the application object rather than the context given to the
        // constructor, so queuing does not depend on that context.
        VolleyController.getInstance(
                AntApplication.getApplication()).addToRequestQueue(
                request);
    }

    public void callBack(HttpCallBack callBack) {
        this.callBack = callBack;
    }

    public void FailCallBack(BaseCallBack callBack) {
        this.failCallBack = callBack;
    }
}
