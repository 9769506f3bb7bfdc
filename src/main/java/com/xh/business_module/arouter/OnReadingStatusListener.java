/*
 * Callback for a reading task's status and for its submitted, absent and unsubmitted counts.
 */
package com.xh.business_module.arouter;

/**
 * 自主阅读状态与提交数
 */
public interface OnReadingStatusListener {
    void doStatus(String readingId, int status);

    void onSubmitNum(int submitNum, int notArriveNum, int noSubmitNum, String stuIds, int isShowBtn);
}
