// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no reachable registry serves:
// a small local copy of the members this app calls. Dragging is never switched on by the app.
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
