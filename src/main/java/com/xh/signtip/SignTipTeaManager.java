/*
 * Holds a one-time init switch for the teacher sign-in tip: the first init call sets the flag and
 * logs, and later calls return at once.
 */
package com.xh.signtip;

import com.xh.common.log.HLog;

/**
 * 教师端签到提示
 */
public class SignTipTeaManager {
    private static final String TAG = "SignTipTeaManager";
    private static final SignTipTeaManager INSTANCE = new SignTipTeaManager();
    private boolean isInit;

    public static SignTipTeaManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        HLog.d(TAG, "init");
    }
}
