/*
 * Keeps the classroom mode and the list of desks or groups as plain shared state, and
 * DivisionClassLayout reads the list when it registers. Only mode 1 counts as small class; any
 * other value, including the default 0, does not.
 */
package com.xh.business_module.division_class;

import com.xh.commbean.ClassRoomShowBean;

import java.util.List;

/**
 * 当前课堂的小班化(分桌)状态
 */
public class DivisionClassManager {
    private static final DivisionClassManager INSTANCE = new DivisionClassManager();
    private int classroomMode;
    // 每桌/组一项, 另有一项全班(isAllStudent)
    private List<ClassRoomShowBean> classList;

    public static DivisionClassManager getInstance() {
        return INSTANCE;
    }

    public void setClassroomMode(int classroomMode) {
        this.classroomMode = classroomMode;
    }

    public boolean isSmallClass() {
        return classroomMode == 1;
    }

    public void setClassList(List<ClassRoomShowBean> classList) {
        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // up here.
        this.classList = classList;
    }

    public List<ClassRoomShowBean> getClassList() {
        return classList;
    }
}
