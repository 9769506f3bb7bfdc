/*
 * Teaching tool menu item with a rule for which desk shows it.
 */
package com.xh.business_module.db;

/**
 * 教学工具菜单项 (GET /api/v1/tool/appType/3 的 data.tools[])
 */
public class MenuDetail {
    private long toolType;
    private String toolName;
    // 适用的桌面: 0 都显示, 1 只在备课桌面, 2 只在上课桌面
    private int deskType;
    // 当前桌面是否是上课桌面, 由列表设置
    private transient boolean currentDeskIsBegin;

    public long getToolType() {
        return toolType;
    }

    public boolean showOnDesk(boolean beginDesk) {
        // beginDesk true matches deskType 2 and false matches 1; with deskType 1 and beginDesk
        // true, the result is false.
        return deskType == 0 || deskType == (beginDesk ? 2 : 1);
    }

    /**
     * The field is transient, so Gson skips it, and entries read back by
     * MenuDetailDaoHelper.queryAll start as false.
     */
    public boolean isCurrentDeskIsBegin() {
        return currentDeskIsBegin;
    }

    public void setCurrentDeskIsBegin(boolean currentDeskIsBegin) {
        this.currentDeskIsBegin = currentDeskIsBegin;
    }
}
