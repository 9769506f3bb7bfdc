package com.xh.xhcore.common.http;

/**
 * Holds the generic success and failure callback interface that HTTP helpers such as XHMicroServer
 * report through.
 */
public class XHRequestCallBack {

    public interface HttpCallBack<T> {
        void failed(int errCode, String desc);

        void success(T data);
    }
}
