/*
 * Subclass of SwipeRefreshLayout that accepts this package's OnRefreshListener and offers
 * setLoadingMore as a no-op.
 */
package com.xh.common.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新容器，包住 id 为 swipe_target 的列表
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(com.xh.common.widget.swipetoloadlayout.OnRefreshListener listener) {
        // Adapts the package's listener to SwipeRefreshLayout's through a method reference; null
        // clears the listener.
        super.setOnRefreshListener(listener == null ? null : listener::onRefresh);
    }

    /** 没有上拉加载，无加载动画需要结束 */
    public void setLoadingMore(boolean loadingMore) {
    }
}
