/*
 * A PlainPageActivity whose only override sets the page title to "搜索课堂".
 */
package com.xh.smartclasstch.homesearch.ui.impl;

import com.xh.smartclasstch.base.PlainPageActivity;

/**
 * 课堂搜索
 */
public class SearchClassRoomActivity extends PlainPageActivity {
    @Override
    protected String pageTitle() {
        return "搜索课堂";
    }
}
