/*
 * Shows the teaching-tool menu in a list and routes menu, desktop, task and hand-raise events to
 * the presenter or to dialogs. initView sets up the views and the adapter, then asks the presenter
 * for the menus. The result comes back through queryCallBackupdateAdapter, which reads
 * MenuToolManager's shared menu state to choose between a status view and the menu items. Tapping
 * that status view re-fetches the menu when the state is empty or failed, and the result goes
 * through the same callback. onMsgEvent branches on string tags, and a desktop switch changes the
 * adapter's tool set and whether the broadcast row is shown.
 */
package com.xh.desktop.ui.impl;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.UserVipConfig;
import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.desktop.presenter.impl.FunctionLeftChildToolsPresenter;
import com.xh.desktop.ui.IFunctionLeftChildToolsView;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomLeftContentAdapter;
import com.xh.smartclasstch.startpage.manager.MenuToolManager;
import com.xh.tea.manager.DialogFragmentManager;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.List;

/**
 * 教学工具部分真正显示的Fragment
 */

public class FunctionLeftChildToolsFragment extends BaseFragment<IFunctionLeftChildToolsView, FunctionLeftChildToolsPresenter> implements IFunctionLeftChildToolsView {
    private RecyclerView recycleList;
    private RelativeLayout rlBroadCast;
    private ClassRoomLeftContentAdapter classRoomLeftContentAdapter = null;

    /**
     * Inflated once in initView and reused as the adapter's empty view for the loading, failed and
     * empty states; only stateTv's text changes between them.
     */
    private View menuStateView;
    private TextView stateTv;
    private SwitchCompat switchCompat;
    private TextView tvisOpen;

    @Override
    protected void getBundleData() {

    }

    @Override
    public int layoutId() {
        return R.layout.teacher_menu_tool_layout;
    }

