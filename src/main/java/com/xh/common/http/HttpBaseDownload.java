/*
 * Downloads a URL to a file on a worker from Utils.mostExecutor, after DnsManager rewrites the
 * address, and reports through BaseDownloadCallBack on the main thread. The request runs
 * synchronously through an XHDownloadOkHttpProxy, which the caller receives in beforeStart and can
 * cancel. The success and failure callbacks check isCanceled only at the moment they are
 * delivered. Any exception deletes the target file, so a partial download is not left behind.
 */
package com.xh.common.http;

import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.dns.DnsManager;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载，回调都在主线程；取消后不再回调；地址按 DnsManager 的IP配置替换
 */
public class HttpBaseDownload {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** deleteOld：下载前先删除已有的同名文件 */
    public static void download(String url, String savePath, boolean deleteOld, BaseDownloadCallBack cb) {
        Utils.mostExecutor.execute(() -> {
            File file = new File(savePath);
            XHDownloadOkHttpProxy proxy = null;
            try {
                proxy = new XHDownloadOkHttpProxy(CLIENT.newCall(new Request.Builder().url(DnsManager.getInstance().resolve(url)).build()));
                // Effectively final copy of proxy for the lambdas, since proxy itself is
                // reassigned and cannot be captured.
                XHDownloadOkHttpProxy p = proxy;
                try (Response response = proxy.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        fail(proxy, cb, response.code(), response.message());
                        return;
                    }
                    // OkHttp reports -1 when the length is unknown, and that value is passed on
                    // unchanged.
                    int length = (int) body.contentLength();
                    ViewHandler.runOnMain(() -> cb.beforeStart(length, p));
                    if (deleteOld) {
                        file.delete();
                    }
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                // Posted only after the response is closed and the file fully written; a
                // non-success response has already returned and never reaches here.
                ViewHandler.runOnMain(() -> {
                    if (!p.isCanceled()) {
                        cb.onSuccess(savePath);
                    }
                });
            } catch (Exception e) {
                file.delete();
                fail(proxy, cb, -1, e.getMessage());
            }
        });
    }

    private static void fail(XHDownloadOkHttpProxy proxy, BaseDownloadCallBack cb, int code, String msg) {
        HLog.d("HttpBaseDownload", "download failed: " + code + " " + msg);
        ViewHandler.runOnMain(() -> {
            // proxy is null when the failure happened before the call was created, and in that
            // case the failure is always delivered.
            if (proxy == null || !proxy.isCanceled()) {
                cb.onFailed(code, msg);
            }
        });
    }

    public static abstract class BaseDownloadCallBack {
        /** 拿到文件长度后、写文件前调用，proxy 可用于取消 */
        public void beforeStart(int fileTotalLength, XHDownloadOkHttpProxy proxy) {
        }

        public abstract void onSuccess(String savePath);

        public abstract void onFailed(int errorCode, String errorResponse);
    }
}
