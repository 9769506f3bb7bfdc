/*
 * A callback with one method that receives the newly shown desk or group entry.
 */
package com.xh.business_module.division_class;

import com.xh.commbean.ClassRoomShowBean;

/**
 * 工具面板切换了显示的桌/组
 */
public interface OnChangedClassListener {
    void onChangedClass(ClassRoomShowBean bean);
}
