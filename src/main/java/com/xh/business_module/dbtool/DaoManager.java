/*
 * Owns the one SQLiteOpenHelper behind the DAO helpers. init creates it for a given database file
 * name, and getDatabase returns its writable database. The schema is created at version 1 as four
 * tables, each holding a key, a few query columns and the entity as JSON text. onUpgrade is empty,
 * so raising the version would leave the existing tables unchanged.
 */
package com.xh.business_module.dbtool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 每张表保存主键/查询列和实体的json
 */
public class DaoManager {
    private static final DaoManager INSTANCE = new DaoManager();
    private SQLiteOpenHelper helper;

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String dbName) {
        // A repeated init closes the previous helper before switching to the new database file.
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE task_detail(task_id TEXT PRIMARY KEY, classroom_id TEXT, json TEXT)");
                db.execSQL("CREATE TABLE menu_detail(_id INTEGER PRIMARY KEY AUTOINCREMENT, tool_type INTEGER, json TEXT)");
                db.execSQL("CREATE TABLE resource_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, source_id TEXT, json TEXT)");
                db.execSQL("CREATE TABLE screenshot(_id INTEGER PRIMARY KEY AUTOINCREMENT, classroom_id TEXT, type INTEGER, json TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Before init, helper is null and this throws NullPointerException. SQLiteOpenHelper returns
     * the same open database on later calls.
     */
    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
