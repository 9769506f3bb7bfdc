/*
 * Sends task lock and memo changes to the business server. Once the server answers with code 200,
 * it applies the same change to the cached TaskDetail, saves it and posts ACTION_TASK_CHANGED with
 * it. Both public operations go through change, which builds the parameters and keeps the local
 * edit as a Consumer that runs only on success. Failures, including non-200 codes, only show a
 * toast and leave the cache as it was.
 */
package com.xh.business_module.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * 桌面任务操作: 锁定、备注
 */
public class TaskOperHelper {
    // 任务在服务端改变后发出, 载荷为更新后的TaskDetail
    public static final String ACTION_TASK_CHANGED = "classroom_task_changed";
    private static final TaskOperHelper INSTANCE = new TaskOperHelper();

    public static TaskOperHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 锁定/解锁: 状态1与2互换
     */
    public void taskLockOper(String taskId, int taskStatus) {
        // Any status other than 1 becomes 1: 1 gives 2, 2 gives 1, and for example 4 also gives 1.
        final int newStatus = taskStatus == 1 ? 2 : 1;
        change("/api/v1/task/lock", taskId, "taskStatus", newStatus, detail -> detail.setTaskStatus(newStatus));
    }

    /**
     * 编辑任务备注, 保存到服务端
     */
    public void showMemoDialog(Activity activity, String title, TaskDetail task) {
        EditText editText = new EditText(activity);
        editText.setText(task.getMemo());
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("保存", (d, w) -> {
                    // Trimmed text; an empty field is sent as an empty memo.
                    String memo = editText.getText().toString().trim();
                    change("/api/v1/desktop/task/memo", task.getTaskId(), "memo", memo, detail -> detail.setMemo(memo));
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 服务端成功后改本地保存的任务并通知列表
    private void change(String path, String taskId, String key, Object value, Consumer<TaskDetail> local) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put(key, value);
        // The anonymous subclass carries BaseResBean as its type argument, and HttpBusinessBaseReq
        // reads it to parse the response. The empty server argument is not used there.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, path, params, true, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                // A successful HTTP response can still carry an error code in its body. Passing it
                // to failedCallBack shows the server's message as a toast.
                if (bean.getCode() != 200) {
                    failedCallBack(bean.getCode(), bean.getMsg());
                    return;
                }
                // Re-reads the cached task instead of using the caller's object, so the change
                // lands on the stored copy. A task missing from the cache gets no local update and
                // no message.
                TaskDetail detail = TaskDetailDaoHelper.getInstance().queryTaskDetail(taskId);
                if (detail != null) {
                    local.accept(detail);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(detail);
                    ContextMessage.sendMsg(ACTION_TASK_CHANGED, detail);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }
}
