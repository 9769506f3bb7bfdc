package com.xh.business_module.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbtool.DaoManager;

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
        DaoManager.getInstance().getDatabase().insertWithOnConflict("task_detail", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public TaskDetail queryTaskDetail(String taskId) {
        try (Cursor c = DaoManager.getInstance().getDatabase().rawQuery("SELECT json FROM task_detail WHERE task_id = ?", new String[]{taskId})) {
            return c.moveToFirst() ? gson.fromJson(c.getString(0), TaskDetail.class) : null;
        }
    }
}
