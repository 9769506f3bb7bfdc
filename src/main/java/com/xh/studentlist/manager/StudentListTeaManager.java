/*
 * Singleton whose only operation, requestClose, writes a debug log entry tagged
 * StudentListTeaManager.
 */
package com.xh.studentlist.manager;

import com.xh.common.log.HLog;

/**
 * 学情 教师端
 */
public class StudentListTeaManager {
    private static final StudentListTeaManager INSTANCE = new StudentListTeaManager();

    public static StudentListTeaManager getInstance() {
        return INSTANCE;
    }

    public void requestClose() {
        // 学情面板不在本工程中
        HLog.d("StudentListTeaManager", "requestClose");
    }
}
