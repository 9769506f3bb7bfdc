/*
 * Sends personal-center settings to the business server through TeaResBean.request and reports the
 * results to the IPersonalCenterView passed to the constructor. Permission switches are read and
 * written on one shared path, while agent mode and nickname each post to their own path. Agent
 * mode and nickname are stored locally on success even when the page has detached. Every view call
 * is guarded by a check on mView, the base presenter's attached view.
 */
package com.xh.smartclasstch.personalcenter.presenter.impl;

import com.xh.authority.AppPermissionManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.smartclasstch.http.TeaResBean;
import com.xh.smartclasstch.personalcenter.ui.IPersonalCenterView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 个人中心：课堂控制权限、智能助理模式、备注，均存服务端
 */
public class PersonalCenterPresenter extends XhBasePresenter<IPersonalCenterView> {
    private static final String PERMISSION_PATH = "/api/v1/teacher/control/permission";
    /**
     * Callbacks test mView to see whether the page is still attached, but they call through this
     * field.
     */
    private final IPersonalCenterView view;

    public PersonalCenterPresenter(IPersonalCenterView view) {
        this.view = view;
    }

    /** 应答 data 为 [{code, enable}]，逐个回调 */
    public void getUserDefaultClassPermission() {
        TeaResBean.request(HttpRequest.RequestMethod.GET, PERMISSION_PATH, null, (bean, code, msg) -> {
            if (mView == null) {
                return;
            }
            // A failed reply, or one without data, yields no array, and the toast then shows the
            // reply's message.
            Permission[] permissions = bean == null ? null : bean.getData(Permission[].class);
            if (permissions == null) {
                ToastUtils.showShort(msg);
                return;
            }
            // Makes one view callback per entry: [{code:1,enable:true},{code:2,enable:false}]
            // calls callBackPermission(1,true) and then callBackPermission(2,false).
            for (Permission permission : permissions) {
                view.callBackPermission(permission.code, permission.enable);
            }
        });
    }

    /** 失败时把开关恢复原状 */
    public void modifyPersonCenterControlAuth(int permissionCode, boolean enable) {
        TeaResBean.request(HttpRequest.RequestMethod.POST, PERMISSION_PATH, TeaResBean.params("code", permissionCode, "enable", enable), (bean, code, msg) -> {
            if (bean == null) {
                ToastUtils.showShort(msg);
            }
            if (mView != null) {
                // On failure the view receives the opposite of the requested value, so a switch
                // the user just turned on is set back to off.
                view.callBackPermission(permissionCode, bean == null ? !enable : enable);
            }
        });
    }

    /** agentMode：0 关闭，1 男声，2 女声 */
    public void changeAgentMode(int agentMode, int checkedId) {
        TeaResBean.request(HttpRequest.RequestMethod.POST, "/api/v1/teacher/agent/mode", TeaResBean.params("agentMode", agentMode), (bean, code, msg) -> {
            if (bean != null) {
                // Stored before the mView check, so AppPermissionManager keeps the accepted mode
                // even if the page has gone.
                AppPermissionManager.getInstance().setAgentMode(agentMode);
            }
            if (mView == null) {
                return;
            }
            if (bean == null) {
                ToastUtils.showShort(msg);
                // Failure asks the view to reset its mode choice. Success hands back checkedId,
                // the selection the caller passed in.
                view.resetAgentMode();
            } else {
                view.changeAgentModeSuccess(checkedId);
            }
        });
    }

    public void updateNickName(String nickName) {
        TeaResBean.request(HttpRequest.RequestMethod.POST, "/api/v1/teacher/nickname", TeaResBean.params("nickName", nickName), (bean, code, msg) -> {
            if (bean == null) {
                ToastUtils.showShort(msg);
                return;
            }
            // The local nickname changes only after the server accepts it.
            ClassRoomConfig.getInstance().setNickName(nickName);
            if (mView != null) {
                view.updateSuccess();
            }
        });
    }

    /**
     * Gson target for one permission entry; its field names must match the reply keys code and
     * enable.
     */
    static class Permission {
        int code;
        boolean enable;
    }
}
