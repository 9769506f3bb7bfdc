/*
 * Shows a plain page whose only customisation is the title it returns.
 */
package com.xh.smartclasstch.curriculum.ui;

import com.xh.smartclasstch.base.PlainPageActivity;

/**
 * 课程分享中心
 */
public class CurriculumCentreActivity extends PlainPageActivity {
    @Override
    protected String pageTitle() {
        return "课程中心";
    }
}
