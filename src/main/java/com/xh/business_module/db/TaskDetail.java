/*
 * Bean for one task on a desktop list, combining server-sent fields with a few local flags. Most
 * fields have a plain getter and setter. Fields with only a getter, such as taskId, desktopId or
 * modifyType, cannot be changed through this class's methods and keep whatever the deserializer
 * put there. The default desktop name and id can only be written here, not read.
 */
package com.xh.business_module.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 桌面任务(备课桌面/上课桌面列表项), taskType 即列表类型
 */
public class TaskDetail implements MultiItemEntity {
    private String taskId;
    /**
     * Starts as an empty string rather than null when built with the default constructor.
     */
    private String classroomId = "";
    private String desktopId;
    private String backupTaskId;
    private int taskStatus;
    /**
     * Stored as a long, but handed to the adapter as an int by getItemType.
     */
    private long taskType;
    private int completedNum;
    private String content;
    private String memo;
    private int viewedNum;
    /**
     * Kept separately from viewedNum; neither value is derived from the other here.
     */
    private String viewedIds;
    private int positive;
    private int negative;
    private String endForCwpLockContent;
    private String classroomStageContent;
    private int isRelated;
    private int isStartUpload;
    private int sentMark;
    private long timeLength;
    private String sourceId;
    private String materialIcon;
    private int number;
    private int modifyType;
    private long taskMaxTime;
    private int homeworkAutoPass;
    private int advanceSignOut;
    private String defaultDesktopName;
    private String defaultDesktopId;
    // 本地状态
    private int taskCreateMode;
    /**
     * Not transient, unlike adapterPosition, so Gson serializes it along with the server fields.
     */
    private boolean fromPrepareDeskTop;
    /**
     * Transient, so Gson leaves it out of the JSON; it only records a row position and has no
     * getter.
     */
    private transient int adapterPosition;

    @Override
    public int getItemType() {
        // A narrowing cast: 3L gives view type 3, but values outside the int range wrap, so task
        // types must fit in an int.
        return (int) taskType;
    }

    public String getTaskId() { return taskId; }

    public String getClassroomId() { return classroomId; }

    public String getDesktopId() { return desktopId; }

    public String getBackupTaskId() { return backupTaskId; }

    public int getTaskStatus() { return taskStatus; }

    public void setTaskStatus(int taskStatus) { this.taskStatus = taskStatus; }

    public long getTaskType() { return taskType; }

    public void setTaskType(long taskType) { this.taskType = taskType; }

    public void setAdapterPosition(int adapterPosition) { this.adapterPosition = adapterPosition; }

    public int getCompletedNum() { return completedNum; }

    public void setCompletedNum(int completedNum) { this.completedNum = completedNum; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getMemo() { return memo; }

    public void setMemo(String memo) { this.memo = memo; }

    public int getViewedNum() { return viewedNum; }

    public void setViewedNum(int viewedNum) { this.viewedNum = viewedNum; }

    public String getViewedIds() { return viewedIds; }

    public void setViewedIds(String viewedIds) { this.viewedIds = viewedIds; }

    public int getPositive() { return positive; }

    public void setPositive(int positive) { this.positive = positive; }

    public int getNegative() { return negative; }

    public void setNegative(int negative) { this.negative = negative; }

    public String getEndForCwpLockContent() { return endForCwpLockContent; }

    public String getClassroomStageContent() { return classroomStageContent; }

    public boolean isFromPrepareDeskTop() { return fromPrepareDeskTop; }

    public void setFromPrepareDeskTop(boolean fromPrepareDeskTop) { this.fromPrepareDeskTop = fromPrepareDeskTop; }

    public int getTaskCreateMode() { return taskCreateMode; }

    public void setTaskCreateMode(int taskCreateMode) { this.taskCreateMode = taskCreateMode; }

    public int getIsRelated() { return isRelated; }

    public void setIsRelated(int isRelated) { this.isRelated = isRelated; }

    public int getIsStartUpload() { return isStartUpload; }

    public void setIsStartUpload(int isStartUpload) { this.isStartUpload = isStartUpload; }

    public int getSentMark() { return sentMark; }

    public void setSentMark(int sentMark) { this.sentMark = sentMark; }

    public long getTimeLength() { return timeLength; }

    public void setTimeLength(long timeLength) { this.timeLength = timeLength; }

    public String getSourceId() { return sourceId; }

    public void setSourceId(String sourceId) { this.sourceId = sourceId; }

    public String getMaterialIcon() { return materialIcon; }

    public void setMaterialIcon(String materialIcon) { this.materialIcon = materialIcon; }

    public int getNumber() { return number; }

    public void setNumber(int number) { this.number = number; }

    public int getModifyType() { return modifyType; }

    public long getTaskMaxTime() { return taskMaxTime; }

    public void setTaskMaxTime(long taskMaxTime) { this.taskMaxTime = taskMaxTime; }

    public int getHomeworkAutoPass() { return homeworkAutoPass; }

    public void setHomeworkAutoPass(int homeworkAutoPass) { this.homeworkAutoPass = homeworkAutoPass; }

    public int getAdvanceSignOut() { return advanceSignOut; }

    public void setAdvanceSignOut(int advanceSignOut) { this.advanceSignOut = advanceSignOut; }

    /**
     * Write-only here: no getter exists for either default desktop field.
     */
    public void setDefaultDesktopName(String defaultDesktopName) { this.defaultDesktopName = defaultDesktopName; }

    public void setDefaultDesktopId(String defaultDesktopId) { this.defaultDesktopId = defaultDesktopId; }
}
