/*
 * Hands micro-lesson recording to an external app through an explicit intent. RecordManager is a
 * singleton that owns one RecordAssist. enterImmediate checks that the app is installed, packs
 * every recording parameter into intent extras and starts the target activity.
 */
package com.xh.microclass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.xh.common.log.HLog;

import frame.toast.UnifiedToast;
import frame.utils.AppUtil;

/**
 * 微课录制：交给录课宝(com.xuehai.cwpmaker)
 */
public class RecordManager {
    private static final String TAG = "RecordManager";
    /**
     * Public constants that address the explicit intent built in enterImmediate.
     */
    public static final String CWP_MAKER_PACKAGE = "com.xuehai.cwpmaker";
    public static final String CWP_MAKER_CLASS = "com.xuehai.cwpmaker.MainActivity";
    private static final RecordManager INSTANCE = new RecordManager();

    private final RecordAssist mRecordAssist = new RecordAssist();

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public RecordAssist getRecordAssist() {
        return mRecordAssist;
    }

    public static class RecordAssist {

        /**
         * 立即开始录制；resourceType 8为ppt课件，0为无课件
         */
        public void enterImmediate(Activity activity, String filePath, boolean isEdit, String title, String sessionId,
                                   int desktopPosition, String relationId, int source, long duration, int recordMode,
                                   int resourceType) {
            // Checked before the intent is built, so a missing app gives a toast instead of an
            // exception.
            if (!AppUtil.isAppInstalled(activity, CWP_MAKER_PACKAGE)) {
                UnifiedToast.showMsg("请先安装录课宝");
                return;
            }
            Intent intent = new Intent();
            // Explicit component: no intent-filter resolution takes place, and the named activity
            // must exist in that package.
            intent.setClassName(CWP_MAKER_PACKAGE, CWP_MAKER_CLASS);
            // Keys are plain strings matched by name on the receiving side, so renaming one drops
            // that value there.
            intent.putExtra("filePath", filePath);
            intent.putExtra("isEdit", isEdit);
            intent.putExtra("title", title);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("desktopPosition", desktopPosition);
            intent.putExtra("relationId", relationId);
            intent.putExtra("source", source);
            intent.putExtra("duration", duration);
            intent.putExtra("recordMode", recordMode);
            intent.putExtra("resourceType", resourceType);
            HLog.d(TAG, "enterImmediate " + title + " " + filePath);
            try {
                // The caller passes an Activity, so no NEW_TASK flag is needed.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                UnifiedToast.showMsg("请先安装录课宝");
            }
        }
    }
}
