/*
 * Singleton whose startup hook only writes a debug log line and has no other effect.
 */
package com.xh.moduleconfig.pdf;

import com.xh.common.log.HLog;

/**
 * pdf 模块, 应用启动时调用
 */
public class PdfModuleManager {
    private static final PdfModuleManager INSTANCE = new PdfModuleManager();

    public static PdfModuleManager getInstance() {
        return INSTANCE;
    }

    public void managerPdf() {
        // pdf 阅读器不在本工程中, 这里没有要准备的内容
        HLog.d("PdfModuleManager", "managerPdf");
    }
}
