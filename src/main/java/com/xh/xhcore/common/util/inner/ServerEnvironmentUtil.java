/*
 * Records whether the app runs against production or a test environment in a static flag and logs
 * each switch; the two init methods simply overwrite each other.
 */
package com.xh.xhcore.common.util.inner;

import com.xh.xhcore.common.util.XHLog;

/**
 * 服务环境（正式 / 测试）。业务地址来自设置里的班级服务器，这里只记录环境
 */
public class ServerEnvironmentUtil {
    private static boolean sProduction;

    public static void initProductionEnvironment() {
        sProduction = true;
        XHLog.d("ServerEnvironmentUtil", "production environment");
    }

    public static void initNonProductionEnvironment() {
        sProduction = false;
        XHLog.d("ServerEnvironmentUtil", "non-production environment");
    }
}
