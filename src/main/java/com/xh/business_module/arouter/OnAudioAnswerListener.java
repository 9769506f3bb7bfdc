/*
 * Callback for voice answering status changes and button visibility.
 */
package com.xh.business_module.arouter;

/**
 * 语音答题状态: 1 关闭, 2 打开
 */
public interface OnAudioAnswerListener {
    void onStatusChange(int status);

    void isShowBtn(boolean isShow);
}
