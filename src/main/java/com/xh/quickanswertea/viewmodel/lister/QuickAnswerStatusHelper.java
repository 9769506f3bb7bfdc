/*
 * Singleton registry of quick-answer status listeners. Registration ignores null and listeners
 * already present by equals, and both broadcasts loop over a snapshot copy, so a listener may add
 * or remove listeners during a callback without a ConcurrentModificationException; such changes
 * apply from the next broadcast.
 */
package com.xh.quickanswertea.viewmodel.lister;

import com.xh.quickanswertea.bean.QuickAnswerStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 快答状态监听管理
 */
public class QuickAnswerStatusHelper {
    private static final QuickAnswerStatusHelper INSTANCE = new QuickAnswerStatusHelper();
    /**
     * Not synchronised; QuickAnswerTeaManager broadcasts from tasks posted to the main thread.
     */
    private final List<OnQuickAnswerStatusListener> mListeners = new ArrayList<>();

    public static QuickAnswerStatusHelper getInstance() {
        return INSTANCE;
    }

    public void addSyncStatusQuickAnswerListener(OnQuickAnswerStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSyncQuickAnswerStatusListener(OnQuickAnswerStatusListener listener) {
        mListeners.remove(listener);
    }

    public void doStatus(QuickAnswerStatusBean bean) {
        for (OnQuickAnswerStatusListener listener : new ArrayList<>(mListeners)) {
            // Listeners run in registration order on the caller's thread.
            listener.doStatus(bean);
        }
    }

    /**
     * Counts are passed through unchanged; no rate is computed here.
     */
    public void doSubmitRate(int submitNum, int totalNum) {
        for (OnQuickAnswerStatusListener listener : new ArrayList<>(mListeners)) {
            listener.onSubmitRate(submitNum, totalNum);
        }
    }

    public interface OnQuickAnswerStatusListener {
        void doStatus(QuickAnswerStatusBean bean);

        void onSubmitRate(int submitNum, int totalNum);
    }
}
