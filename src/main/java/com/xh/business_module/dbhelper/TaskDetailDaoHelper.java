/*
 * Caches task details in the task_detail table, keyed by task id, with classroom id as a filter
 * column and the whole TaskDetail as Gson JSON. saveDesktopTasks replaces one desktop's tasks: it
 * reads the current ones through queryDesktopTasks, deletes them, carries a locally confirmed
 * status over to the incoming list, and then writes each incoming task through updateTaskDetail.
 * Reads are ordered by rowid, so the order in which rows were inserted is the order in which they
 * are listed.
 */
package com.xh.business_module.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbtool.DaoManager;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailDaoHelper {
    private static final TaskDetailDaoHelper INSTANCE = new TaskDetailDaoHelper();
    private final Gson gson = new Gson();

    public static TaskDetailDaoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 按taskId保存(已有则覆盖)
     */
    public void updateTaskDetail(TaskDetail detail) {
        ContentValues values = new ContentValues();
        values.put("task_id", detail.getTaskId());
        values.put("classroom_id", detail.getClassroomId());
        values.put("json", gson.toJson(detail));
        SQLiteDatabase db = DaoManager.getInstance().getDatabase();
        // 原地更新, 保留行的先后
        if (db.update("task_detail", values, "task_id = ?", new String[]{detail.getTaskId()}) == 0) {
            db.insert("task_detail", null, values);
        }
    }

    public void deleteTaskDetail(String taskId) {
        DaoManager.getInstance().getDatabase().delete("task_detail", "task_id = ?", new String[]{taskId});
    }

    // 一个桌面的任务, 按保存顺序
    public List<TaskDetail> queryDesktopTasks(String classroomId, String desktopId) {
        List<TaskDetail> list = new ArrayList<>();
        // Desktop id is not a column, so SQL filters by classroom and the desktop is matched after
        // parsing each row. A task whose desktop id is null never matches, and a null desktopId
        // argument throws NullPointerException.
        try (Cursor c = DaoManager.getInstance().getDatabase().rawQuery("SELECT json FROM task_detail WHERE classroom_id = ? ORDER BY rowid", new String[]{classroomId})) {
            while (c.moveToNext()) {
                TaskDetail detail = gson.fromJson(c.getString(0), TaskDetail.class);
                if (desktopId.equals(detail.getDesktopId())) {
                    list.add(detail);
                }
            }
        }
        return list;
    }

    // 用服务端的列表替换一个桌面的缓存
    public void saveDesktopTasks(String classroomId, String desktopId, List<TaskDetail> tasks) {
        // Old rows are deleted, so tasks missing from the server list disappear. The new rows are
        // then inserted in server list order, and tasks of other desktops in the same classroom
        // stay untouched.
        for (TaskDetail old : queryDesktopTasks(classroomId, desktopId)) {
            deleteTaskDetail(old.getTaskId());
            // 已确认的更新(1)不被服务端的已更新(4)盖回
            for (TaskDetail detail : tasks) {
                // Example: cached task A has status 1 and the server sends A with status 4, so A
                // is saved with 1. Any other pair of statuses keeps the server value.
                if (old.getTaskStatus() == 1 && detail.getTaskStatus() == 4 && detail.getTaskId().equals(old.getTaskId())) {
                    detail.setTaskStatus(1);
                }
            }
        }
        for (TaskDetail detail : tasks) {
            updateTaskDetail(detail);
        }
    }

    public TaskDetail queryTaskDetail(String taskId) {
        try (Cursor c = DaoManager.getInstance().getDatabase().rawQuery("SELECT json FROM task_detail WHERE task_id = ?", new String[]{taskId})) {
            // Returns null when no row has this id; the primary key allows at most one row.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), TaskDetail.class) : null;
        }
    }
}
