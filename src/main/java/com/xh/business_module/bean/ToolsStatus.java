/*
 * Plain holder of a tool's id, status code and student progress; a new instance starts with a null
 * id, status 0 and progress 0.
 */
package com.xh.business_module.bean;

/**
 * 工具状态: 0 未设置, 1 打开, 2 关闭, 3-6 强制关闭/失败等
 */
public class ToolsStatus {
    private String toolsId;
    private int status;
    private int stuProgress;

    public String getToolsId() {
        return toolsId;
    }

    public void setToolsId(String toolsId) {
        this.toolsId = toolsId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStuProgress() {
        return stuProgress;
    }

    public void setStuProgress(int stuProgress) {
        this.stuProgress = stuProgress;
    }
}
