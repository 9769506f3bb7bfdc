package com.xh.responsebean;

/**
 * 课堂列表的一项(Gson解析)，classroomMode 1小班化 0普通，时间为毫秒
 */
public class ClassRoomDetail {
    private String classroomId;
    private String classroomName;
    private String subjectName;
    private int classroomMode;
    private long startTime;
    private long endTime;

    public String getClassroomId() {
        return classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }
}
