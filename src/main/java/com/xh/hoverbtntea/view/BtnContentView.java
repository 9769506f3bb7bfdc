/*
 * A LinearLayout that moves up or down by rewriting its own top margin.
 */
package com.xh.hoverbtntea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 按钮列内容布局, 通过上边距上下移动
 */
public class BtnContentView extends LinearLayout {

    public BtnContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarginTop(int topPx) {
        // The cast needs the parent to supply margin layout params, or it throws. setLayoutParams
        // re-applies them so the new margin triggers a relayout.
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.topMargin = topPx;
        setLayoutParams(lp);
    }
}
