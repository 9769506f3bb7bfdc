/*
 * Holds a server response code and message with getters and no setters, plus a toString for
 * logging.
 */
package com.xh.common.base;

/**
 * 服务端响应基类：code 200 为成功
 */
public class BaseResBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseResBean{code=" + code + ", msg='" + msg + "'}";
    }
}
