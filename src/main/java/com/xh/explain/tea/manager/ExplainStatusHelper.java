/*
 * Singleton relay for explain status. Listeners register and unregister, and doStatus hands one
 * status bean to each registered listener through ListenerList.each.
 */
package com.xh.explain.tea.manager;

import com.xh.explain.bean.ExplainStatusBean;
import com.xh.moduleconfig.ListenerList;

/**
 * 解析状态监听
 */
public class ExplainStatusHelper {
    private static final ExplainStatusHelper INSTANCE = new ExplainStatusHelper();
    private final ListenerList<OnExplainStatusListener> listeners = new ListenerList<>();

    public static ExplainStatusHelper getInstance() {
        return INSTANCE;
    }

    public void addSyncStatusQuickAnswerListener(OnExplainStatusListener l) {
        listeners.add(l);
    }

    public void removeSyncQuickAnswerStatusListener(OnExplainStatusListener l) {
        listeners.remove(l);
    }

    public void doStatus(ExplainStatusBean status) {
        listeners.each(l -> l.doStatus(status));
    }

    public interface OnExplainStatusListener {
        void doStatus(ExplainStatusBean status);
    }
}
