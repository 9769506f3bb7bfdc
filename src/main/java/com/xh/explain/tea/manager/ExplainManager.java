/*
 * Singleton that closes the explain display. It asks the registered quick-answer explain handler,
 * if there is one, to close, then reports the closed status to every ExplainStatusHelper listener.
 */
package com.xh.explain.tea.manager;

import com.xh.common.log.HLog;
import com.xh.explain.bean.ExplainStatusBean;
import com.xh.quickanswertea.manager.TeaQuickanswerExplainManager;

/**
 * 讲解显示控制
 */
public class ExplainManager {
    private static final String TAG = "ExplainManager";
    private static final ExplainManager INSTANCE = new ExplainManager();

    public static ExplainManager getInstance() {
        return INSTANCE;
    }

    /**
     * 关闭讲解, isForce: 播放器强制关闭
     */
    public void hideExplain(boolean isForce) {
        HLog.d(TAG, "hideExplain isForce: " + isForce);
        TeaQuickanswerExplainManager.ITeaQuickanswerExplainManagerInterface explain =
                TeaQuickanswerExplainManager.getInstance().getiTeaQuickanswerExplainManagerInterface();
        if (explain != null) {
            explain.teaCloseExplain(isForce);
        }
        // Status 1 is broadcast after both normal and forced closes, and also when no handler is
        // registered.
        ExplainStatusHelper.getInstance().doStatus(new ExplainStatusBean(1));
    }
}
