/*
 * Frame holding the countdown, with a check whether it is shown.
 */
package com.xh.hoverbtntea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 倒计时布局
 */
public class BtnTopLayout extends FrameLayout {

    public BtnTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean isVisibility() {
        return getVisibility() == VISIBLE;
    }
}
