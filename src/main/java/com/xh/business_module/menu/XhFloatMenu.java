/*
 * Builds a vertical list of text rows inside a focusable PopupWindow and shows it with its
 * top-left corner at a given point in the window. Labels and width mode are set before show. Each
 * show creates a new popup and stores it in the field that the row clicks dismiss. A tapped row
 * dismisses the popup first, then reports its index to whichever listener is set at that moment.
 */
package com.xh.business_module.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 在按下位置弹出的文字菜单
 */
public class XhFloatMenu {
    private final Activity activity;
    /**
     * Starts as an empty array, so getMenuItemListSize returns 0 and show builds an empty popup
     * until items is called.
     */
    private String[] items = new String[0];
    private boolean wrapContent;
    private OnItemClickListener listener;
    private PopupWindow popup;

    public XhFloatMenu(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's array reference. A null argument makes later length reads throw.
     */
    public XhFloatMenu items(String[] labels) {
        items = labels;
        return this;
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    public int getMenuItemListSize() {
        return items.length;
    }

    // 点击时才读取, 可在show之后设置
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(Point point) {
        // Density converts dp sizes to pixels. At density 2, the 16dp horizontal padding becomes
        // 32px and the fixed 140dp width becomes 280px.
        float d = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            // The final copy of the loop index lets each row's click lambda capture its own
            // position.
            final int position = i;
            TextView tv = new TextView(activity);
            tv.setText(items[i]);
            tv.setTextSize(16);
            tv.setTextColor(0xFF333333);
            tv.setPadding((int) (16 * d), (int) (10 * d), (int) (16 * d), (int) (10 * d));
            tv.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            });
            layout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Width follows the widest label when wrapContent is set, otherwise it is a fixed 140dp.
        // The last argument true makes the popup focusable.
        popup = new PopupWindow(layout, wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (140 * d), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setElevation(4 * d);
        // With TOP|START on the decor view, point.x and point.y act as offsets from the window's
        // top-left corner.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, point.x, point.y);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
