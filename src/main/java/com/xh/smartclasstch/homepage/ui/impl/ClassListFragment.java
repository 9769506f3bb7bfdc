/*
 * Classroom list fragment for the all or day view, optionally scoped to a package. Type and
 * package id come from arguments and are handed to the presenter before the first refresh. Every
 * refresh shows the spinner and asks the presenter for page one. Results replace the adapter data,
 * while load-more results append to it. A long click, or any click while editing, toggles rows in
 * a map keyed by classroom id. Each toggle syncs the adapter and the host activity, which must
 * implement IEditStatusView. The batch buttons split the selection into classrooms and folders for
 * the presenter. Delete and archive then drop the successful rows, and copy reloads the list.
 */
package com.xh.smartclasstch.homepage.ui.impl;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.control.bean.CourseInfoDataBean;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.FilterItem;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.createclassroom.ui.impl.BfyCreateClassActivity;
import com.xh.smartclasstch.homepage.presenter.impl.ClassListPresenter;
import com.xh.smartclasstch.homepage.ui.IClassListView;
import com.xh.smartclasstch.homepage.ui.IEditStatusView;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 课堂列表：下拉刷新、滑到底加载更多，长按进入多选编辑（删除、复制、归档）
 */
public class ClassListFragment extends BaseFragment<IClassListView, ClassListPresenter> implements IClassListView {
    public enum FragmentType {
        ALL, DAY
    }

    /**
     * Read back from arguments in getBundleData, so set it only through withArgs.
     */
    private FragmentType fragmentType;
    private String packageId;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvCreate;
    private View llEditBar;
    private ClassRoomAdapter adapter;
    /**
     * While true, plain clicks toggle selection instead of opening a classroom, and row checkboxes
     * are shown.
     */
    private boolean editMode;
    // 编辑模式下选中的课堂，按课堂 id
    private final HashMap<String, ClassRoomDetail> checked = new HashMap<>();

    public static ClassListFragment getClassListFragmentByType(FragmentType type, String packageId) {
        return withArgs(new ClassListFragment(), type, packageId);
    }

