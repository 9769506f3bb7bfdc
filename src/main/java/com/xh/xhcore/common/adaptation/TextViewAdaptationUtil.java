/*
 * Static switch for the text-size adaptation rules, set through setIsNewVersion and kept for the
 * life of the process.
 */
package com.xh.xhcore.common.adaptation;

/**
 * 文字大小适配规则开关
 */
public class TextViewAdaptationUtil {
    private static boolean sIsNewVersion;

    public static void setIsNewVersion(boolean isNewVersion) {
        sIsNewVersion = isNewVersion;
    }
}
