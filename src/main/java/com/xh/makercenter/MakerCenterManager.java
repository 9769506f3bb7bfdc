package com.xh.makercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.common.base.AppManager;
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
        HLog.d(TAG, "openMicroReplaceDialog " + taskDetail.getTaskId());
        UnifiedToast.showMsg("暂不支持替换微课视频");
    }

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
        HLog.d(TAG, "launchNarratorLibrary");
        UnifiedToast.showMsg("暂不支持讲解员库");
    }

    /**
     * 编辑任务说明，保存回本地任务
     */
    private void showSettingDialog(String title, TaskDetail taskDetail) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EditText editText = new EditText(activity);
        editText.setHint("任务说明");
        editText.setText(taskDetail.getMemo());
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("保存", (d, w) -> {
                    taskDetail.setMemo(editText.getText().toString().trim());
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                    UnifiedToast.showMsg("已保存");
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
