/*
 * Abstract result callback: a parsed bean on success, or an error code and message.
 */
package com.xh.common.http;

/**
 * 业务请求结果回调（主线程）；T 为响应实体，由匿名子类的泛型参数得出
 */
public abstract class BaseRequestCallBack<T> {
    public abstract void successCallBack(T bean);

    public abstract void failedCallBack(int code, String msg);
}
