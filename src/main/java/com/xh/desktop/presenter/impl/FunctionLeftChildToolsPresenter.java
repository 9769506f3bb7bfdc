package com.xh.desktop.presenter.impl;

import androidx.fragment.app.FragmentManager;

import com.xh.business_module.dbhelper.MenuDetailDaoHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.desktop.ui.IFunctionLeftChildToolsView;
import com.xh.smartclasstch.startpage.manager.MenuToolManager;
import com.xh.xhcore.common.base.XhBasePresenter;

public class FunctionLeftChildToolsPresenter extends XhBasePresenter<IFunctionLeftChildToolsView> {
    private static final String TAG = "FunctionLeftChildTools";
    private final IFunctionLeftChildToolsView view;
    private final Runnable queryTask = this::queryAllMenus;

    public FunctionLeftChildToolsPresenter(IFunctionLeftChildToolsView view) {
        this.view = view;
    }

    /**
     * 读取缓存的工具菜单；启动页的菜单请求还没结束时，结束后再回调一次
     */
    public void queryAllMenus() {
        if (mView == null) {
            return;
        }
        view.queryCallBackupdateAdapter(MenuDetailDaoHelper.getInstance().queryAll());
        if (MenuToolManager.getMenuState() == MenuToolManager.MENU_LOADING) {
            Utils.sHandler.postDelayed(queryTask, 500);
        }
    }

    /**
     * 打开 toolType 对应的教学工具（课堂桌面功能，后续实现）
     */
    public void processingBusiness(int toolType, FragmentManager fragmentManager, String desktopId, String taskId, boolean currentDeskIsBegin) {
        HLog.d(TAG, "processingBusiness toolType=" + toolType + " desktopId=" + desktopId + " taskId=" + taskId + " begin=" + currentDeskIsBegin);
    }
}
