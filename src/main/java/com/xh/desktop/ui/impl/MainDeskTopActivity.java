package com.xh.desktop.ui.impl;

import android.graphics.Point;
import android.view.MotionEvent;

import com.xh.smartclasstch.R;
import com.xh.smartclasstch.base.PlainPageActivity;

/**
 * 课堂桌面；目前只承载左侧教学工具
 */
public class MainDeskTopActivity extends PlainPageActivity {
    // 最近一次按下的屏幕坐标，浮动菜单在此弹出
    public static Point point = new Point();

    @Override
    protected String pageTitle() {
        return "课堂桌面";
    }

    @Override
    public void initView() {
        super.initView();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_page_content, new FunctionLeftChildToolsFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            point.set((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
