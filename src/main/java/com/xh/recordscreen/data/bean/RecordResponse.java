/*
 * Holds one recording entry from the list response: its kind, media address, display name and
 * creation time, with read-only getters and a toString for logging.
 */
package com.xh.recordscreen.data.bean;

/**
 * 课堂录制记录: type 0/1 录屏(mp4) 2 课件(cwp)
 */
public class RecordResponse {
    private int type;
    private String mediaUrl;
    private String name;
    private String createTime;

    public int getType() {
        return type;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "RecordResponse{type=" + type + ", mediaUrl='" + mediaUrl + "', name='" + name + "', createTime='" + createTime + "'}";
    }
}
