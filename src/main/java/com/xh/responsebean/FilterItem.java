/*
 * Holds one filter choice: a name with a numeric type and code, all set in the constructor and
 * only read afterwards.
 */
package com.xh.responsebean;

/**
 * 筛选项，Gson序列化后作为请求的filters发给服务器
 */
public class FilterItem {
    private String name;
    private int type;
    private int code;

    public FilterItem(String name, int type, int code) {
        this.name = name;
        this.type = type;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
