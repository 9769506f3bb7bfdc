/*
 * Presenter for the left tool panel: it loads the cached menu list into the view and dispatches a
 * tapped tool by its type. queryAllMenus pushes the cached menus to the view. While
 * MenuToolManager still reports MENU_LOADING, it schedules itself again through the single
 * queryTask runnable, so the view is refreshed once more after loading ends.
 */
package com.xh.desktop.presenter.impl;

import androidx.fragment.app.FragmentManager;

import com.xh.business_module.dbhelper.MenuDetailDaoHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.desktop.ui.impl.resourcelayout.ClassResourcePptDialog;
import com.xh.desktop.ui.IFunctionLeftChildToolsView;
import com.xh.smartclasstch.startpage.manager.MenuToolManager;
import com.xh.xhcore.common.base.XhBasePresenter;

public class FunctionLeftChildToolsPresenter extends XhBasePresenter<IFunctionLeftChildToolsView> {
    private static final String TAG = "FunctionLeftChildTools";
    // 工具类型与其生成的任务类型相同: 8 课件(PPT资源), 9 举手
    public static final int TOOL_PPT_RESOURCE = 8;
    public static final int TOOL_HAND_UP = 9;
    private final IFunctionLeftChildToolsView view;
    private final Runnable queryTask = this::queryAllMenus;

    public FunctionLeftChildToolsPresenter(IFunctionLeftChildToolsView view) {
        this.view = view;
    }

    /**
     * 读取缓存的工具菜单；启动页的菜单请求还没结束时，结束后再回调一次
     */
    public void queryAllMenus() {
        // Returns early while mView is null, which also ends any pending poll chain.
        if (mView == null) {
            return;
        }
        view.queryCallBackupdateAdapter(MenuDetailDaoHelper.getInstance().queryAll());
        if (MenuToolManager.getMenuState() == MenuToolManager.MENU_LOADING) {
            // Polls every 500 ms; the first run that sees loading finished updates the view and
            // stops rescheduling.
            Utils.sHandler.postDelayed(queryTask, 500);
        }
    }

    /**
     * 打开 toolType 对应的教学工具；本应用没有的工具提示升级
     */
    public void processingBusiness(int toolType, FragmentManager fragmentManager, String desktopId, String taskId, boolean currentDeskIsBegin) {
        HLog.d(TAG, "processingBusiness toolType=" + toolType + " desktopId=" + desktopId + " taskId=" + taskId + " begin=" + currentDeskIsBegin);
        if (toolType == TOOL_PPT_RESOURCE) {
            new ClassResourcePptDialog().show(fragmentManager, "ClassResourcePptDialog");
        } else if (toolType == TOOL_HAND_UP) {
            // Hand-up is sent through ContextMessage and delivered on the main thread to whichever
            // listener handles it.
            ContextMessage.sendMsg("teacher_hand_up_action", null);
        } else {
            ToastUtils.showShort("暂不支持该工具,请升级客户端");
        }
    }
}
