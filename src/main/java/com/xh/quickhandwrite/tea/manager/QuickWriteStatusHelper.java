/*
 * Singleton fan-out for quick-write events: listeners register on INSTANCE, doStatus forwards
 * status beans and onSubmitRate forwards submit counts, each through ListenerList.each.
 */
package com.xh.quickhandwrite.tea.manager;

import com.xh.moduleconfig.ListenerList;
import com.xh.quickhandwrite.common.QuickWriteStatusBean;

/**
 * 快速手写 状态监听
 */
public class QuickWriteStatusHelper {
    private static final QuickWriteStatusHelper INSTANCE = new QuickWriteStatusHelper();
    private final ListenerList<OnQuickWriteStatusListener> listeners = new ListenerList<>();

    public static QuickWriteStatusHelper getInstance() {
        return INSTANCE;
    }

    public void addSyncStatusQuickWriteListener(OnQuickWriteStatusListener l) {
        listeners.add(l);
    }

    public void removeSyncQuickWriteStatusListener(OnQuickWriteStatusListener l) {
        listeners.remove(l);
    }

    public void doStatus(QuickWriteStatusBean bean) {
        // QuickWriteTeaManger calls this on open and on stop.
        listeners.each(l -> l.doStatus(bean));
    }

    public void onSubmitRate(int submitNum, int totalNum) {
        // Counts go out as given; nothing here derives or checks them, so a total of 0 reaches
        // listeners unchanged.
        listeners.each(l -> l.onSubmitRate(submitNum, totalNum));
    }

    public interface OnQuickWriteStatusListener {
        void doStatus(QuickWriteStatusBean bean);

        void onSubmitRate(int submitNum, int totalNum);
    }
}
