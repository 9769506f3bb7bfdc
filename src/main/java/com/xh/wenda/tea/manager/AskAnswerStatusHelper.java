/*
 * Process-wide broadcaster for ask-answer status changes, reached through the single INSTANCE.
 * Callers register OnAskAnswerStatusListener objects with add and take them off with remove, and
 * doStatus hands one TeaAskAnswerStatus to the registered listeners. The ListenerList is the only
 * shared state, and it lives as long as the process.
 */
package com.xh.wenda.tea.manager;

import com.xh.moduleconfig.ListenerList;
import com.xh.wenda.common.bean.TeaAskAnswerStatus;

/**
 * 问答 状态监听
 */
public class AskAnswerStatusHelper {
    private static final AskAnswerStatusHelper INSTANCE = new AskAnswerStatusHelper();
    private final ListenerList<OnAskAnswerStatusListener> listeners = new ListenerList<>();

    public static AskAnswerStatusHelper getInstance() {
        return INSTANCE;
    }

    public void addAskAnswerStatusListener(OnAskAnswerStatusListener l) {
        listeners.add(l);
    }

    public void removeAskAnswerStatusListener(OnAskAnswerStatusListener l) {
        listeners.remove(l);
    }

    /**
     * Delivery order and how duplicates are treated are decided by ListenerList.add and each; this
     * method does no filtering of its own.
     */
    public void doStatus(TeaAskAnswerStatus status) {
        listeners.each(l -> l.doStatus(status));
    }

    public interface OnAskAnswerStatusListener {
        void doStatus(TeaAskAnswerStatus status);
    }
}
