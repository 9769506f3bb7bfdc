/*
 * Registry of listeners for record-list results; each instance keeps its own list. doGetRecord
 * hands the success flag, message and list to every listener registered when the call starts,
 * iterating a copy so listeners may unregister during delivery.
 */
package com.xh.recordscreen;

import com.xh.recordscreen.data.bean.RecordResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 录屏列表获取结果监听管理
 */
public class OnGetRecordHelper {
    private final List<OnGetRecordListener> mListeners = new ArrayList<>();

    public void doGetRecord(boolean isSuccess, String msg, List<RecordResponse> list) {
        for (OnGetRecordListener listener : new ArrayList<>(mListeners)) {
            listener.onResult(isSuccess, msg, list);
        }
    }

    public void addGetRecordListener(OnGetRecordListener listener) {
        // Null and listeners already present by equals are ignored, so each listener is called
        // once per result.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeGetRecordListener(OnGetRecordListener listener) {
        mListeners.remove(listener);
    }

    public interface OnGetRecordListener {
        void onResult(boolean isSuccess, String message, List<RecordResponse> recordResponseList);
    }
}
