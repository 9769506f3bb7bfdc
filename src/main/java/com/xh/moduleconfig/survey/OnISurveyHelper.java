/*
 * Holder type for the survey callback interface; it has no state or methods.
 */
package com.xh.moduleconfig.survey;

/**
 * 问卷 监听
 */
public class OnISurveyHelper {

    public interface OnSurveyListener {
        void onResult(boolean isStart);
    }
}
