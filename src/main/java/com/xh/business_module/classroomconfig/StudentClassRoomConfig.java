/*
 * Singleton holding the current student's id and classroom id, both empty strings until set.
 */
package com.xh.business_module.classroomconfig;

/**
 * 学生端课堂状态
 */
public class StudentClassRoomConfig {
    private static final StudentClassRoomConfig INSTANCE = new StudentClassRoomConfig();
    private String studentId = "";
    private String classRoomId = "";

    public static StudentClassRoomConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Both values are replaced in one call, so they always come from the same caller.
     */
    public void set(String studentId, String classRoomId) {
        this.studentId = studentId;
        this.classRoomId = classRoomId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getClassRoomId() {
        return classRoomId;
    }
}
