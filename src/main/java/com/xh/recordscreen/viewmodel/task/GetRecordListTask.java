/*
 * Fetches the recordings of one classroom for one user over HTTP and hands the result to the
 * caller on the main thread. The address is a format template filled with the user and classroom
 * ids, then passed through DnsManager; one OkHttpClient is shared by all calls. Network failure,
 * an unreadable body and a non-200 code each end in a single callback with ok false.
 */
package com.xh.recordscreen.viewmodel.task;

import com.google.gson.Gson;
import com.xh.common.base.BaseResBean;
import com.xh.common.util.ViewHandler;
import com.xh.dns.DnsManager;
import com.xh.recordscreen.OnGetRecordHelper;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordResponse;
import com.xh.recordscreen.viewmodel.network.RecordScreenNetWork;

import frame.utils.MLog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拉取课堂录制列表(报告服务), 结果在主线程回调
 */
public class GetRecordListTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void getRecordList(String userId, String classRoomId, OnGetRecordHelper.OnGetRecordListener callback) {
        // 报告服务的地址按 DnsManager 的IP配置替换
        String url = DnsManager.getInstance().resolve(String.format(RecordScreenNetWork.getListUrl(), userId, classRoomId));
        MLog.d(ScreenRecordManager.PARENT_TAG, "GetRecordListTask", "getRecordList: " + url);
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so the result is moved to the main
                // thread before reaching UI code.
                ViewHandler.runOnMain(() -> callback.onResult(false, e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                RecordListBean bean = null;
                // The try-with-resources closes the response and its body even when reading or
                // parsing throws.
                try (Response r = response) {
                    bean = new Gson().fromJson(r.body().string(), RecordListBean.class);
                } catch (Exception e) {
                    MLog.e(ScreenRecordManager.PARENT_TAG, "GetRecordListTask", "parse: " + e);
                }
                boolean ok = bean != null && bean.getCode() == 200 && bean.data != null;
                // If parsing failed the message falls back to the HTTP status, for example "code:
                // 500"; otherwise the body's own message is passed on, even when ok is false.
                String msg = bean == null ? "code: " + response.code() : bean.getMsg();
                List<RecordResponse> list = ok ? bean.data : null;
                ViewHandler.runOnMain(() -> callback.onResult(ok, msg, list));
            }
        });
    }

    static class RecordListBean extends BaseResBean {
        List<RecordResponse> data;
    }
}
