/*
 * Singleton holding one integer broadcast status that callers read and overwrite; it starts at 0
 * and is not synchronized.
 */
package com.xh.business_module.agoralivechat;

/**
 * 教师语音广播/连麦频道状态, 0: 未开启广播
 */
public class AgoraTeaVoiceChatManager {
    private static final AgoraTeaVoiceChatManager INSTANCE = new AgoraTeaVoiceChatManager();
    private int status = 0;

    public static AgoraTeaVoiceChatManager getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
