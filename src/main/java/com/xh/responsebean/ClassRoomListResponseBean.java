/*
 * Models one page of the classroom list response: the inherited envelope plus a data object
 * holding the rows, the page index and count, and a consume status.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

/**
 * {"code":200,"msg":"","data":{"page":[...],"pageIndex":0,"pageCount":1,"classroomConsumeStatus":0}}
 */
public class ClassRoomListResponseBean extends BaseResBean {
    private ClassListResponseBean data;

    public ClassListResponseBean getData() {
        return data;
    }

    public static class ClassListResponseBean {
        /**
         * Stays null rather than empty when the response carries no page array, so callers must
         * check before iterating.
         */
        private ArrayList<ClassRoomDetail> page;
        private int pageIndex;
        private int pageCount;
        private int classroomConsumeStatus;

        public ArrayList<ClassRoomDetail> getPage() {
            return page;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getClassroomConsumeStatus() {
            return classroomConsumeStatus;
        }
    }
}
