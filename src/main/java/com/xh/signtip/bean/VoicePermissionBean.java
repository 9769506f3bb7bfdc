/*
 * Pairs one desk's id and display name with its voice on/off state; only the state can change
 * after construction, and SignTeaVoiceManager.setVoiceOpen updates it together with storage.
 */
package com.xh.signtip.bean;

/**
 * 一个桌面的签到语音播报开关
 */
public class VoicePermissionBean {
    private String desktopId;
    private String desktopName;
    private boolean open;

    public VoicePermissionBean(String desktopId, String desktopName, boolean open) {
        this.desktopId = desktopId;
        this.desktopName = desktopName;
        this.open = open;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public String getDesktopName() {
        return desktopName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
