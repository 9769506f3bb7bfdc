/*
 * Drives the settings page: a row of local on/off settings saved in XHSPUtil under KEYS, plus a
 * classroom's small-class mode kept on the server. The constructor requests the current
 * classroom's edit info and, on code 200, broadcasts it as "get_classroom_detail_editinfo".
 * setClassDetailBean applies a received detail's mode to DivisionClassManager and recolours the
 * switch. setContentText and setSwitchButton must both run before onCheckChanged, which indexes
 * both arrays by switch position.
 */
package com.xh.smartclasstch.setting.presenter.impl;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassDetailResponseBean;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.http.TeaResBean;
import com.xh.smartclasstch.setting.ISettingView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 设置页：开关状态存本地，小班化切换走服务端
 */
public class SettingPresenter extends XhBasePresenter<ISettingView> {
    /** 与 setContentText / setSwitchButton 的参数顺序一致 */
    private static final String[] KEYS = {"setting_note", "setting_voice", "setting_photo", "setting_hang_up", "setting_leave",
            "setting_sign_camera", "setting_crop_screen", "setting_class_evaluate", "setting_exit_tip", "setting_emoji",
            "setting_materials_praise", "setting_red_green"};
    private final ISettingView view;
    /**
     * texts[i] and switches[i] both belong to KEYS[i]; both arrays stay null until their setters
     * run.
     */
    private TextView[] texts;
    private SwitchCompat[] switches;
    /**
     * Null until setClassDetailBean runs; in that case updateClassMode falls back to
     * ClassRoomConfig's classroom id.
     */
    private ClassDetailResponseBean classDetailBean;

    public SettingPresenter(ISettingView view) {
        this.view = view;
        // 当前课堂的详情，经消息 get_classroom_detail_editinfo 交给页面
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/classroom/editinfo",
                TeaResBean.params("classroomId", ClassRoomConfig.getInstance().getClassRoomId()), new BaseRequestCallBack<ClassDetailResponseBean>() {
                    @Override
                    public void successCallBack(ClassDetailResponseBean bean) {
                        // Replies with a code other than 200 are dropped without a log; only
                        // transport failures are logged.
                        if (bean.getCode() == 200) {
                            ContextMessage.sendMsg("get_classroom_detail_editinfo", bean);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("SettingPresenter", "classroom detail failed " + code + " " + msg);
                    }
                });
    }

    private static boolean isOn(int index) {
        // A setting never saved reads as off. index must be below KEYS.length (12), or the array
        // access throws.
        return XHSPUtil.get(KEYS[index], false);
    }

    public void setContentText(TextView... textViews) {
        texts = textViews;
        for (int i = 0; i < texts.length; i++) {
            // The i-th text view is coloured from KEYS[i], so the first one follows
            // "setting_note".
            setTvColor(texts[i], isOn(i));
        }
    }

    public void setSwitchButton(SwitchCompat... switchCompats) {
        switches = switchCompats;
        for (int i = 0; i < switches.length; i++) {
            // Switch i starts from the saved value of KEYS[i].
            switches[i].setChecked(isOn(i));
        }
    }

    public void setTvColor(TextView textView, boolean isOn) {
        // On uses comm_btn_menu_text_color and off uses color_aaaaaa.
        textView.setTextColor(Utils.getColor(isOn ? R.color.comm_btn_menu_text_color : R.color.color_aaaaaa));
    }

    public void setClassDetailBean(ClassDetailResponseBean bean) {
        classDetailBean = bean;
        // bean.getData() must be non-null. The mode is written before isSmallClass is read, so the
        // recolour reflects this detail.
        DivisionClassManager.getInstance().setClassroomMode(bean.getData().getClassroomMode());
        if (mView != null) {
            view.changeSwitchColor(DivisionClassManager.getInstance().isSmallClass(), true);
        }
    }

    /** 只有用户的操作会走到这里：保存并刷新文字颜色 */
    public void onCheckChanged(CompoundButton button, boolean isChecked) {
        // Matches by identity, so a button that is not in switches changes nothing.
        for (int i = 0; i < switches.length; i++) {
            if (switches[i] == button) {
                XHSPUtil.put(KEYS[i], isChecked);
                // texts must have at least as many entries as switches, or this throws for the
                // later switches.
                setTvColor(texts[i], isChecked);
            }
        }
    }

    /**
     * 切换当前课堂（收到的课堂详情，否则为正在进行的课堂）的小班化模式；失败时恢复开关
     */
    public void updateClassMode(boolean smallClass) {
        // Small class is sent as mode 1 and normal as mode 0.
        int mode = smallClass ? 1 : 0;
        String classroomId = classDetailBean != null ? classDetailBean.getData().getClassroomId() : ClassRoomConfig.getInstance().getClassRoomId();
        TeaResBean.request(HttpRequest.RequestMethod.POST, "/api/v1/classroom/mode", TeaResBean.params("classroomId", classroomId, "classroomMode", mode), (bean, code, msg) -> {
            // Hides the shared progress dialog on either outcome.
            CommonDialogHelper.getInstance().hideProgress();
            if (bean == null) {
                // Falls back to "切换失败" when the reply has no message.
                ToastUtils.showShort(msg == null ? "切换失败" : msg);
            } else {
                // The local mode changes only after the server accepts it.
                DivisionClassManager.getInstance().setClassroomMode(mode);
            }
            if (mView != null) {
                // On failure the view gets the opposite of the request (the previous state) with
                // flag true; on success it gets the requested state with flag false.
                view.changeSwitchColor(bean == null ? !smallClass : smallClass, bean == null);
            }
        });
    }
}
