/*
 * Singleton fan-out for reading events: listeners of the shared OnReadingStatusListener type
 * register on INSTANCE, and doStatus and onSubmitNum pass their arguments to them unchanged
 * through ListenerList.each.
 */
package com.xh.reading.tea.manager;

import com.xh.business_module.arouter.OnReadingStatusListener;
import com.xh.moduleconfig.ListenerList;

/**
 * 自主阅读 状态监听
 */
public class ReadingStatusHelper {
    private static final ReadingStatusHelper INSTANCE = new ReadingStatusHelper();
    private final ListenerList<OnReadingStatusListener> listeners = new ListenerList<>();

    public static ReadingStatusHelper getInstance() {
        return INSTANCE;
    }

    public void addSyncStatusReadingListener(OnReadingStatusListener l) {
        listeners.add(l);
    }

    public void removeSyncReadingStatusListener(OnReadingStatusListener l) {
        listeners.remove(l);
    }

    public void doStatus(String readingId, int status) {
        listeners.each(l -> l.doStatus(readingId, status));
    }

    public void onSubmitNum(int submitNum, int notArriveNum, int noSubmitNum, String stuIds, int isShowBtn) {
        // The three counts, stuIds and isShowBtn go out in one call, so listeners see them
        // together rather than as separate events.
        listeners.each(l -> l.onSubmitNum(submitNum, notArriveNum, noSubmitNum, stuIds, isShowBtn));
    }
}
