// Stand-in for the platform's CPVD provider SDK (com.xuehai.provider): a small local copy of the members this
// app calls. Reads the platform user from content://<authority>/user on every call.
package com.xuehai.provider.core.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xuehai.provider.constants.AuthorityUris;
import com.xuehai.provider.core.dto.CPVDUser;
import com.xuehai.provider.utils.CPVDUtil;

public class CPVDUserData {
    public static final String PATH_USER = "user";
    public static final String[] COLUMNS = {"userId", "username", "schoolName", "environment", "token"};

    /** 无 provider 或无登录用户时返回 null */
    public static CPVDUser getUser(Context context) {
        Uri uri = Uri.parse("content://" + AuthorityUris.getAuthority() + "/" + PATH_USER);
        try (Cursor c = context.getContentResolver().query(uri, COLUMNS, null, null, null)) {
            if (c == null || !c.moveToFirst()) {
                CPVDUtil.log("getUser: no user at " + uri);
                return null;
            }
            return new CPVDUser(c.getLong(c.getColumnIndexOrThrow(COLUMNS[0])),
                    c.getString(c.getColumnIndexOrThrow(COLUMNS[1])),
                    c.getString(c.getColumnIndexOrThrow(COLUMNS[2])),
                    c.getInt(c.getColumnIndexOrThrow(COLUMNS[3])),
                    c.getString(c.getColumnIndexOrThrow(COLUMNS[4])));
        } catch (RuntimeException e) {
            CPVDUtil.log("getUser failed: " + e);
            return null;
        }
    }
}
