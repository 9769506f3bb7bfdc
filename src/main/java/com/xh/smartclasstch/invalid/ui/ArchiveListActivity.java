/*
 * A PlainPageActivity whose only override sets the page title to "归档".
 */
package com.xh.smartclasstch.invalid.ui;

import com.xh.smartclasstch.base.PlainPageActivity;

/**
 * 已归档的课堂
 */
public class ArchiveListActivity extends PlainPageActivity {
    @Override
    protected String pageTitle() {
        return "归档";
    }
}
