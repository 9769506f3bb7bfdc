/*
 * Builds a popup with one switch per desk, or a single placeholder text when the list is null or
 * empty. Turning a switch saves the new state through SignTeaVoiceManager, which also updates the
 * bean, and then passes the whole list to the optional listener. show measures the content first
 * so it can right-align the popup just below the anchor.
 */
package com.xh.signtip.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xh.signtip.SignTeaVoiceManager;
import com.xh.signtip.bean.VoicePermissionBean;

import java.util.List;

/**
 * 各桌面签到语音开关
 */
public class VoicePermissionPopup extends PopupWindow {

    public interface OnItemChangedListener {
        void onItemChanged(List<VoicePermissionBean> list);
    }

    /**
     * Read at the moment a switch changes, so it can be set after construction.
     */
    private OnItemChangedListener mListener;

    public VoicePermissionPopup(Context context, List<VoicePermissionBean> list) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 16dp in pixels; at density 2.0 this is 32px, giving 32px at the sides and 16px at top
        // and bottom.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding / 2, padding, padding / 2);
        if (list == null || list.isEmpty()) {
            TextView emptyTv = new TextView(context);
            emptyTv.setText("暂无桌面");
            root.addView(emptyTv);
        } else {
            for (VoicePermissionBean bean : list) {
                SwitchCompat switchView = new SwitchCompat(context);
                switchView.setText(bean.getDesktopName());
                switchView.setChecked(bean.isOpen());
                switchView.setPadding(0, padding / 2, 0, padding / 2);
                switchView.setOnCheckedChangeListener((v, isChecked) -> {
                    SignTeaVoiceManager.getInstance().setVoiceOpen(bean, isChecked);
                    if (mListener != null) {
                        mListener.onItemChanged(list);
                    }
                });
                root.addView(switchView);
            }
        }
        setContentView(root);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setElevation(8);
        setOutsideTouchable(true);
        // Being focusable and outside-touchable with a background set, the popup is dismissed by a
        // tap outside it.
        setFocusable(true);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    /**
     * 显示在anchor行的下方、右对齐
     */
    public void show(View parent, View anchor) {
        // The popup is not on screen yet, so its width is unknown until it is measured without
        // limits.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example: anchor left 100 and width 300 with content width 250 gives x = 150; content
        // wider than the anchor's right edge is clamped to 0.
        int x = Math.max(0, location[0] + anchor.getWidth() - getContentView().getMeasuredWidth());
        showAtLocation(parent, Gravity.TOP | Gravity.START, x, location[1] + anchor.getHeight());
    }
}
