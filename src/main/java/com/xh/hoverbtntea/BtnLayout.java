/*
 * Vertical container for the floating tool buttons. Its constructor creates a
 * BtnPercentLayoutHelper, which stays the same for the view's life, and detaching from the window
 * calls the helper's clearAll.
 */
package com.xh.hoverbtntea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xh.hoverbtntea.rule.BaseBtnLayoutHelper;
import com.xh.hoverbtntea.rule.percent.BtnPercentLayoutHelper;

/**
 * 悬浮工具按钮容器, 按钮和显示/互斥规则由布局处理类创建
 */
public class BtnLayout extends LinearLayout {
    private final BaseBtnLayoutHelper mLayoutHelper;

    public BtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLayoutHelper = new BtnPercentLayoutHelper(context, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLayoutHelper.clearAll();
    }

    public BaseBtnLayoutHelper getLayoutHelper() {
        return mLayoutHelper;
    }
}
