/*
 * Holds one process-wide sync flag; volatile makes a write from any thread visible to later reads
 * on other threads.
 */
package com.xh.communits;

/**
 * 是否处于同步播放(同步课堂)状态
 */
public class OnSyncStatusHelper {
    private static final OnSyncStatusHelper INSTANCE = new OnSyncStatusHelper();
    private volatile boolean isSync;

    public static OnSyncStatusHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }
}
