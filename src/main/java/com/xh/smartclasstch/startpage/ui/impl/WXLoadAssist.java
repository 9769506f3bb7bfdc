package com.xh.smartclasstch.startpage.ui.impl;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.app.TeacherApplication;
import com.xh.common.util.Utils;

/**
 * 扫码登录步骤的替身：不连微信，提示片刻后完成应用初始化（toCreate）再继续启动
 */
public class WXLoadAssist {
    private static final long SHOW_TIME = 1000;
    private ViewGroup contentView;
    private TextView tvTip;
    private Runnable onDone;
    private final Runnable finishStep = () -> {
        Runnable done = onDone;
        clearAll();
        TeacherApplication.getIns().toCreate();
        done.run();
    };

    public WXLoadAssist(Activity activity, Runnable onDone) {
        this.onDone = onDone;
        contentView = activity.findViewById(android.R.id.content);
        tvTip = new TextView(activity);
        tvTip.setText("正在登录…");
        tvTip.setGravity(Gravity.CENTER);
        contentView.addView(tvTip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Utils.sHandler.postDelayed(finishStep, SHOW_TIME);
    }

    public void clearAll() {
        Utils.sHandler.removeCallbacks(finishStep);
        if (contentView != null) {
            contentView.removeView(tvTip);
        }
        contentView = null;
        tvTip = null;
        onDone = null;
    }
}
