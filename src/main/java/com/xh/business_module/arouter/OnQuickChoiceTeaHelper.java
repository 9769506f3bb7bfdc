/*
 * Singleton that fans out each status, button and submission call to every registered
 * OnQuickChoiceStateListener, synchronously on the caller's thread.
 */
package com.xh.business_module.arouter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 课堂互动模块通过这里上报状态
 */
public class OnQuickChoiceTeaHelper {
    private static final OnQuickChoiceTeaHelper INSTANCE = new OnQuickChoiceTeaHelper();
    /**
     * The copy-on-write list lets a listener add or remove listeners while a dispatch is
     * iterating, without a ConcurrentModificationException; the loop already running keeps its
     * snapshot.
     */
    private final CopyOnWriteArrayList<OnQuickChoiceStateListener> listeners = new CopyOnWriteArrayList<>();

    public static OnQuickChoiceTeaHelper getInstance() {
        return INSTANCE;
    }

    public void addQuickChoiceListener(OnQuickChoiceStateListener l) {
        if (l != null) {
            // Null is ignored, and a listener already present (by equals) is not added again, so
            // it is called only once per event.
            listeners.addIfAbsent(l);
        }
    }

    public void removeQuickChoiceListener(OnQuickChoiceStateListener l) {
        listeners.remove(l);
    }

    public void onStatusChange(int status) {
        for (OnQuickChoiceStateListener l : listeners) {
            l.onStatusChange(status);
        }
    }

    public void isShowBtn(boolean isShow) {
        for (OnQuickChoiceStateListener l : listeners) {
            l.isShowBtn(isShow);
        }
    }

    public void onSubmitNum(int stuType, int expressionGood, int expressionBad, String userIds, int isOpen) {
        for (OnQuickChoiceStateListener l : listeners) {
            l.onSubmitNum(stuType, expressionGood, expressionBad, userIds, isOpen);
        }
    }
}
