// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no reachable registry serves:
// a small local copy of the adapter members this app calls.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows: header views (in the order added), then the data rows, or the empty view when the data is empty.
 * Header and empty views sit in a holder of their own view type.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int SLOT_VIEW = 0x10000111;

    protected List<T> mData;
    private final int mLayoutResId;
    private final List<View> mHeaders = new ArrayList<>();
    private View mEmptyView;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    /**
     * Counts each header view, unlike the library, where all headers share one header layout and
     * this returns only 0 or 1; row positions here are offset by the number of headers.
     */
    public int getHeaderLayoutCount() {
        return mHeaders.size();
    }

    public int addHeaderView(View header) {
        mHeaders.add(header);
        notifyDataSetChanged();
        return mHeaders.size() - 1;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** 数据下标（不含头部），越界返回 null */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + mHeaders.size());
    }

    public void remove(int position) {
        mData.remove(position);
        if (isEmptyShown()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRemoved(position + mHeaders.size());
        // Row numbers may count from either end, so every data row is bound again.
        notifyItemRangeChanged(mHeaders.size(), mData.size());
    }

    private boolean isEmptyShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Headers stay listed beside the empty view here, while the library by default shows the
        // empty view alone unless header-and-empty is switched on.
        return mHeaders.size() + (isEmptyShown() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < mHeaders.size() || isEmptyShown() ? SLOT_VIEW : 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SLOT_VIEW) {
            FrameLayout slot = new FrameLayout(parent.getContext());
            slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(slot);
        }
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int headers = mHeaders.size();
        if (holder.getItemViewType() != SLOT_VIEW) {
            convert(holder, mData.get(position - headers));
            return;
        }
        View view = position < headers ? mHeaders.get(position) : mEmptyView;
        FrameLayout slot = (FrameLayout) holder.itemView;
        if (view.getParent() != slot) {
            slot.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slot.addView(view);
        }
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }
}
