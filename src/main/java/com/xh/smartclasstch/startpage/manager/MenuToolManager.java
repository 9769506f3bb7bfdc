/*
 * Loads the right-hand tool menu from the server and records the outcome in one static menuState,
 * which is shared by every caller and read through getMenuState. getMenuTool shows a progress
 * dialog, marks the state as loading and sends a GET request for app type 3. Its callback hides
 * the dialog and sets the state to success, empty or failed. A tool list is cached through the DAO
 * helper and passed to the optional listener only when it has at least one entry. Empty and failed
 * results never reach the listener.
 */
package com.xh.smartclasstch.startpage.manager;

import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.MenuToolBean;
import com.xh.business_module.dbhelper.MenuDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.List;
import java.util.Locale;

/**
 * @desc 菜单管理类
 */

public final class MenuToolManager {


    public static final int MENU_FILED = 0;//加载失败
    public static final int MENU_LOADING = 1;//正在加载
    public static final int MENU_SUCCESS = 2;//加载完成
    public static final int MENU_EMPTY = 3;//空

    /**
     * -1 matches none of the four constants, so callers can tell "never requested" apart from
     * every result. Because the field is static, each call overwrites what the previous call left.
     */
    private static int menuState = -1;//-1代表未加载

    public static int getMenuState() {
        return menuState;
    }


    /**
     * Fetches the tool menu, caches it and reports it; menuState is left unchanged if the early
     * return below is taken.
     */
    public static void getMenuTool(final OnMenuListener listener) {
        //如果是批改中心，就直接return
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
            HLog.d("MenuToolManager", "批改中心、无需右侧工具");
            return;
        }
        // The app type is fixed at 3, so the path becomes /api/v1/tool/appType/3.
        final String url = String.format(Locale.getDefault(), "/api/v1/tool/appType/%d", 3);
        LogUtils.e("cb", "数据url是:" + url);
        CommonDialogHelper.getInstance().showProgress(false);
        // The state is set before the request is sent, so getMenuState reports loading while the
        // request is in flight.
        menuState = MENU_LOADING;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<MenuToolBean>() {
            @Override
            public void successCallBack(MenuToolBean bean) {
                CommonDialogHelper.getInstance().hideProgress();
                // A delivered response can still carry a business error. Any code other than 200
                // goes through failedCallBack and gets the same FAILED state and toast.
                if (bean.getCode() == 200) {
                    MenuToolBean.DataBean data = bean.getData();
                    if (data != null) {
                        List<MenuDetail> secondClassList = data.getTools();
                        // A null or empty list marks EMPTY without calling the listener, so a
                        // caller waiting on onSuccess hears nothing.
                        if (secondClassList != null && secondClassList.size() > 0) {
                            MenuDetailDaoHelper.getInstance().insert(secondClassList);//获取的数据直接进行缓存
                            menuState = MENU_SUCCESS ;
                            // The listener is optional; StartPageActivity passes null and relies
                            // only on the cache and the state.
                            if (listener != null) {
                                listener.onSuccess(secondClassList);
                            }
                        } else {
                            menuState = MENU_EMPTY;
                        }
                    } else {
                        menuState = MENU_EMPTY;
                        HLog.d("startPageMode", "请求数据为null了");
                    }
                } else {
                    failedCallBack(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // The dialog is hidden here as well as on success, so the progress opened in
                // getMenuTool closes either way.
                CommonDialogHelper.getInstance().hideProgress();
                menuState = MENU_FILED;
                ToastUtils.showShort("code:" + code + "msg:" + msg);
            }
        });
    }

    /**
     * Only the success path is reported through this class; there is no failure or empty hook.
     */
    public static abstract class OnMenuListener {
        protected abstract void onSuccess(List<MenuDetail> secondClassList);
    }
}
