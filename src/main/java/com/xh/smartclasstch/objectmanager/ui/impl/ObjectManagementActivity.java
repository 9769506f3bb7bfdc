/*
 * A PlainPageActivity whose only override sets the page title to "对象管理".
 */
package com.xh.smartclasstch.objectmanager.ui.impl;

import com.xh.smartclasstch.base.PlainPageActivity;

/**
 * 授课对象（班级、学生）管理
 */
public class ObjectManagementActivity extends PlainPageActivity {
    @Override
    protected String pageTitle() {
        return "对象管理";
    }
}
