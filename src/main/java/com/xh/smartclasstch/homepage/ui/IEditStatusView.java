/*
 * Host-page callbacks that a list uses to mirror its multi-select editing state.
 */
package com.xh.smartclasstch.homepage.ui;

/**
 * 课堂列表多选编辑时与宿主页面的交互
 */
public interface IEditStatusView {
    void setNum(String text);

    void setEditStatus(boolean editing);

    boolean isCheckAll();

    void setCheckAll(boolean all);
}