    /**
     * The "type" and "package_id" keys must match those read in getBundleData.
     */
    static <T extends ClassListFragment> T withArgs(T fragment, FragmentType type, String packageId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bundle.putString("package_id", packageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleData() {
        fragmentType = (FragmentType) getArguments().getSerializable("type");
        packageId = getArguments().getString("package_id");
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_class_list;
    }

    @Override
    public ClassListPresenter initPresenter() {
        return new ClassListPresenter(this);
    }

    @Override
    public void initView() {
        refreshLayout = generateFindViewById(R.id.srl_class);
        tvCreate = generateFindViewById(R.id.tv_create);
        llEditBar = generateFindViewById(R.id.ll_edit_bar);
        RecyclerView recyclerView = generateFindViewById(R.id.rv_class);
        adapter = new ClassRoomAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Runs on every scroll event; the presenter decides whether the bottom was reached
                // and more should load.
                presenter.doHandleRollingBottom(rv, refreshLayout);
            }
        });
        refreshLayout.setOnRefreshListener(this::refresh);
        tvCreate.setOnClickListener(v -> presenter.checkAndGoCreatePage());
        // The codes 0, 1 and 2 select delete, copy and archive in batch.
        generateFindViewById(R.id.tv_edit_delete).setOnClickListener(v -> batch(0));
        generateFindViewById(R.id.tv_edit_copy).setOnClickListener(v -> batch(1));
        generateFindViewById(R.id.tv_edit_archive).setOnClickListener(v -> batch(2));
        TextView tvOrder = generateFindViewById(R.id.tv_package_order);
        tvOrder.setOnClickListener(v -> showPackageMenu(tvOrder));
        // The presenter needs the type and package before the first request that refresh sends.
        presenter.setRequestType(fragmentType, packageId);
        refresh();
    }

    // 封包排序：选中位置存为 tea_package_order_position
    private void showPackageMenu(TextView anchor) {
        List<FilterItem> items = FilterItemsAbilitiesHelper.getInstance().getPackageFilterItems();
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        XhFloatMenu menu = new XhFloatMenu(getActivity()).items(names);
        menu.setOnItemClickListener((v, position) -> {
            // The index is stored, not the item, so it depends on the package list keeping its
            // order.
            XHSPUtil.put("tea_package_order_position", position);
            anchor.setText(names[position]);
            presenter.setPackageFilter(items.get(position));
            refresh();
        });
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        menu.show(new Point(location[0], location[1] + anchor.getHeight()));
    }

    private void refresh() {
        // The spinner is cleared in updateClassRoomListToAdapter or callBackListError, whichever
        // answers.
        refreshLayout.setRefreshing(true);
        presenter.getList(true, true);
    }

    @Override
    public void onMsgEvent(String msgTag, Object object) {
        super.onMsgEvent(msgTag, object);
        if ("create_classroom_success".equals(msgTag)) {
            refresh();
        }
    }

    // 重新选中该页签：与日历视图的筛选不同时刷新
    public void tabClick() {
        // Skips the reload when the presenter reports the same filters as before.
        if (!presenter.isSameLimit()) {
            refresh();
        }
    }

    public void setClassTypeLimit(FilterItem item) {
        presenter.setClassTypeLimit(item);
        refresh();
    }

    public void setFilterLimit(FilterItem item) {
        presenter.setFilterLimit(item);
        refresh();
    }

    /**
     * Used by the host's check-all control. It passes false, so the host's check-all box is not
     * written back from here. False clears every selection but stays in edit mode.
     */
    public void setAllSelectStatus(boolean all) {
        checked.clear();
        if (all) {
            for (ClassRoomDetail detail : adapter.getData()) {
                checked.put(detail.getClassroomId(), detail);
            }
        }
        notifyChecked(false);
    }

    public void cancelEditMode() {
        // Clearing the map and hiding the bar keeps a later batch from acting on rows that are no
        // longer shown as selected.
        editMode = false;
        checked.clear();
        llEditBar.setVisibility(View.GONE);
        notifyChecked(false);
    }

    private void onItemClick(ClassRoomDetail detail, boolean longClick) {
        // Outside edit mode a plain click opens the classroom. A long click enters edit mode and
        // toggles that row.
        if (!editMode && !longClick) {
            ContextMessage.sendMsg("teacher_enter_classroom_detail", detail);
            return;
        }
        editMode = true;
        llEditBar.setVisibility(View.VISIBLE);
        String id = detail.getClassroomId();
        // remove returns null when the id was not selected, so the same call both unselects and
        // detects a new pick. Clicking one row twice leaves it unselected, with the count back to
        // 0.
        if (checked.remove(id) == null) {
            checked.put(id, detail);
        }
        notifyChecked(true);
    }

    // 刷新勾选并告知宿主（首页）；syncAll 时同步全选框
    private void notifyChecked(boolean syncAll) {
        adapter.notifyDataSetChanged();
        // The cast fails unless the hosting activity implements IEditStatusView.
        IEditStatusView host = (IEditStatusView) getActivity();
        host.setEditStatus(editMode);
        host.setNum("已选择" + checked.size() + "个");
        if (syncAll) {
            // With all 3 loaded rows selected, check-all turns on. Selecting 2 of 3 turns it off.
            host.setCheckAll(checked.size() == adapter.getData().size());
        }
    }

    // 0 删除，1 复制，2 归档
    private void batch(int operation) {
        if (checked.isEmpty()) {
            ToastUtils.showShort("请先选择课堂");
            return;
        }
        // Folders and classrooms are keyed by the same classroom id but go to the server as
        // separate lists.
        HashMap<String, ClassRoomDetail> item = new HashMap<>(), folderItem = new HashMap<>();
        for (ClassRoomDetail detail : checked.values()) {
            (detail.isFolder() ? folderItem : item).put(detail.getClassroomId(), detail);
        }
        // Holds every selected id, folders included, and is passed through to the success
        // callbacks unchanged.
        String ids = TextUtils.join(",", checked.keySet());
        if (operation == 0) {
            presenter.deleteClassRoom(ids, item, folderItem);
        } else if (operation == 1) {
            presenter.copy(ids, item, folderItem);
        } else {
            presenter.archiveClass(ids, item, folderItem);
        }
    }

    // 移除处理成功的行，失败的保留
    private void removeDone(ArrayList<String> failIds, ArrayList<String> failFolderIds, String msg) {
        // The iterator lets rows be removed while scanning the adapter's own list.
        for (Iterator<ClassRoomDetail> it = adapter.getData().iterator(); it.hasNext(); ) {
            ClassRoomDetail detail = it.next();
            ArrayList<String> fails = detail.isFolder() ? failFolderIds : failIds;
            // A row goes only if it was selected and its id is not in the fail list for its kind.
            // A null list counts as no failures. With rows A, B and C, A and B selected, and
            // failIds [B], only A is removed.
            if (checked.containsKey(detail.getClassroomId()) && (fails == null || !fails.contains(detail.getClassroomId()))) {
                it.remove();
            }
        }
        // Called after the scan, because the scan reads the checked map and cancelEditMode clears
        // it. This call also triggers the adapter redraw.
        cancelEditMode();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void updateClassRoomListToAdapter(boolean isRefresh, ArrayList<ClassRoomDetail> pages, boolean isPreSet, int classroomConsumeStatus) {
        refreshLayout.setRefreshing(false);
        // A refresh leaves edit mode so old selections cannot outlive replaced rows. Loading more
        // appends and keeps the current selection.
        if (isRefresh) {
            cancelEditMode();
            adapter.setNewData(pages);
        } else {
            adapter.getData().addAll(pages);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void callBackListError(boolean isRefresh) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void callBackCourseInfo(CourseInfoDataBean info, boolean isPreSet) {
        // Only the remaining classroom count is shown. isPreSet is not used here.
        tvCreate.setText("新建课堂（剩余" + info.getClassroomRemain() + "）");
    }

    @Override
    public void showProgress() {
        CommonDialogHelper.getInstance().showProgress(false);
    }

    @Override
    public void hideProgress() {
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void callBackHasError(int errCode, String message) {
        HttpCallBackHandleHelper.getInstance().showErrorToast(errCode, message);
    }

    @Override
    public void launchCreatePage(CourseInfoDataBean info) {
        BaseActivity.launcher(getContext(), BfyCreateClassActivity.class, null);
    }

    @Override
    public void callBackDeleteSuccess(String ids, ArrayList<String> failIds, ArrayList<String> failFolderIds, String msg) {
        removeDone(failIds, failFolderIds, msg);
    }

    @Override
    public void copySuccessCallBack(String targetId) {
        // The copy creates new items not in the loaded pages, so the list reloads from the start.
        refresh();
    }

    @Override
    public void callBackArchiveSuccess(String ids, ArrayList<String> failIds, ArrayList<String> failFolderIds, String msg) {
        removeDone(failIds, failFolderIds, msg);
    }

    private class ClassRoomAdapter extends BaseQuickAdapter<ClassRoomDetail, BaseViewHolder> {
        ClassRoomAdapter() {
            super(R.layout.item_class_room);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassRoomDetail item) {
            helper.setText(R.id.tv_class_name, item.getClassroomName());
            // The checkbox's visibility follows editMode. Every row rebinds on
            // notifyDataSetChanged, so toggling the mode updates all rows.
            helper.setGone(R.id.cb_check, editMode);
            CheckBox cbCheck = helper.getView(R.id.cb_check);
            // The box only reflects the checked map. Clicks go through the row listener, which
            // updates the map and rebinds.
            cbCheck.setChecked(checked.containsKey(item.getClassroomId()));
            helper.itemView.setOnClickListener(v -> onItemClick(item, false));
            helper.itemView.setOnLongClickListener(v -> {
                onItemClick(item, true);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire and toggle the row back.
                return true;
            });
        }
    }
}
