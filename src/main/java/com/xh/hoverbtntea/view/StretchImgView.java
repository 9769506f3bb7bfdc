/*
 * ImageView subclass with only the XML-inflation constructor; it adds no behaviour of its own.
 */
package com.xh.hoverbtntea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 底部悬浮图片(拖动把手), 触摸和点击由 BtnTouchAssist 处理
 */
public class StretchImgView extends ImageView {

    public StretchImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
