/*
 * Reads the platform's logged-in teacher and, when one exists, stores that teacher's numeric user
 * id as a string in the shared ClassRoomConfig.
 */
package com.xh.app;

import android.content.Context;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xuehai.provider.core.db.CPVDUserData;
import com.xuehai.provider.core.dto.CPVDUser;

/**
 * 教师基本信息(来自平台登录)
 */
public class UserTeaBasicInfoBean {

    /**
     * 读取平台登录的教师并记下其id, 没有时返回false
     */
    public static boolean initUserInfo(Context context) {
        CPVDUser user = CPVDUserData.getUser(context);
        if (user == null) {
            return false;
        }
        // When false is returned, the userId already held in ClassRoomConfig stays unchanged.
        ClassRoomConfig.getInstance().setUserId(String.valueOf(user.getUserId()));
        return true;
    }
}
