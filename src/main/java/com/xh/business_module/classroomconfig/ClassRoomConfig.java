/*
 * Singleton of plain fields holding the current classroom's ids, nickname, desktop and display
 * options. Nothing is synchronized, and each value persists until it is overwritten.
 */
package com.xh.business_module.classroomconfig;

/**
 * 当前课堂的内存状态, 进入课堂时设置
 */
public class ClassRoomConfig {
    private static final ClassRoomConfig INSTANCE = new ClassRoomConfig();
    /**
     * Both ids start as empty strings rather than null, while nickName starts as null.
     */
    private String classRoomId = "";
    /**
     * Filled by UserTeaBasicInfoBean.initUserInfo from the platform user.
     */
    private String userId = "";
    /**
     * Written by AppPermissionManager after a successful permission load, possibly with null.
     */
    private String nickName;
    // 主桌面ViewPager当前页的桌面id
    private String currentDesktopId = "";
    private int viewpagerDefaultPosition;
    private boolean formalClass;
    private boolean oldClassRoom;
    private int dotStyle;
    /**
     * Starts as true, unlike the other boolean flags here, which default to false.
     */
    private boolean canBreak = true;

    public static ClassRoomConfig getInstance() {
        return INSTANCE;
    }

    public String getClassRoomId() { return classRoomId; }

    public void setClassRoomId(String classRoomId) { this.classRoomId = classRoomId; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    /**
     * Returns the last id passed to setCurrentDesktopId; it takes no position and performs no
     * lookup.
     */
    public String getDesktopIdByViewPagerPosition() { return currentDesktopId; }

    public void setCurrentDesktopId(String desktopId) { this.currentDesktopId = desktopId; }

    public int getClassRoomViewpagerDefaultPosition() { return viewpagerDefaultPosition; }

    public void setClassRoomViewpagerDefaultPosition(int position) { this.viewpagerDefaultPosition = position; }

    public boolean isFormalClass() { return formalClass; }

    public void setFormalClass(boolean formalClass) { this.formalClass = formalClass; }

    public boolean isOldClassRoom() { return oldClassRoom; }

    public void setOldClassRoom(boolean oldClassRoom) { this.oldClassRoom = oldClassRoom; }

    // 1: 新视觉风格
    public int getDotStyle() { return dotStyle; }

    public void setDotStyle(int dotStyle) { this.dotStyle = dotStyle; }

    public boolean isCanBreak() { return canBreak; }

    public void setCanBreak(boolean canBreak) { this.canBreak = canBreak; }
}
