/*
 * Process-wide registry for message-box listeners. onStatusChanged passes the unread flag to every
 * registered listener.
 */
package com.xh.leaveingmsg.tea.manager;

import com.xh.moduleconfig.ListenerList;

/**
 * 留言箱状态监听
 */
public class LeavingMsgListenerHelper {
    private static final LeavingMsgListenerHelper INSTANCE = new LeavingMsgListenerHelper();
    /**
     * ListenerList ignores nulls and duplicates and dispatches over a copy, so a listener can
     * unregister during a callback.
     */
    private final ListenerList<OnLeavingMsgListener> listeners = new ListenerList<>();

    public static LeavingMsgListenerHelper getInstance() {
        return INSTANCE;
    }

    public void addSyncLeavingMsgListener(OnLeavingMsgListener l) {
        listeners.add(l);
    }

    public void removeSyncLeavingMsgListener(OnLeavingMsgListener l) {
        listeners.remove(l);
    }

    public void onStatusChanged(boolean isUnread) {
        listeners.each(l -> l.onStatusChanged(isUnread));
    }

    public interface OnLeavingMsgListener {
        void onStatusChanged(boolean isUnread);
    }
}
