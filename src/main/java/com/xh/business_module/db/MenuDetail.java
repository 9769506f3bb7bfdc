package com.xh.business_module.db;

/**
 * 教学工具菜单项 (GET /api/v1/tool/appType/3 的 data.tools[])
 */
public class MenuDetail {
    private long toolType;
    private String toolName;
    // 当前桌面是否是上课桌面, 由列表设置
    private transient boolean currentDeskIsBegin;

    public long getToolType() {
        return toolType;
    }

    public boolean isCurrentDeskIsBegin() {
        return currentDeskIsBegin;
    }

    public void setCurrentDeskIsBegin(boolean currentDeskIsBegin) {
        this.currentDeskIsBegin = currentDeskIsBegin;
    }
}
