/*
 * Tracks whether the teacher's quick choice is open and reports changes to OnQuickChoiceTeaHelper,
 * with 2 from start and 1 from a close while open.
 */
package com.xh.quickchoice.tea.manager;

import com.xh.business_module.arouter.OnQuickChoiceTeaHelper;
import com.xh.common.log.HLog;

/**
 * 课堂互动 教师端
 */
public class TeaQuickChoiceManager {
    private static final TeaQuickChoiceManager INSTANCE = new TeaQuickChoiceManager();
    private boolean opened;

    public static TeaQuickChoiceManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        // Reports on every call, even when already open.
        opened = true;
        OnQuickChoiceTeaHelper.getInstance().onStatusChange(2);
    }

    public void requestForceToClose(boolean isForce) {
        // 关闭请求(服务端/学生端)属于课堂互动模块, 不在本工程中
        HLog.d("TeaQuickChoiceManager", "requestForceToClose isForce: " + isForce);
        // The flag makes close report once; further calls only log.
        if (opened) {
            opened = false;
            OnQuickChoiceTeaHelper.getInstance().onStatusChange(1);
        }
    }
}
