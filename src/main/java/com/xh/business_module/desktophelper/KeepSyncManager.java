/*
 * Names the recover action and turns its payload into a comma-separated string of student ids.
 */
package com.xh.business_module.desktophelper;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 学生重连后需要重新同步状态的消息
 */
public class KeepSyncManager {
    // 载荷为重连学生的id(逗号分隔或集合)
    public static final String ACTION_RECOVER = "keep_sync_recover_action";

    public static boolean isRecoverAction(String action) {
        return ACTION_RECOVER.equals(action);
    }

    /**
     * 逗号分隔的学生id, null 代表所有学生
     */
    public static String getRecoverActionUserIds(Object object) {
        // Example: a list of s1 and s2 becomes "s1,s2". An empty collection gives an empty string,
        // not null, and any other object uses its toString.
        if (object instanceof Collection) {
            return TextUtils.join(",", (Collection<?>) object);
        }
        return object == null ? null : object.toString();
    }
}
