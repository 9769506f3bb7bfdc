/*
 * Provides init and remove entry points for the barrage feature; each one only writes a debug log
 * line.
 */
package com.xh.business_module.leave;

import com.xh.common.log.HLog;

/**
 * 同步回放时的学生留言弹幕
 */
public class BarrageManager {
    private static final BarrageManager INSTANCE = new BarrageManager();

    public static BarrageManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        HLog.d("BarrageManager", "init");
    }

    public void remove() {
        HLog.d("BarrageManager", "remove");
    }
}
