/*
 * Packs the launch arguments of the ppt display page into a Bundle under the public key constants,
 * which the page reads with the same keys. One shared instance is exposed, but makeBundleData
 * keeps no state and builds a fresh Bundle on each call.
 */
package com.xh.business_module.desktophelper;

import android.os.Bundle;

/**
 * ppt展示页面的启动参数, 页面用这里的key读取
 */
public class EnterPptDataHelper {
    public static final String KEY_PATH = "path";
    public static final String KEY_PREVIEW = "isPreview";
    public static final String KEY_TASK_ID = "taskId";
    public static final String KEY_POSITION = "position";
    public static final String KEY_DESKTOP_ID = "desktopId";
    public static final String KEY_SOURCE_ID = "sourceId";
    public static final String KEY_CONVERT_STATUS = "convertStatus";
    private static final EnterPptDataHelper INSTANCE = new EnterPptDataHelper();

    public static EnterPptDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Null strings are stored as null entries. position and convertStatus are stored as ints and
     * the preview flag as a boolean, so readers must use the matching getters.
     */
    public Bundle makeBundleData(String path, boolean isPreview, String taskId, int position, String desktopId, String sourceId, int convertStatus) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        bundle.putBoolean(KEY_PREVIEW, isPreview);
        bundle.putString(KEY_TASK_ID, taskId);
        bundle.putInt(KEY_POSITION, position);
        bundle.putString(KEY_DESKTOP_ID, desktopId);
        bundle.putString(KEY_SOURCE_ID, sourceId);
        bundle.putInt(KEY_CONVERT_STATUS, convertStatus);
        return bundle;
    }
}
