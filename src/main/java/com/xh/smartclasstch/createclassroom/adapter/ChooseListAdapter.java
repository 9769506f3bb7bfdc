/*
 * Shows a checkable list of any JSON-backed row type, reading each row's id and name by field key.
 * Checked state comes from an id list owned by the caller, so adapters sharing one list stay in
 * step; rows are locked when editing is closed or, in formal mode, when their id is unchangeable.
 * Taps on unlocked rows go to the row listener, which decides what changes.
 */
package com.xh.smartclasstch.createclassroom.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.http.TeaResBean;

import java.util.ArrayList;

/**
 * 创建课堂页的勾选列表（班级、已选班级、学生），行的 id 和名称取自其 JSON 字段
 */
public class ChooseListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final String idKey;
    private final String nameKey;
    /**
     * Kept as the caller's own list object, so changes the caller makes show at the next bind.
     */
    private final ArrayList<Long> checkIds;
    private final OnRowClickListener<T> listener;
    private ArrayList<Long> unChangeIds = new ArrayList<>();
    private boolean isFormal;
    private boolean notEditStatus;

    public ChooseListAdapter(String idKey, String nameKey, ArrayList<Long> checkIds, OnRowClickListener<T> listener) {
        super(R.layout.item_class_room);
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.checkIds = checkIds;
        this.listener = listener;
    }

    public long idOf(T item) {
        String id = TeaResBean.field(item, idKey);
        // An empty id maps to 0; a non-numeric value makes parseLong throw NumberFormatException.
        return id.isEmpty() ? 0 : Long.parseLong(id);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        long id = idOf(item);
        // 上课后全部锁定；正式课堂只锁定不可改的那些
        boolean locked = notEditStatus || isFormal && unChangeIds.contains(id);
        helper.setText(R.id.tv_class_name, TeaResBean.field(item, nameKey));
        CheckBox cbCheck = helper.getView(R.id.cb_check);
        cbCheck.setChecked(checkIds.contains(id));
        helper.itemView.setAlpha(locked ? 0.5f : 1f);
        // A null listener leaves locked rows with no tap action.
        helper.itemView.setOnClickListener(locked ? null : v -> listener.onRowClick(item));
    }

    public ArrayList<Long> getCheckClassIds() {
        return checkIds;
    }

    public void setUnChangeClassIds(ArrayList<Long> ids) {
        unChangeIds = ids == null ? new ArrayList<>() : ids;
        notifyDataSetChanged();
    }

    public void setIsFormalStatus(boolean formal) {
        isFormal = formal;
        notifyDataSetChanged();
    }

    /** 学生列表使用的名字 */
    public void setIsFormal(boolean formal) {
        setIsFormalStatus(formal);
    }

    public void setNotEditStatus(boolean notEdit) {
        // Does not redraw; the value applies when rows are next bound.
        notEditStatus = notEdit;
    }

    public interface OnRowClickListener<T> {
        void onRowClick(T item);
    }
}
