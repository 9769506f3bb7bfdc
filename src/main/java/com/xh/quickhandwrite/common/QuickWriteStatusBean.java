/*
 * Immutable event naming a quick-write session and its status; QuickWriteTeaManger sends 1 on
 * open, and 2 or 4 on a normal or forced stop.
 */
package com.xh.quickhandwrite.common;

/**
 * 快速手写状态 1开启 2关闭 4强制关闭
 */
public class QuickWriteStatusBean {
    private final String quickWriteId;
    private final int status;

    public QuickWriteStatusBean(String quickWriteId, int status) {
        this.quickWriteId = quickWriteId;
        this.status = status;
    }

    public String getQuickWriteId() {
        return quickWriteId;
    }

    public int getStatus() {
        return status;
    }
}
