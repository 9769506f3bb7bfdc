/*
 * Singleton whose clear call only writes a debug log line and changes no state.
 */
package com.xh.moduleconfig.wenda;

import com.xh.common.log.HLog;

/**
 * 问答 模块入口
 */
public class WendaModuleManager {
    private static final WendaModuleManager INSTANCE = new WendaModuleManager();

    public static WendaModuleManager getInstance() {
        return INSTANCE;
    }

    public void teaClearData() {
        // 问答数据在问答模块中, 不在本工程中
        HLog.d("WendaModuleManager", "teaClearData");
    }
}
