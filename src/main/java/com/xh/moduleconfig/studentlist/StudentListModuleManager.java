/*
 * Singleton entry for the student-list module. Init only logs, and close requests pass straight to
 * StudentListTeaManager.
 */
package com.xh.moduleconfig.studentlist;

import com.xh.common.log.HLog;
import com.xh.studentlist.manager.StudentListTeaManager;

/**
 * 学情 模块入口
 */
public class StudentListModuleManager {
    private static final StudentListModuleManager INSTANCE = new StudentListModuleManager();

    public static StudentListModuleManager getInstance() {
        return INSTANCE;
    }

    public void teaInit() {
        HLog.d("StudentListModule", "teaInit");
    }

    public void requestCloseStudentList() {
        StudentListTeaManager.getInstance().requestClose();
    }
}
