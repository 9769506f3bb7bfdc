/*
 * Course quota data returned through ControlManager.getCourseInfo.
 */
package com.xh.business_module.control.bean;

/**
 * 教师课程额度
 */
public class CourseInfoDataBean {
    // 还可创建的课堂数
    private int classroomRemain;

    public int getClassroomRemain() {
        return classroomRemain;
    }
}
