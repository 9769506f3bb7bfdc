/*
 * Shows recordings as one plain text row each and reports taps to the listener given at
 * construction. setResponseList replaces the whole list and redraws; rows are built in code, so no
 * layout file is involved.
 */
package com.xh.recordscreen.ui.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.recordscreen.data.bean.RecordResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制列表
 */
public class RecordItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final OnItemClickListener mListener;
    /**
     * Starts empty so getItemCount is 0 before any list is set.
     */
    private List<RecordResponse> mList = new ArrayList<>();

    public RecordItemAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setResponseList(List<RecordResponse> list) {
        // The caller's list is kept as the same object; null becomes an empty list.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        tv.setPadding(32, 24, 32, 24);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordResponse item = mList.get(position);
        ((TextView) holder.itemView).setText((item.getType() == 2 ? "[课件] " : "[录屏] ") + item.getName() + "  " + item.getCreateTime());
        // The item is captured at bind time, while the position is read when tapped, so it
        // reflects any moves since binding.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(holder.getAdapterPosition(), item));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, RecordResponse recordResponse);
    }
}
