/*
 * Wraps one OkHttp Call so a download can run on one thread and be cancelled from another.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 包装一次 OkHttp 下载请求，供调用方取消
 */
public class XHDownloadOkHttpProxy {
    private final Call call;

    public XHDownloadOkHttpProxy(Call call) {
        this.call = call;
    }

    /**
     * Blocks the calling thread. An OkHttp Call can be executed only once, so a second execute
     * throws.
     */
    public Response execute() throws IOException {
        return call.execute();
    }

    /** 可重复调用 */
    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
