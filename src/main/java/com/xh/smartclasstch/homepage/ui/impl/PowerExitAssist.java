/*
 * Adds a hidden "退出应用" text view to the top-right corner of the given content view. setShow shows
 * or hides it, and tapping it calls ExitApp.exitApp(). clearAll detaches the view and drops both
 * references, after which setShow does nothing because of its null check.
 */
package com.xh.smartclasstch.homepage.ui.impl;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.common.util.ExitApp;

/**
 * 首页右上角的"退出应用"入口，由 setShow 控制显示
 */
public class PowerExitAssist {
    private ViewGroup contentView;
    private TextView tvExit;

    public PowerExitAssist(Activity activity, View contentView) {
        // The cast requires a ViewGroup, and the END|TOP gravity only takes effect through the
        // FrameLayout.LayoutParams below.
        this.contentView = (ViewGroup) contentView;
        tvExit = new TextView(activity);
        tvExit.setText("退出应用");
        tvExit.setPadding(24, 24, 24, 24);
        // Starts as GONE, so it takes no space until setShow(true) is called.
        tvExit.setVisibility(View.GONE);
        tvExit.setOnClickListener(v -> ExitApp.exitApp());
        this.contentView.addView(tvExit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public void setShow(boolean show) {
        if (tvExit != null) {
            tvExit.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void clearAll() {
        if (contentView != null) {
            contentView.removeView(tvExit);
        }
        contentView = null;
        tvExit = null;
    }
}
