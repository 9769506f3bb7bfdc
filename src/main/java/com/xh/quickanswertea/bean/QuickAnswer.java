/*
 * Mutable state of one quick-answer session: its id, a status starting at 1 that
 * QuickAnswerViewModel changes on pause or resume, the start and current times sent to students,
 * and the answers grouped by desktop.
 */
package com.xh.quickanswertea.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次快答
 */
public class QuickAnswer {
    private String quickId;
    private int status = 1; //1 进行中 2 暂停
    private long startTime;
    private long currentTime;
    /**
     * Handed out by reference; QuickAnswerViewModel appends to it directly, adding one entry per
     * desktopId.
     */
    private List<SubQuickAnswer> subQuickAnswerList = new ArrayList<>();

    public QuickAnswer(String quickId) {
        this.quickId = quickId;
    }

    public String getQuickId() {
        return quickId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<SubQuickAnswer> getSubQuickAnswerList() {
        return subQuickAnswerList;
    }
}
