/*
 * Keeps one teacher record in the private SharedPreferences file "xh_sp", each column under a key
 * prefixed with "qr_user_", and serves it only at the path /user. query builds an in-memory cursor
 * over COLUMNS, while insert goes through update and both update and delete notify observers of
 * the uri after writing. Code that reads AUTHORITY before init sees the default string.
 */
package com.xh.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * 扫码模式下代替平台提供当前教师：content://AUTHORITY/user
 * 列 userId(long) username schoolName environment(int) token；insert/update 保存用户，delete 清除
 */
public class AuthorityProvider extends ContentProvider {
    public static String AUTHORITY = "com.xh.smartclasstch.authority";
    private static final String PATH_USER = "/user";
    private static final String PREFIX = "qr_user_";
    private static final String[] COLUMNS = {"userId", "username", "schoolName", "environment", "token"};

    public static void init(Context context) {
        // Example: package com.example.app gives com.example.app.authority.
        AUTHORITY = context.getPackageName() + ".authority";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences sp() {
        return getContext().getSharedPreferences("xh_sp", Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other path, including "/user/" with a trailing slash or one with an id segment,
        // yields null rather than an empty cursor.
        if (!PATH_USER.equals(uri.getPath())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        SharedPreferences sp = sp();
        // Presence of userId alone decides whether the row exists; the other columns fall back to
        // null or 0 when absent.
        if (sp.contains(PREFIX + "userId")) {
            cursor.addRow(new Object[]{sp.getLong(PREFIX + "userId", 0), sp.getString(PREFIX + "username", null),
                    sp.getString(PREFIX + "schoolName", null), sp.getInt(PREFIX + "environment", 0),
                    sp.getString(PREFIX + "token", null)});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the same uri when update stores the record and null when it rejects the request.
        return update(uri, values, null, null) > 0 ? uri : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // userId is the only required value; a missing environment is stored as 0.
        if (!PATH_USER.equals(uri.getPath()) || values == null || !values.containsKey("userId")) {
            return 0;
        }
        Integer environment = values.getAsInteger("environment");
        // apply updates the in-memory preferences at once, so a following query sees the new
        // values while the disk write finishes later.
        sp().edit().putLong(PREFIX + "userId", values.getAsLong("userId"))
                .putString(PREFIX + "username", values.getAsString("username"))
                .putString(PREFIX + "schoolName", values.getAsString("schoolName"))
                .putInt(PREFIX + "environment", environment == null ? 0 : environment)
                .putString(PREFIX + "token", values.getAsString("token"))
                .apply();
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 0 when nothing is stored, so a second delete reports no change and sends no
        // notification.
        if (!PATH_USER.equals(uri.getPath()) || !sp().contains(PREFIX + "userId")) {
            return 0;
        }
        SharedPreferences.Editor editor = sp().edit();
        // Removes exactly the keys that update writes, one per entry in COLUMNS.
        for (String column : COLUMNS) {
            editor.remove(PREFIX + column);
        }
        editor.apply();
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
