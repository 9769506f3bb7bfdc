/*
 * Immutable status event for a prepare task: fields are final, set only in the constructor and
 * read through getters by listeners of PrepareTaskStatusHelper. PrepareTaskTeaManager fills only
 * status and lastReadingMsgId, passing null for the paths, resource id and list, 0 for
 * materialType and false for hasRest.
 */
package com.xh.preparetask.tea.bean;

import java.util.List;

/**
 * 预习任务状态 1开启 2关闭 5打开pdf材料 6打开图片材料 7打开材料失败
 */
public class PrepareTaskStatusBean {
    private final int status;
    private final String pdfLocalPath;
    private final String synCourseResourseId;
    private final String lastReadingMsgId;
    private final int materialType;
    private final boolean hasRest;
    /**
     * Stored as passed in without a copy, so changes the caller makes to the list afterwards show
     * through the getter.
     */
    private final List<String> materialInfoDetailEntities;

    public PrepareTaskStatusBean(int status, String pdfLocalPath, String synCourseResourseId, String lastReadingMsgId,
                                 int materialType, boolean hasRest, List<String> materialInfoDetailEntities) {
        this.status = status;
        this.pdfLocalPath = pdfLocalPath;
        this.synCourseResourseId = synCourseResourseId;
        this.lastReadingMsgId = lastReadingMsgId;
        this.materialType = materialType;
        this.hasRest = hasRest;
        this.materialInfoDetailEntities = materialInfoDetailEntities;
    }

    public int getStatus() {
        return status;
    }

    public String getPdfLocalPath() {
        return pdfLocalPath;
    }

    public String getSynCourseResourseId() {
        return synCourseResourseId;
    }

    public String getLastReadingMsgId() {
        return lastReadingMsgId;
    }

    public int getMaterialType() {
        return materialType;
    }

    public boolean isHasRest() {
        return hasRest;
    }

    /**
     * 图片材料的本地路径
     */
    public List<String> getMaterialInfoDetailEntities() {
        // May be null, as PrepareTaskTeaManager passes null for it.
        return materialInfoDetailEntities;
    }
}
