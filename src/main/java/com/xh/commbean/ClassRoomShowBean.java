/*
 * Immutable entry for the grouping bar, describing either one desk group or the whole class, with
 * a title and a member count. getItemType lets a multi-type adapter pick a layout: 0 for the
 * whole-class entry, 1 for a desk group. toString only joins the fields for logging.
 */
package com.xh.commbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 分班栏的一项：一个桌面(小组)，或全班
 */
public class ClassRoomShowBean implements MultiItemEntity {
    private String title;
    private String deskTopId;
    private boolean allStudent;
    private int totalNum;

    public ClassRoomShowBean(String title, String deskTopId, boolean allStudent, int totalNum) {
        this.title = title;
        this.deskTopId = deskTopId;
        this.allStudent = allStudent;
        this.totalNum = totalNum;
    }

    public String getTitle() {
        return title;
    }

    public String getDeskTopId() {
        return deskTopId;
    }

    public boolean isAllStudent() {
        return allStudent;
    }

    public int getTotalNum() {
        return totalNum;
    }

    @Override
    public int getItemType() {
        return allStudent ? 0 : 1;
    }

    @Override
    public String toString() {
        return "ClassRoomShowBean{title='" + title + "', deskTopId='" + deskTopId + "', allStudent=" + allStudent
                + ", totalNum=" + totalNum + '}';
    }
}
