/*
 * Singleton registry of survey listeners; doSurvey notifies every registered listener that a
 * survey started or ended.
 */
package com.xh.teamoduleconfig.survey;

import com.xh.moduleconfig.survey.OnISurveyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷状态监听管理
 */
public class ISurveyTeaManager {
    private static final ISurveyTeaManager INSTANCE = new ISurveyTeaManager();
    private final List<OnISurveyHelper.OnSurveyListener> mListeners = new ArrayList<>();

    public static ISurveyTeaManager getInstance() {
        return INSTANCE;
    }

    public void addSurveyListener(OnISurveyHelper.OnSurveyListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per doSurvey.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSurveyListener(OnISurveyHelper.OnSurveyListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 问卷开始(true)/结束(false)
     */
    public void doSurvey(boolean isStart) {
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException. Such changes take effect on the next call.
        for (OnISurveyHelper.OnSurveyListener listener : new ArrayList<>(mListeners)) {
            listener.onResult(isStart);
        }
    }
}
