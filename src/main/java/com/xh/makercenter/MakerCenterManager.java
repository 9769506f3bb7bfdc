/*
 * Entry points for courseware-maker task actions. The three setting dialogs share one path that
 * shows TaskOperHelper's memo dialog over the current activity. Micro-lesson replacement only
 * shows a toast, and the narrator library opens NarratorLibraryActivity.
 */
package com.xh.makercenter;

import android.app.Activity;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.TaskOperHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;

import frame.toast.UnifiedToast;

/**
 * 课件制作中心的任务工具
 */
public class MakerCenterManager {
    private static final String TAG = "MakerCenterManager";
    private static final MakerCenterManager INSTANCE = new MakerCenterManager();

    public static MakerCenterManager getInstance() {
        return INSTANCE;
    }

    public void openMicroReplaceDialog(TaskDetail taskDetail) {
        // taskDetail must not be null, because its id is read for the log.
        HLog.d(TAG, "openMicroReplaceDialog " + taskDetail.getTaskId());
        UnifiedToast.showMsg("暂不支持替换微课视频");
    }

    /**
     * taskType is not used; only the title differs between the setting dialogs.
     */
    public void openMicroClassSettingDialog(long taskType, TaskDetail taskDetail) {
        showSettingDialog("微课设置", taskDetail);
    }

    public void openCloudBeanSettingDialog(long taskType, TaskDetail taskDetail) {
        showSettingDialog("云豆作业设置", taskDetail);
    }

    public void openMaterialTaskSettingDialog(long taskType, TaskDetail taskDetail) {
        showSettingDialog("任务设置", taskDetail);
    }

    public void launchNarratorLibrary(Activity activity) {
        BaseActivity.launcher(activity, NarratorLibraryActivity.class, null);
    }

    // 任务说明即任务备注, 保存到服务端
    private void showSettingDialog(String title, TaskDetail taskDetail) {
        Activity activity = AppManager.getAppManager().currentActivity();
        // Nothing is shown when there is no current activity or it is finishing, since a dialog
        // needs a live window.
        if (activity != null && !activity.isFinishing()) {
            TaskOperHelper.getInstance().showMemoDialog(activity, title, taskDetail);
        }
    }
}
