/*
 * Message envelope for the teacher-student relay: an int type plus a JSON string payload, stamped
 * with the sender id and creation time. Callers set the type and fill data either as a raw string
 * or by serialising a bean with GsonUtil. senderId stays null and createTime stays 0 until
 * setMessageCreateBDefault is called.
 */
package com.xh.ws.socketrelation.bean;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.util.GsonUtil;

/**
 * 师生中转服务的消息：type 消息类型，data JSON字符串
 */
public class SocketMessage {
    private int type;
    private String data;
    private String senderId;
    private long createTime;

    /**
     * 填充发送者(当前教师)和创建时间
     */
    public void setMessageCreateBDefault() {
        // Reads the current user id from ClassRoomConfig when called, so a later call restamps
        // both the sender and the time.
        senderId = ClassRoomConfig.getInstance().getUserId();
        createTime = System.currentTimeMillis();
    }

    public void setDataString(String data) {
        this.data = data;
    }

    /**
     * Overwrites any string set earlier through setDataString; whichever setter ran last decides
     * data.
     */
    public void setDataBean(Object bean) {
        this.data = GsonUtil.toJsonStr(bean);
    }

    public void setMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SocketMessage{type=" + type + ", data='" + data + "', senderId='" + senderId + "', createTime=" + createTime + '}';
    }
}
