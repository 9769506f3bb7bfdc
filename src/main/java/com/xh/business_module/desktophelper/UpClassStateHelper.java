/*
 * Holds the current class state in one static field that any caller can set and read, and the
 * query methods compare it with a constant. It starts as IDLE; nothing here enforces an order of
 * transitions or synchronizes access.
 */
package com.xh.business_module.desktophelper;

/**
 * 当前课堂的上课状态
 */
public class UpClassStateHelper {

    public enum UpClassState {
        IDLE,
        // 已排课, 未开始上课
        LOADING_UP_CLASS,
        // 上课中(已签到)
        UP_CLASS,
        END_UP_CLASS
    }

    private static UpClassState upClassState = UpClassState.IDLE;

    public static UpClassState getUpClassState() {
        return upClassState;
    }

    public static void setUpClassState(UpClassState state) {
        upClassState = state;
    }

    public static boolean isUpClass() {
        return upClassState == UpClassState.UP_CLASS;
    }

    /**
     * Gives the same result as isUpClass.
     */
    public static boolean checkUpClass() {
        return isUpClass();
    }

    public static boolean isEndUpClass() {
        return upClassState == UpClassState.END_UP_CLASS;
    }
}
