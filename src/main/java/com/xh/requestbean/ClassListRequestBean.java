/*
 * Carries the paging, time range, package and filter parameters of a classroom list request; all
 * of them are fixed in the constructor and only the request type can change afterwards.
 */
package com.xh.requestbean;

/**
 * 课堂列表请求参数：start为起始条数，时间为毫秒(0表示不限)，filters为FilterItem数组的JSON或""
 */
public class ClassListRequestBean {
    private static final int REQUEST_TYPE_ALL = 0;
    private static final int REQUEST_TYPE_CALENDAR = 1;

    private int start;
    private int pageSize;
    private int classType;
    private long endTime;
    private long startTime;
    private int packageType;
    private String packageId;
    private String filters;
    /**
     * As an int it starts at 0, the all-classrooms type, until setRequestTypeCalendar is called.
     */
    private int requestType;

    public ClassListRequestBean(int start, int pageSize, int classType, long endTime, long startTime,
                                int packageType, String packageId, String filters) {
        this.start = start;
        this.pageSize = pageSize;
        this.classType = classType;
        this.endTime = endTime;
        this.startTime = startTime;
        this.packageType = packageType;
        this.packageId = packageId;
        this.filters = filters;
    }

    public void setRequestTypeCalendar() {
        requestType = REQUEST_TYPE_CALENDAR;
    }

    public void setRequestTypeAll() {
        requestType = REQUEST_TYPE_ALL;
    }

    public int getStart() {
        return start;
    }
}
