/*
 * Immutable carrier for one explain status code, using the codes listed above.
 */
package com.xh.explain.bean;

/**
 * 解析状态 1关闭 2开启 3强制关闭
 */
public class ExplainStatusBean {
    private final int status;

    public ExplainStatusBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
