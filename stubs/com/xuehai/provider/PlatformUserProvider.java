// Stand-in for the platform (launcher) app's user provider, which is not on this machine: a ContentProvider that
// a run or test registers under AuthorityUris' authority. It keeps the user set for the run in memory and
// answers content://<authority>/user with one row, or none when no user is set.
package com.xuehai.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.xuehai.provider.core.db.CPVDUserData;
import com.xuehai.provider.core.dto.CPVDUser;

public class PlatformUserProvider extends ContentProvider {
    private static volatile CPVDUser user;

    /** null = 未登录 */
    public static void setUser(CPVDUser user) {
        PlatformUserProvider.user = user;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!CPVDUserData.PATH_USER.equals(uri.getLastPathSegment())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(CPVDUserData.COLUMNS);
        CPVDUser u = user;
        if (u != null) {
            cursor.addRow(new Object[]{u.getUserId(), u.getUsername(), u.getSchoolName(), u.getEnvironment(), u.getToken()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
