/*
 * A PlainPageActivity whose only override sets the page title to "回收站".
 */
package com.xh.smartclasstch.invalid.ui;

import com.xh.smartclasstch.base.PlainPageActivity;

/**
 * 已删除课堂的回收站
 */
public class RecycleListActivity extends PlainPageActivity {
    @Override
    protected String pageTitle() {
        return "回收站";
    }
}
