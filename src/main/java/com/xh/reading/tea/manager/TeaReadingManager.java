/*
 * Resets reading state at sync start by delegating to TutorReadingManager.clearData; it keeps no
 * state of its own.
 */
package com.xh.reading.tea.manager;

import com.xh.moduleconfig.reading.TutorReadingManager;

/**
 * 自主阅读 教师端
 */
public class TeaReadingManager {
    private static final TeaReadingManager INSTANCE = new TeaReadingManager();

    public static TeaReadingManager getInstance() {
        return INSTANCE;
    }

    /**
     * 同步开始: 清掉上一次的阅读状态
     */
    public void init() {
        TutorReadingManager.getInstance().clearData();
    }
}
