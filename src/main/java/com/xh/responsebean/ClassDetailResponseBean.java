/*
 * Models the classroom detail response: the envelope fields are inherited, and the payload sits in
 * data, which stays null when the response has none.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * 课堂详情：{"code":200,"data":{"classroomId":"","classroomName":"","classroomMode":0}}，mode 1小班化 0普通
 */
public class ClassDetailResponseBean extends BaseResBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Payload with the classroom id, name and mode, exposed read-only.
     */
    public static class DataBean {
        private String classroomId;
        private String classroomName;
        private int classroomMode;

        public String getClassroomId() {
            return classroomId;
        }

        public String getClassroomName() {
            return classroomName;
        }

        public int getClassroomMode() {
            return classroomMode;
        }
    }
}
