/*
 * Receives the interactive quiz status, button visibility and submission counts that
 * OnQuickChoiceTeaHelper broadcasts.
 */
package com.xh.business_module.arouter;

/**
 * 课堂互动状态与提交数
 */
public interface OnQuickChoiceStateListener {
    void onStatusChange(int status);

    void isShowBtn(boolean isShow);

    void onSubmitNum(int stuType, int expressionGood, int expressionBad, String userIds, int isOpen);
}
