/*
 * Wraps the business server's {code, msg, data} reply and provides helpers around it. request
 * sends a call through HttpBusinessBaseReq and reduces both outcomes to a single listener call.
 * getData converts the raw data element on demand with one shared Gson, and params builds a
 * request map from alternating keys and values.
 */
package com.xh.smartclasstch.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;

/**
 * 业务服务端的通用应答 {code, msg, data}，data 由调用方按需转换
 */
public class TeaResBean {
    private static final Gson GSON = new Gson();
    public int code;
    public String msg;
    public JsonElement data;

    /**
     * A missing or JSON-null data gives null; otherwise Gson maps the element to cls, for example
     * Permission[].class for an array reply.
     */
    public <T> T getData(Class<T> cls) {
        return data == null || data.isJsonNull() ? null : GSON.fromJson(data, cls);
    }

    /** 取对象 JSON 中某字段的文本，没有时为 "" */
    public static String field(Object bean, String key) {
        JsonElement tree = bean == null ? null : GSON.toJsonTree(bean);
        JsonElement value = tree != null && tree.isJsonObject() ? tree.getAsJsonObject().get(key) : null;
        // Numbers and booleans come back as their text, for example 200 becomes "200".
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** 按 键,值,键,值… 组参数 */
    public static HashMap<String, Object> params(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        // Pairs are read two at a time, so an odd trailing key is dropped: ("a", 1, "b") gives
        // {a=1}. Every key must be a String or the cast throws, and a repeated key keeps its last
        // value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 请求业务服务：code 为 200 时 bean 非空，否则 bean 为 null 并带错误码和信息
     */
    public static void request(HttpRequest.RequestMethod method, String path, Object params, OnResultListener listener) {
        HttpBusinessBaseReq.baseHttpBusinessRequest("", method, path, params, new BaseRequestCallBack<TeaResBean>() {
            @Override
            public void successCallBack(TeaResBean bean) {
                // A reply whose code is not 200 still reaches the listener as a failure: bean is
                // null, but code and msg come from the reply.
                listener.onResult(bean.code == 200 ? bean : null, bean.code, bean.msg);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // Transport failures pass on the code and message from the callback unchanged.
                listener.onResult(null, code, msg);
            }
        });
    }

    public interface OnResultListener {
        void onResult(TeaResBean bean, int code, String msg);
    }
}
