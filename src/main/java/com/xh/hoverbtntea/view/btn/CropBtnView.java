/*
 * Button with no tool hooked up, so clicking it falls back to the base open() toast.
 */
package com.xh.hoverbtntea.view.btn;

import android.content.Context;

import com.xh.hoverbtntea.view.base.BaseBtnView;

/**
 * 标注
 */
public class CropBtnView extends BaseBtnView {

    public CropBtnView(Context context) {
        super(context, "标注");
    }
}
