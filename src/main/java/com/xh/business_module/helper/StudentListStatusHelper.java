/*
 * Sends the panel status to registered listeners, which are held in a copy-on-write list.
 * Listeners can be added or removed, even from inside a callback, while doStatus is iterating.
 */
package com.xh.business_module.helper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 学情面板状态: 1 打开, 0 关闭
 */
public class StudentListStatusHelper {
    private static final StudentListStatusHelper INSTANCE = new StudentListStatusHelper();
    private final CopyOnWriteArrayList<OnStudentListStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static StudentListStatusHelper getInstance() {
        return INSTANCE;
    }

    public void addStudentListStatusListener(OnStudentListStatusListener l) {
        if (l != null) {
            // Null and duplicate listeners are skipped, so each listener gets one call per status.
            listeners.addIfAbsent(l);
        }
    }

    public void removeStudentListStatusListener(OnStudentListStatusListener l) {
        listeners.remove(l);
    }

    public void doStatus(int status) {
        // Listeners are called in registration order on the calling thread, and the status value
        // is passed through without checks.
        for (OnStudentListStatusListener l : listeners) {
            l.doStatus(status);
        }
    }

    public interface OnStudentListStatusListener {
        void doStatus(int status);
    }
}
