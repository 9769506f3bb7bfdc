/*
 * Process-wide broadcaster of prepare-task status: listeners register on the single INSTANCE, and
 * doStatus hands each bean to the registered listeners through ListenerList.each.
 */
package com.xh.preparetask.tea.manager;

import com.xh.moduleconfig.ListenerList;
import com.xh.preparetask.tea.bean.PrepareTaskStatusBean;

/**
 * 预习任务 状态监听
 */
public class PrepareTaskStatusHelper {
    private static final PrepareTaskStatusHelper INSTANCE = new PrepareTaskStatusHelper();
    private final ListenerList<OnPrepareTaskStatusListener> listeners = new ListenerList<>();

    public static PrepareTaskStatusHelper getInstance() {
        return INSTANCE;
    }

    public void addPrepareTaskStatusListener(OnPrepareTaskStatusListener l) {
        listeners.add(l);
    }

    public void removePrepareTaskStatusListener(OnPrepareTaskStatusListener l) {
        listeners.remove(l);
    }

    /**
     * PrepareTaskTeaManager calls this with status 1 on open and 2 on close; this class adds no
     * thread switch of its own.
     */
    public void doStatus(PrepareTaskStatusBean bean) {
        listeners.each(l -> l.doStatus(bean));
    }

    public interface OnPrepareTaskStatusListener {
        void doStatus(PrepareTaskStatusBean bean);
    }
}
