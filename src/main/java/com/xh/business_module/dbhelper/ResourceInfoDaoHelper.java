/*
 * Stores downloaded resources in the resource_info table, one row per source id, holding that id
 * for lookups and the whole object as Gson JSON. insert deletes any row with the same source id
 * before adding the new one, and getPPtResource rebuilds the objects from JSON, newest first by
 * descending _id. Both methods use the shared DaoManager database, so DaoManager.init must have
 * run first.
 */
package com.xh.business_module.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbtool.DaoManager;

import java.util.ArrayList;
import java.util.List;

public class ResourceInfoDaoHelper {
    private static final ResourceInfoDaoHelper INSTANCE = new ResourceInfoDaoHelper();
    private final Gson gson = new Gson();

    public static ResourceInfoDaoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 下载完成后保存, 同一资源重新下载时替换
     */
    public void insert(ResourceInfo info) {
        // The schema puts no unique constraint on source_id, so this delete is what keeps one row
        // per resource. The new row gets a larger _id, which moves it to the front of
        // getPPtResource.
        DaoManager.getInstance().getDatabase().delete("resource_info", "source_id=?", new String[]{info.getSourceId()});
        ContentValues values = new ContentValues();
        values.put("source_id", info.getSourceId());
        values.put("json", gson.toJson(info));
        DaoManager.getInstance().getDatabase().insert("resource_info", null, values);
    }

    /**
     * 已下载的ppt资源, 新的在前
     */
    public List<ResourceInfo> getPPtResource() {
        List<ResourceInfo> list = new ArrayList<>();
        // Every row is returned whatever its type, and only the json column is read; _id only sets
        // the order.
        try (Cursor c = DaoManager.getInstance().getDatabase().rawQuery("SELECT json FROM resource_info ORDER BY _id DESC", null)) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), ResourceInfo.class));
            }
        }
        return list;
    }
}
