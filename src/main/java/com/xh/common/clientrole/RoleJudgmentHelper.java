/*
 * Singleton whose role checks each compare the app_role setting with one fixed value. The setting
 * is read on every call, so a change takes effect at once. Because the values differ, at most one
 * of the five role checks is true at a time. isTeacherClient returns true whatever the setting is.
 */
package com.xh.common.clientrole;

import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 应用版本由设置 "app_role" 决定：baifenyun / yunketang / lianyunke / course_maker / correct_center，
 * 不设置即普通教师端。
 */
public class RoleJudgmentHelper {
    private static final RoleJudgmentHelper INSTANCE = new RoleJudgmentHelper();

    public static RoleJudgmentHelper getInstance() {
        return INSTANCE;
    }

    private boolean isRole(String role) {
        // An unset setting reads as the default, which matches none of the role values, so every
        // role check is false.
        return role.equals(XHSPUtil.get("app_role", ""));
    }

    public boolean isBaiFenYunApp() {
        return isRole("baifenyun");
    }

    public boolean isYunKeTangApp() {
        return isRole("yunketang");
    }

    public boolean isLianYunKeApp() {
        return isRole("lianyunke");
    }

    public boolean isCourseMakerCenter() {
        return isRole("course_maker");
    }

    public boolean isCorrectCenter() {
        return isRole("correct_center");
    }

    /** 本应用是教师端 */
    public boolean isTeacherClient() {
        return true;
    }
}
