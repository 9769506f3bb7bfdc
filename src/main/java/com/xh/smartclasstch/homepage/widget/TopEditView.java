/*
 * Horizontal bar holding a "全选" checkbox, a stretching count label and a "取消" text. User clicks
 * are forwarded to the single OnEditChangeListener. setChecked and setChooseNum let the owner
 * update the bar without triggering any callback, and isCheckAll reads the checkbox state back.
 */
package com.xh.smartclasstch.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 课堂列表编辑模式的顶部栏：全选、已选数量、取消。代码里 setChecked 不回调 onCheckChange
 */
public class TopEditView extends LinearLayout {
    private final CheckBox cbAll;
    private final TextView tvNum;
    private OnEditChangeListener listener;

    public TopEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        cbAll = new CheckBox(context);
        cbAll.setText("全选");
        addView(cbAll);
        tvNum = new TextView(context);
        tvNum.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the count label all the space left between the checkbox and
        // the cancel text, and its text is centred there.
        addView(tvNum, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        addView(tvCancel);
        // 只有用户点击才通知，避免与 setCheckAll 互相触发
        cbAll.setOnClickListener(v -> {
            if (listener != null) {
                // isChecked() already returns the new state here, because a CompoundButton toggles
                // itself before its click listener runs.
                listener.onCheckChange(cbAll.isChecked());
            }
        });
        tvCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick();
            }
        });
    }

    /**
     * Until a listener is set, taps on the checkbox and on the cancel text are ignored.
     */
    public void setOnCallBackListener(OnEditChangeListener l) {
        listener = l;
    }

    public void setChooseNum(String text) {
        tvNum.setText(text);
    }

    public boolean isCheckAll() {
        return cbAll.isChecked();
    }

    /**
     * setChecked fires no click listener, so the owner can sync the box with its own selection
     * state without onCheckChange coming back.
     */
    public void setChecked(boolean checked) {
        cbAll.setChecked(checked);
    }

    public interface OnEditChangeListener {
        void onCheckChange(boolean checked);

        void onCancelClick();
    }
}
