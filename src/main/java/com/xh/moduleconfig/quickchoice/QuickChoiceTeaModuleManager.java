/*
 * Singleton entry that starts classroom interaction. The arguments are only logged, and the start
 * itself is delegated to TeaQuickChoiceManager.start().
 */
package com.xh.moduleconfig.quickchoice;

import com.xh.common.log.HLog;
import com.xh.quickchoice.tea.manager.TeaQuickChoiceManager;

/**
 * 课堂互动 模块入口
 */
public class QuickChoiceTeaModuleManager {
    private static final QuickChoiceTeaModuleManager INSTANCE = new QuickChoiceTeaModuleManager();

    public static QuickChoiceTeaModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * 打点自动开启课堂互动
     */
    public void autoRequestToStart(boolean hasData, String data, String batchId) {
        // 开启请求(服务端/学生端)属于课堂互动模块, 不在本工程中
        HLog.d("QuickChoiceTeaModule", "autoRequestToStart hasData: " + hasData + " batchId: " + batchId + " data: " + data);
        // The same start call is made whatever hasData, data and batchId are.
        TeaQuickChoiceManager.getInstance().start();
    }
}
