/*
 * Single-method refresh callback, adapted by SwipeToLoadLayout onto SwipeRefreshLayout.
 */
package com.xh.common.widget.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
