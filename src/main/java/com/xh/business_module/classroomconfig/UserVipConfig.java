/*
 * Singleton with one unsynchronized flag that stays false until setVipUser stores a new value.
 */
package com.xh.business_module.classroomconfig;

/**
 * 教师VIP状态, 服务端确认前为非VIP
 */
public class UserVipConfig {
    private static final UserVipConfig INSTANCE = new UserVipConfig();
    private boolean vipUser = false;

    public static UserVipConfig getInstance() {
        return INSTANCE;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }
}
