/*
 * Plain page activity whose only customisation is its title.
 */
package com.xh.makercenter;

import com.xh.smartclasstch.base.PlainPageActivity;

/**
 * 课件制作中心的讲解员库
 */
public class NarratorLibraryActivity extends PlainPageActivity {
    @Override
    protected String pageTitle() {
        return "讲解库";
    }
}
