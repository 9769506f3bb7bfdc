/*
 * Holds, in a response-bean subclass, a list of apply records, each with teacher ids, a classroom
 * id, a status, a record id and the classes involved. getClassInfoStr turns those classes into one
 * display string.
 */
package com.xh.desktop.ui.impl.apply;

import com.xh.common.base.BaseResBean;
import com.xh.common.util.Utils;
import com.xh.smartclasstch.homesearch.widget.ApplyClassBean;

import java.util.ArrayList;

public class ApplyInfoDataBean extends BaseResBean {

    /**
     * Starts as an empty list, so getData returns null only after setData(null).
     */
    private ArrayList<ApplyInfoBean> data = new ArrayList<>();

    public ArrayList<ApplyInfoBean> getData() {
        return data;
    }

    public void setData(ArrayList<ApplyInfoBean> data) {
        this.data = data;
    }

    /**
     * One apply record; classInfo has no default and can be null.
     */
    public static class ApplyInfoBean {
        private long auditTeacherId;
        private String applyTeacherName;
        private long applyTeacherId;
        private String classroomId;
        private int status;
        private String id;
        private ArrayList<ApplyClassBean> classInfo;

        public long getAuditTeacherId() {
            return auditTeacherId;
        }

        public void setAuditTeacherId(long auditTeacherId) {
            this.auditTeacherId = auditTeacherId;
        }

        public String getApplyTeacherName() {
            return applyTeacherName;
        }

        public void setApplyTeacherName(String applyTeacherName) {
            this.applyTeacherName = applyTeacherName;
        }

        public long getApplyTeacherId() {
            return applyTeacherId;
        }

        public void setApplyTeacherId(long applyTeacherId) {
            this.applyTeacherId = applyTeacherId;
        }

        public String getClassroomId() {
            return classroomId;
        }

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ArrayList<ApplyClassBean> getClassInfo() {
            return classInfo;
        }

        public void setClassInfo(ArrayList<ApplyClassBean> classInfo) {
            this.classInfo = classInfo;
        }

        /**
         * Joins class names with ";" and drops the trailing separator, so classes "A" and "B" give
         * "A;B". A null or empty list gives "". A null class name is appended as the text "null"
         * by StringBuffer.
         */
        public String getClassInfoStr() {
            if (!Utils.isListEmpty(classInfo)) {
                StringBuffer className = new StringBuffer();
                for (ApplyClassBean applyClassBean : classInfo) {
                    className.append(applyClassBean.getClassName()).append(";");
                }
                // With a non-empty list each pass appends at least ";", so this check only guards
                // deleteCharAt against an empty buffer.
                if (className.length() > 0) {
                    className.deleteCharAt(className.length() - 1);
                    return className.toString();
                }
            }
            return "";
        }
    }
}
