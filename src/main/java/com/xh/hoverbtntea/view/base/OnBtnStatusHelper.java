/*
 * Keeps an ordered list of status listeners for one button and calls each of them with the new
 * status and the button.
 */
package com.xh.hoverbtntea.view.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮状态监听管理
 */
public class OnBtnStatusHelper {
    private final List<OnBtnStatusListener> mListeners = new ArrayList<>();

    public void addListener(OnBtnStatusListener listener) {
        // Skips null and duplicates (compared with equals), so a listener registered twice is
        // called only once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnBtnStatusListener listener) {
        mListeners.remove(listener);
    }

    public void doStatus(BaseBtnView.BtnStatus btnStatus, BaseBtnView baseBtnView) {
        // Dispatches over a copy, so a listener can remove itself during the callback.
        for (OnBtnStatusListener listener : new ArrayList<>(mListeners)) {
            listener.onStatusChanged(btnStatus, baseBtnView);
        }
    }

    public interface OnBtnStatusListener {
        void onStatusChanged(BaseBtnView.BtnStatus btnStatus, BaseBtnView baseBtnView);
    }
}
