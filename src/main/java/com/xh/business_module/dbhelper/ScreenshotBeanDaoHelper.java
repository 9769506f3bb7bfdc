/*
 * Saves and loads screenshot records in the screenshot table, with classroom id and type as
 * columns and the full bean as Gson JSON. insertOrReplaceData writes the row and copies the
 * resulting row id back into the bean. queryById rebuilds the bean from JSON and then sets its id
 * from the key it was queried by.
 */
package com.xh.business_module.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbtool.DaoManager;

public class ScreenshotBeanDaoHelper {

    /**
     * Each call returns a new helper; it keeps no state, so instances are interchangeable.
     */
    public static ScreenshotBeanDaoHelper newInstance() {
        return new ScreenshotBeanDaoHelper();
    }

    /**
     * 保存后bean的id为数据库主键
     */
    public void insertOrReplaceData(ScreenshotBean bean) {
        ContentValues values = new ContentValues();
        // A null id leaves _id out, so SQLite assigns the next key. A set id makes
        // CONFLICT_REPLACE overwrite the row that already has that key.
        if (bean.getId() != null) {
            values.put("_id", bean.getId());
        }
        values.put("classroom_id", bean.getClassRoomId());
        values.put("type", bean.getType());
        values.put("json", new Gson().toJson(bean));
        // The returned row id, or -1 if the insert failed, is stored in the bean as it is.
        long id = DaoManager.getInstance().getDatabase().insertWithOnConflict("screenshot", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        bean.setId(id);
    }

    public ScreenshotBean queryById(long id) {
        try (Cursor c = DaoManager.getInstance().getDatabase().rawQuery("SELECT json FROM screenshot WHERE _id=?", new String[]{String.valueOf(id)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            // The stored JSON may hold no id, for example when the bean was first saved with a
            // null id, so the id is taken from the queried key.
            ScreenshotBean bean = new Gson().fromJson(c.getString(0), ScreenshotBean.class);
            bean.setId(id);
            return bean;
        }
    }
}
