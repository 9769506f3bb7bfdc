/*
 * Discovers the business service address by asking the first class server for its micro-service
 * list and caching the business host it returns. The server list comes from setClassServers, or,
 * when that is null or empty, from the comma-separated class_servers preference, read again on
 * each call. getMicroServiceIPList runs the HTTP GET on Utils.mostExecutor and reports the result
 * on the main thread. getBusinessHost returns the cached host once a response has carried one, and
 * otherwise the first class server. businessHost is volatile because the worker thread writes it
 * while other threads read it.
 */
package com.xh.xhcore.common.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微服务发现：向第一个班级服务器询问业务服务地址并保存
 */
public class XHMicroServer {
    private static final String TAG = "XHMicroServer";
    private static final XHMicroServer INSTANCE = new XHMicroServer();
    /**
     * One OkHttpClient shared by all discovery calls of the singleton.
     */
    private final OkHttpClient client = new OkHttpClient();
    private List<String> classServers;
    private volatile String businessHost;

    public static XHMicroServer getInstance() {
        return INSTANCE;
    }

    public XHMicroServer setClassServers(List<String> servers) {
        classServers = servers;
        return this;
    }

    /** 已保存的业务地址，还没有时用第一个班级服务器 */
    public String getBusinessHost() {
        // The cached host takes precedence even after setClassServers changes the list; only a
        // later successful response that carries business replaces it.
        if (businessHost != null) {
            return businessHost;
        }
        List<String> servers = servers();
        // Returns null when neither source has any server.
        return servers.isEmpty() ? null : servers.get(0);
    }

    private List<String> servers() {
        // An injected empty list falls through to the preference, so it cannot be used to clear
        // the servers.
        if (classServers != null && !classServers.isEmpty()) {
            return classServers;
        }
        List<String> list = new ArrayList<>();
        for (String s : XHSPUtil.get("class_servers", "").split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /** 回调在主线程 */
    public void getMicroServiceIPList(XHRequestCallBack.HttpCallBack<String> cb) {
        List<String> servers = servers();
        if (servers.isEmpty()) {
            // This failure is posted through Utils.sHandler with code -1 instead of being called
            // inline.
            Utils.sHandler.post(() -> cb.failed(-1, "未配置班级服务器"));
            return;
        }
        String url = servers.get(0).replaceAll("/+$", "") + "/api/v1/micro/service/list";
        Utils.mostExecutor.execute(() -> {
            // try-with-resources closes the Response, and with it the body, on every path,
            // including the early returns.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // The body is read before the status check. A null body becomes "", and on a 2xx
                // status that parses to JSON null; getAsJsonObject then throws, so the call ends
                // in the catch with code -1.
                String raw = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // An HTTP-level failure reports the status code and the reason phrase.
                    fail(cb, response.code(), response.message());
                    return;
                }
                JsonObject obj = JsonParser.parseString(raw).getAsJsonObject();
                // A body without a code field counts as success (200). Any other code fails with
                // that code: {"code":500,"msg":"x"} reports 500 and "x".
                int code = obj.has("code") ? obj.get("code").getAsInt() : 200;
                if (code != 200) {
                    JsonElement msg = obj.get("msg");
                    // A missing or JSON-null msg is passed on as null.
                    fail(cb, code, msg == null || msg.isJsonNull() ? null : msg.getAsString());
                    return;
                }
                JsonElement data = obj.get("data");
                // A response without data.business keeps the previous host and still counts as
                // success.
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has("business")) {
                    businessHost = data.getAsJsonObject().get("business").getAsString();
                }
                XHLog.d(TAG, "business host: " + businessHost);
                // The callback gets the whole raw body, not just the host.
                ViewHandler.runOnMain(() -> cb.success(raw));
            } catch (Exception e) {
                // Network, parse and type errors all end here with code -1 and the exception
                // message, which may itself be null.
                fail(cb, -1, e.getMessage());
            }
        });
    }

    /**
     * Shared failure path: it logs the code and message, then hands the callback to
     * ViewHandler.runOnMain.
     */
    private static void fail(XHRequestCallBack.HttpCallBack<String> cb, int code, String msg) {
        XHLog.d(TAG, "micro service failed: " + code + " " + msg);
        ViewHandler.runOnMain(() -> cb.failed(code, msg));
    }
}
