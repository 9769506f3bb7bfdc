/*
 * Singleton holding the SwitchInfo flags, which AppPermissionManager replaces when the server
 * sends them.
 */
package com.xh.business_module.autority;

/**
 * 课堂控制权限开关 (随教师权限从服务端下发)
 */
public class ClassRoomPermissionManager {
    private static final ClassRoomPermissionManager INSTANCE = new ClassRoomPermissionManager();
    private SwitchInfo switchInfo = new SwitchInfo();

    public static ClassRoomPermissionManager getInstance() {
        return INSTANCE;
    }

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.switchInfo = switchInfo;
    }

    public static class SwitchInfo {
        // 举手发言, 服务端权限下发前关闭
        private boolean showHangUp;

        /**
         * There is no setter, so the flag changes only when a new SwitchInfo filled from the
         * response is stored.
         */
        public boolean isShowHangUp() {
            return showHangUp;
        }
    }
}
