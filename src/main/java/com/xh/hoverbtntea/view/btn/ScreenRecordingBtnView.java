/*
 * Button with no tool hooked up, so a click shows the base class's unsupported-tool toast.
 */
package com.xh.hoverbtntea.view.btn;

import android.content.Context;

import com.xh.hoverbtntea.view.base.BaseBtnView;

/**
 * 录屏, 不受显示和互斥规则影响
 */
public class ScreenRecordingBtnView extends BaseBtnView {

    public ScreenRecordingBtnView(Context context) {
        super(context, "录屏");
    }
}
