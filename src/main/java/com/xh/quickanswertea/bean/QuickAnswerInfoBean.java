/*
 * Setter-only holder for a quick answer's status, id, start time and current time; this class
 * exposes no getters.
 */
package com.xh.quickanswertea.bean;

/**
 * 暂停/恢复时发给学生的快答状态
 */
public class QuickAnswerInfoBean {
    /**
     * Stays 0, as do the times, until the setters are called.
     */
    private int currentStatus;
    private String quickAnswerId;
    private long startTime;
    private long currentTime;

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setQuickAnswerId(String quickAnswerId) {
        this.quickAnswerId = quickAnswerId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
