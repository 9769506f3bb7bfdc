/*
 * Describes one entry of the classroom list as filled by Gson; callers read its id, name and class
 * type and its folder, in-progress and old-classroom flags through getters.
 */
package com.xh.responsebean;

/**
 * 课堂列表的一项(Gson解析)，classroomMode 1小班化 0普通，classType 1正式课 2普通课，folder 为封包(文件夹)，时间为毫秒
 */
public class ClassRoomDetail {
    private String classroomId;
    private String classroomName;
    private String subjectName;
    private int classroomMode;
    private long startTime;
    private long endTime;
    private int classType;
    /**
     * A key missing from the JSON leaves a boolean false and a number 0, the Java field defaults.
     */
    private boolean folder;
    private boolean inProgress;
    private boolean oldClassRoom;

    public String getClassroomId() {
        return classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public int getClassType() {
        return classType;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean isOldClassRoom() {
        return oldClassRoom;
    }

    public boolean isFolder() {
        return folder;
    }
}
