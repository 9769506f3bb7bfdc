/*
 * Singleton that forwards sync playback start events from the main program to a single registered
 * handler, on the caller's thread.
 */
package com.xh.business_module.arouter;

import com.xh.common.log.HLog;

/**
 * 主程序到课堂互动模块的事件
 */
public class OnQuickChoiceEventHelper {
    private static final OnQuickChoiceEventHelper INSTANCE = new OnQuickChoiceEventHelper();
    private OnSyncEnterHandler handler;

    public static OnQuickChoiceEventHelper getInstance() {
        return INSTANCE;
    }

    // 课堂互动模块注册
    public void setSyncEnterHandler(OnSyncEnterHandler handler) {
        // Only one handler is kept: a later registration replaces the earlier one, and passing
        // null unregisters.
        this.handler = handler;
    }

    /**
     * 同步回放开始, type 11 视频 / 14 音频
     */
    public void doSyncEnterEvent(int type, String synTaskId) {
        HLog.d("OnQuickChoiceEventHelper", "doSyncEnterEvent " + type + " " + synTaskId);
        // With no handler, the event is logged and then dropped.
        if (handler != null) {
            handler.onSyncEnter(type, synTaskId);
        }
    }

    public interface OnSyncEnterHandler {
        void onSyncEnter(int type, String synTaskId);
    }
}
