package com.xh.business_module.helper;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;

/**
 * 上课桌面任务操作
 */
public class TaskOperHelper {
    // 锁定状态改变后发出, 载荷为更新后的TaskDetail
    public static final String ACTION_TASK_LOCK_CHANGED = "classroom_task_lock_changed";
    private static final TaskOperHelper INSTANCE = new TaskOperHelper();

    public static TaskOperHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 锁定/解锁: 状态1与2互换
     */
    public void taskLockOper(String taskId, int taskStatus) {
        final int newStatus = taskStatus == 1 ? 2 : 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("taskStatus", newStatus);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, "/api/v1/task/lock", params, true, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                if (bean.getCode() != 200) {
                    failedCallBack(bean.getCode(), bean.getMsg());
                    return;
                }
                HLog.d("TaskOperHelper", "lock ok " + taskId + " -> " + newStatus);
                TaskDetail detail = TaskDetailDaoHelper.getInstance().queryTaskDetail(taskId);
                if (detail != null) {
                    detail.setTaskStatus(newStatus);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(detail);
                    ContextMessage.sendMsg(ACTION_TASK_LOCK_CHANGED, detail);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }
}
