/*
 * Immutable event passed through QuickAnswerStatusHelper; QuickAnswerTeaManager sends status 2
 * with forceClose false on open, and status 1 with the caller's isForce on close.
 */
package com.xh.quickanswertea.bean;

/**
 * 快答状态: 1 关闭 2 开启
 */
public class QuickAnswerStatusBean {
    private final String quickAnswerId;
    private final int status;
    private final boolean forceClose;

    public QuickAnswerStatusBean(String quickAnswerId, int status, boolean forceClose) {
        this.quickAnswerId = quickAnswerId;
        this.status = status;
        this.forceClose = forceClose;
    }

    public String getQuickAnswerId() {
        return quickAnswerId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isForceClose() {
        return forceClose;
    }
}
