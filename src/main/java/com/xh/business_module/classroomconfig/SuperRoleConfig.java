/*
 * Keeps a super role type and a teacher-notify flag in static fields, written through the two
 * setters.
 */
package com.xh.business_module.classroomconfig;

public class SuperRoleConfig {
    private static int superRoleType;
    private static boolean notifyTea;

    public static void setSuperRoleType(int type) {
        superRoleType = type;
    }

    public static void setNotifyTea(boolean notify) {
        notifyTea = notify;
    }
}
