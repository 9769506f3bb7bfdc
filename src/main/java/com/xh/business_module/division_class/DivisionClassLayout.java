/*
 * Builds a horizontal bar of text items, one for each entry in DivisionClassManager's class list
 * at register time. Per-item counts, red-dot flags and the selected index are kept in arrays that
 * run parallel to beans and views. Clicks and setAllSubmitCount change that state and then call
 * refresh, which redraws every item's text, color and background from it. The list is copied once
 * in register, so later changes to the manager's list are not shown, and the setters have no items
 * to act on until register has run.
 */
package com.xh.business_module.division_class;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.commbean.ClassRoomShowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌/组切换栏, 项来自 DivisionClassManager.getClassList()
 */
public class DivisionClassLayout {
    private final List<ClassRoomShowBean> beans = new ArrayList<>();
    private final List<TextView> views = new ArrayList<>();
    /**
     * Resized to the number of beans in register; until then they are empty and the loops do
     * nothing.
     */
    private int[] counts = new int[0];
    private boolean[] redDots = new boolean[0];
    private boolean submitType;
    /**
     * -1 means no item is highlighted. It stays -1 if no entry is the whole-class one.
     */
    private int selected = -1;

    public void register(ViewGroup container, OnClassClickListener listener) {
        List<ClassRoomShowBean> list = DivisionClassManager.getInstance().getClassList();
        if (list != null) {
            beans.addAll(list);
        }
        counts = new int[beans.size()];
        redDots = new boolean[beans.size()];
        Context context = container.getContext();
        // 10dp converted to pixels, for example 20 px at density 2.0; the vertical padding is half
        // of that.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        for (int i = 0; i < beans.size(); i++) {
            final int index = i;
            // If several entries are whole-class, the last one found becomes the initial
            // selection.
            if (beans.get(i).isAllStudent()) {
                selected = i;
            }
            TextView tv = new TextView(context);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            // A click clears that item's red dot and redraws before notifying the listener, so the
            // bar is already updated when onClassClick runs.
            tv.setOnClickListener(v -> {
                selected = index;
                redDots[index] = false;
                refresh();
                listener.onClassClick(beans.get(index));
                listener.onScrollTop();
            });
            views.add(tv);
            bar.addView(tv);
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.addView(bar);
        // Added at index 0, so the bar becomes the container's first child and spans its full
        // width.
        container.addView(scrollView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    // true: 显示提交数
    public void setSubmitType(boolean submitType) {
        this.submitType = submitType;
        refresh();
    }

    public void setAllSubmitCount(String desktopId, int count, boolean showRedDot) {
        for (int i = 0; i < beans.size(); i++) {
            ClassRoomShowBean bean = beans.get(i);
            // 全班项对应当前页的桌面id
            String id = bean.isAllStudent() ? ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition() : bean.getDeskTopId();
            // Every item whose id matches is updated. Example: if the current page's desktop is d1
            // and a desk item also has id d1, both the whole-class item and that desk item get the
            // count.
            if (TextUtils.equals(id, desktopId)) {
                counts[i] = count;
                // 红点保留到点击该项
                redDots[i] |= showRedDot;
            }
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < views.size(); i++) {
            TextView tv = views.get(i);
            // Example: title "Group 1", submit type on, count 3 and a red dot set gives "Group 1 3
            // ●".
            tv.setText(beans.get(i).getTitle() + (submitType ? " " + counts[i] : "") + (redDots[i] ? " ●" : ""));
            tv.setTextColor(redDots[i] ? 0xFFFF4D4F : 0xFF333333);
            // The selected item gets a light blue background. The others get 0, which is fully
            // transparent.
            tv.setBackgroundColor(i == selected ? 0xFFE3EEFF : 0);
        }
    }

    public interface OnClassClickListener {
        void onClassClick(ClassRoomShowBean bean);

        void onScrollTop();
    }
}
