/*
 * Bottom check: the visible extent plus the scroll offset reaches the range, e.g. 800 + 1200 ≥
 * 2000; a null view gives false.
 */
package com.xh.communits;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewCheckUnits {

    /**
     * 列表已到底部(或内容不足一屏)
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }
}
