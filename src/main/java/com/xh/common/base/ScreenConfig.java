package com.xh.common.base;

/**
 * 扫码登录模式（独立运行、不经平台桌面）。在 Application.attachBaseContext 里就会用到，
 * 那时还没有设置可读，所以由系统属性 xh.show_wx_qr 打开，默认关闭。
 */
public class ScreenConfig {
    public static boolean isShowWxQrCode() {
        return Boolean.getBoolean("xh.show_wx_qr");
    }
}
