/*
 * Sends requests to the business host through one shared OkHttpClient and parses the response into
 * the type argument of the callback's class. request builds the URL from the DNS-resolved host
 * plus path, turns params into a query string for GET or into a JSON or form body otherwise, and
 * then enqueues the call. Every outcome is posted to the main thread. Both public entry points
 * ignore the server argument, and baseHttpBusinessRequest always sends non-GET bodies as JSON.
 */
package com.xh.business_module.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.dns.DnsManager;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHMicroServer;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 业务服务请求: 结果按回调的泛型解析, 在主线程回调
 */
public class HttpBusinessBaseReq {
    private static final String TAG = "HttpBusinessBaseReq";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /**
     * Callbacks are posted through this handler, so they can touch views directly.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void baseHttpBusinessRequest(String server, HttpRequest.RequestMethod method, String path, Object params, BaseRequestCallBack<T> callBack) {
        request(method, path, params, true, callBack);
    }

    /**
     * @param isJson POST时 true 以json发送, false 以表单发送
     */
    public static <T> void baseHttpMapRequest(String server, HttpRequest.RequestMethod method, String path, Map<String, Object> params, boolean isJson, BaseRequestCallBack<T> callBack) {
        request(method, path, params, isJson, callBack);
    }

    private static <T> void request(HttpRequest.RequestMethod method, String path, Object params, boolean isJson, BaseRequestCallBack<T> callBack) {
        Request request;
        try {
            String url = DnsManager.getInstance().resolve(XHMicroServer.getInstance().getBusinessHost()) + path;
            if (method == HttpRequest.RequestMethod.GET) {
                HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    // Params are flattened through Gson into a JSON object: primitives become
                    // their string value, and nested objects or arrays become their JSON text.
                    // Example: taskId "7" and page 2 give ?taskId=7&page=2. Params that do not
                    // serialize to an object throw, which is caught below.
                    for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(params).getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        builder.addQueryParameter(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
                request = new Request.Builder().url(builder.build()).build();
            } else {
                RequestBody body;
                // JSON is used whenever isJson is set or params is not a Map, and null params send
                // "{}". In a form body, String.valueOf turns a null value into "null".
                if (isJson || !(params instanceof Map)) {
                    body = RequestBody.create(JSON, params == null ? "{}" : GSON.toJson(params));
                } else {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                        form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                    body = form.build();
                }
                // The enum constant's name, for example POST, is used as the HTTP verb.
                request = new Request.Builder().url(url).method(method.name(), body).build();
            }
        } catch (Exception e) {
            // Any exception from host resolution, URL parsing or params conversion is reported as
            // code -1, and no network call is made.
            fail(callBack, -1, "bad request: " + e.getMessage());
            return;
        }
        HLog.d(TAG, method + " " + request.url());
        // Resolved on the caller's thread before enqueueing. If the callback class has no type
        // argument, this throws to the caller.
        final Type type = responseType(callBack);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // Codes: -1 means building or transport failed, -2 means parsing failed or
                        // the body was empty, and anything else is the HTTP status. The message is
                        // the error body, or the status text when the body is empty.
                        fail(callBack, response.code(), body.isEmpty() ? response.message() : body);
                        return;
                    }
                    T bean = GSON.fromJson(body, type);
                    if (bean == null) {
                        // Gson returns null for an empty body, which lands here.
                        fail(callBack, -2, "empty response");
                    } else {
                        MAIN.post(() -> callBack.successCallBack(bean));
                    }
                } catch (Exception e) {
                    fail(callBack, -2, e.getMessage());
                } finally {
                    // The response is closed on every path, including after a failure.
                    response.close();
                }
            }
        });
    }

    private static void fail(BaseRequestCallBack<?> callBack, int code, String msg) {
        HLog.d(TAG, "failed " + code + " " + msg);
        MAIN.post(() -> callBack.failedCallBack(code, msg));
    }

    // 匿名回调子类声明的泛型参数
    private static Type responseType(Object callBack) {
        // An anonymous new BaseRequestCallBack<BaseResBean>(){} yields BaseResBean here. If the
        // superclass is not parameterized, the first implemented interface is tried instead.
        Type t = callBack.getClass().getGenericSuperclass();
        if (!(t instanceof ParameterizedType)) {
            t = callBack.getClass().getGenericInterfaces()[0];
        }
        return ((ParameterizedType) t).getActualTypeArguments()[0];
    }
}