    @Override
    public void initView() {
        switchCompat = generateFindViewById(R.id.switchCompat);
        tvisOpen = generateFindViewById(R.id.tvisOpen);
        // Only the selected state of tvisOpen follows the switch, so its selector styling tracks
        // it; the checked value is not stored in this class.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tvisOpen.setSelected(isChecked);
        });
        this.rlBroadCast = generateFindViewById(R.id.rlBroadCast);
        this.recycleList = generateFindViewById(R.id.recycleList);
        // The adapter starts with no data, and items arrive later through
        // queryCallBackupdateAdapter.
        classRoomLeftContentAdapter = new ClassRoomLeftContentAdapter(null);
        recycleList.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleList.setAdapter(classRoomLeftContentAdapter);

        // Inflated with no parent so the adapter can attach it as its empty view later.
        menuStateView = View.inflate(getActivity(), R.layout.menu_tool_state_layout, null);
        stateTv = menuStateView.findViewById(R.id.tv_state);
        stateTv.setOnClickListener(v -> {
            // Repeated quick taps are dropped so two reloads are not started back to back.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            LogUtils.e("cb", "点击了!!");
            int menuState = MenuToolManager.getMenuState();
            // 加载失败或菜单为空时，点击重新拉取菜单
            if (menuState == MenuToolManager.MENU_EMPTY || menuState == MenuToolManager.MENU_FILED) {
                // Only onSuccess is overridden, so a reload result is handled by the same method
                // as the presenter's first query.
                MenuToolManager.getMenuTool(new MenuToolManager.OnMenuListener() {
                    @Override
                    protected void onSuccess(List<MenuDetail> mData) {
                        queryCallBackupdateAdapter(mData);
                    }
                });
            }
        });


        // This call comes last because the callback uses stateTv, menuStateView and the adapter,
        // which are all assigned above.
        presenter.queryAllMenus();

    }


    @Override
    public FunctionLeftChildToolsPresenter initPresenter() {
        return new FunctionLeftChildToolsPresenter(this);
    }

    /**
     * 事件处理，包括教学工具的点击事件
     */
    @Override
    public void onMsgEvent(String msgTag, Object object) {
        super.onMsgEvent(msgTag, object);
        //点击了左侧侧边栏
        if (msgTag.equals("left_menu_item_click")) {
            // Clicks are ignored when offline or when they follow another click too quickly.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            MenuDetail menuDetail = (MenuDetail) object;
            // The tool type is narrowed to int, and the presenter uses this number to choose which
            // tool to open.
            int type = (int) menuDetail.getToolType();
            /** 点击了教学工具的某一个按钮，则根据type的值判断 打开哪一个按钮 */

            //本地和远端 直接根据这里的类型，跳转对应教学工具
            presenter.processingBusiness(type, getFragmentManager(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), "", menuDetail.isCurrentDeskIsBegin());
            //桌面切换
        } else if (msgTag.equals("main_desktop_current_position")) {
            try {
                // object is the pager position: 0 selects the prepare-desktop tools and any other
                // value selects the begin-desktop tools; an object that is not an Integer throws
                // and is caught below.
                if ((int) object == 0){
                    classRoomLeftContentAdapter.prepareDesktopInitTools();
                    rlBroadCast.setVisibility(View.INVISIBLE);
                }else {
                    classRoomLeftContentAdapter.beginDesktopInitTools();
                    // The broadcast row is hidden first and then shown only for VIP users, so it
                    // is visible only off position 0 with a VIP account.
                    rlBroadCast.setVisibility(View.INVISIBLE);
                    if (UserVipConfig.getInstance().isVipUser()){
                        rlBroadCast.setVisibility(View.VISIBLE);
                    }
                }
                // Called after the tool set is chosen, on both branches.
                classRoomLeftContentAdapter.deskTopHasChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //右侧列表点击事件
        } else if (msgTag.equals("classroom_task_operation")) {
            if (getHasNoNetWorkStatus()) {
                return;
            }
            TaskDetail taskDetail = (TaskDetail) object;
            String taskId = taskDetail.getTaskId();
            // Modes outside 0 to 4 leave toolType at 0; for example, mode 2 gives 7 and mode 4
            // gives 18.
            int toolType = 0;

            // 学校端上传的任务，type为0
            int taskCreateMode = taskDetail.getTaskCreateMode();
            if (taskCreateMode == 0) {
                toolType = 5;
            }
            // 云端任务
            else if (taskCreateMode == 1) {
                toolType = 6;
                //分组任务
            } else if (taskCreateMode == 2) {
                toolType = 7;
            }else if (taskCreateMode == 3) {
                toolType = 12;
            } else if (taskCreateMode == 4) {
                toolType = 18;
            }
            boolean currentDeskIsBegin = taskDetail.isFromPrepareDeskTop();
            presenter.processingBusiness(toolType, getFragmentManager(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), taskId, currentDeskIsBegin);
        } else if (msgTag.equals("teacher_hand_up_action")) {
            if (getHasNoNetWorkStatus()) {
                return;
            }
            DialogFragmentManager.getInstance().showCreateRaiseHandDialog();
            // Records a collection event with code 9 after the raise-hand dialog opens.
            DataCollectionHelper.setBury(9, true);
        }
    }

    @Override
    public void queryCallBackupdateAdapter(List<MenuDetail> mData) {
        // The branch depends on MenuToolManager's state and not on mData, so mData is used only in
        // the success case.
        int menuState = MenuToolManager.getMenuState();
        // Any state not listed here leaves the adapter unchanged.
        switch (menuState) {
            case MenuToolManager.MENU_FILED:
            case MenuToolManager.MENU_LOADING:
            case MenuToolManager.MENU_EMPTY:
                // These three states share one body, so the text is chosen here. Loading shows the
                // loading text; failed and empty show the tap-to-reload prompt handled in initView.
                if (menuState == MenuToolManager.MENU_LOADING) {
                    stateTv.setText("正在加载中");
                } else if (menuState == MenuToolManager.MENU_EMPTY || menuState == MenuToolManager.MENU_FILED) {
                    stateTv.setText("点击重新加载");
                }
                // The adapter shows menuStateView while its list is empty.
                classRoomLeftContentAdapter.setEmptyView(menuStateView);
                break;
            case MenuToolManager.MENU_SUCCESS:
                LogUtils.e("cb", "menu成功了直接加载本地数据");
                // Replaces the whole list with the fetched menus.
                classRoomLeftContentAdapter.setNewData(mData);
                break;
        }

    }

    @Override
    public RelativeLayout getRlBroadCast(){
        return rlBroadCast;
    }

}
