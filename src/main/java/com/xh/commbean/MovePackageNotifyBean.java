/*
 * Carries the outcome of a delete, copy or archive for broadcasting: the affected ids, target ids,
 * package id and a map of class room details keyed by string. folderIds is not a constructor
 * argument and stays null unless setFolderIds is called afterwards. The map is stored and returned
 * as the same reference the caller passed.
 */
package com.xh.commbean;

import com.xh.responsebean.ClassRoomDetail;

import java.util.HashMap;

/**
 * 删除/复制/归档成功的广播内容
 */
public class MovePackageNotifyBean {
    private String ids;
    private String targetIds;
    private String packageId;
    private String folderIds;
    private HashMap<String, ClassRoomDetail> items;

    public MovePackageNotifyBean(String ids, String targetIds, String packageId, HashMap<String, ClassRoomDetail> items) {
        this.ids = ids;
        this.targetIds = targetIds;
        this.packageId = packageId;
        this.items = items;
    }

    public void setFolderIds(String folderIds) {
        this.folderIds = folderIds;
    }

    public String getIds() {
        return ids;
    }

    public String getTargetIds() {
        return targetIds;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getFolderIds() {
        return folderIds;
    }

    public HashMap<String, ClassRoomDetail> getItems() {
        return items;
    }
}
