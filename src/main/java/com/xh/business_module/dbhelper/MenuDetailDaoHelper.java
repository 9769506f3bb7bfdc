/*
 * Caches the tool menu in SQLite as one JSON row per item; each save replaces the whole table, and
 * reads rebuild the objects from the JSON.
 */
package com.xh.business_module.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.dbtool.DaoManager;

import java.util.ArrayList;
import java.util.List;

public class MenuDetailDaoHelper {
    private static final MenuDetailDaoHelper INSTANCE = new MenuDetailDaoHelper();
    private final Gson gson = new Gson();

    public static MenuDetailDaoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 用最新获取的列表替换缓存
     */
    public void insert(List<MenuDetail> list) {
        SQLiteDatabase db = DaoManager.getInstance().getDatabase();
        // Inside the transaction the delete and inserts succeed or fail together: if any step
        // throws before setTransactionSuccessful, endTransaction rolls back and the old menu
        // stays.
        db.beginTransaction();
        try {
            db.delete("menu_detail", null, null);
            // An empty list leaves the table empty, while a null list throws here and rolls back.
            for (MenuDetail detail : list) {
                ContentValues values = new ContentValues();
                values.put("tool_type", detail.getToolType());
                // The whole item is stored as JSON; the transient currentDeskIsBegin is left out
                // and comes back as false.
                values.put("json", gson.toJson(detail));
                db.insert("menu_detail", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<MenuDetail> queryAll() {
        List<MenuDetail> list = new ArrayList<>();
        // Rows come back in _id order, and try-with-resources closes the cursor even when parsing
        // throws.
        try (Cursor c = DaoManager.getInstance().getDatabase().rawQuery("SELECT json FROM menu_detail ORDER BY _id", null)) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), MenuDetail.class));
            }
        }
        return list;
    }
}
