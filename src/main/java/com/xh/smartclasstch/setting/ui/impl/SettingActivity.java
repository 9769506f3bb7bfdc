/*
 * Settings screen for classroom features. It looks up each feature's label and switch, hands them
 * to SettingPresenter to fill in text and state, then hides or shows rows depending on which app
 * variant RoleJudgmentHelper reports. A toggle reaches the presenter only when the switch was
 * physically pressed, so setChecked calls made in code do not loop back. The small-class switch
 * has its own path through presenter.updateClassMode, and the presenter calls back through the
 * ISettingView methods to detach or reattach a listener and recolor the small-class label. A
 * voice-permission popup edits entries from SignTeaVoiceManager, and any closed entries are
 * summarized under the voice-setting row.
 */
package com.xh.smartclasstch.setting.ui.impl;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.responsebean.ClassDetailResponseBean;
import com.xh.signtip.SignTeaVoiceManager;
import com.xh.signtip.bean.VoicePermissionBean;
import com.xh.signtip.popup.VoicePermissionPopup;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.setting.ISettingView;
import com.xh.smartclasstch.setting.presenter.impl.SettingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the OnCheckedChangeListener for most switches, so one callback forwards
 * all of those toggles to the presenter.
 */
public class SettingActivity extends BaseActivity<ISettingView, SettingPresenter> implements ISettingView, CompoundButton.OnCheckedChangeListener {

    private View ivBack;
    private LinearLayout llVoiceSetting;

    private TextView tvNote;
    private SwitchCompat switchNote;

    private View llVoice;
    private TextView tvVoice;
    private SwitchCompat switchVoice;

    private TextView tvPhoto;
    private SwitchCompat switchPhoto;

    private View llRecordProgress;
    private View llSimpleCamera;
    /**
     * Rows whose visibility decides whether the divider viewLine2 is shown; the list is filled at
     * the end of initView, after the variant checks have set each row's visibility.
     */
    private List<View> secondViewGroup;
    private TextView tvVoiceInfo;
    private TextView tvVoiceInfoClose;
    private View viewLine2;

    @Override
    public SettingPresenter initPresenter() {
        // The presenter is built around this view, so its callbacks such as changeSwitchColor land
        // on this activity.
        return new SettingPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    // 云课堂：举手， 请假，签到签退
    // 一体机摄像头控制
    private View llHangUp;
    private TextView tvHangUp;
    private View tvHandUpTip;
    private SwitchCompat switchHangUp;

    private View llLeave;
    private TextView tvLeave;
    private SwitchCompat switchLeave;

    private View llSignCamera;
    private TextView tvSignCamera;
    private SwitchCompat switchSignCamera;

    // 切换小班模式
    private View llSmallClass;
    private TextView tvSmallClass;
    private SwitchCompat switchSmallClass;


    // 课堂评价
    private View llClassEvaluate;
    private TextView tvClassEvaluate;
    private SwitchCompat switchClassEvaluate;

    // 实时窗口截屏
    private View llCropScreen;
    private TextView tvCropScreen;
    private SwitchCompat switchCropScreen;

    // 退出接收提示
    private View llExitTip;
    private TextView tvExitTip;
    private SwitchCompat switchExitTip;

    // 是否可发课件表情
    private View llEmoji;
    private SwitchCompat switchEmoji;
    private TextView tvEmoji;

    // 是否可以点赞
    private View llMaterialsPraise;
    private TextView tvMaterialsPraise;
    private SwitchCompat switchMaterialsPraise;


    // 是否可以显示红绿牌
    private View llRedGreen;
    private TextView tvRedGreen;
    private SwitchCompat switchRedGreen;

    @Override
    public void initView() {
        ivBack = generateFindViewById(R.id.iv_back);

        tvNote = generateFindViewById(R.id.tv_note_tip);
        switchNote = generateFindViewById(R.id.switch_note);

        tvVoice = generateFindViewById(R.id.tv_voice_tip);
        switchVoice = generateFindViewById(R.id.switch_voice);

        tvPhoto = generateFindViewById(R.id.tv_photo_tip);
        switchPhoto = generateFindViewById(R.id.switch_photo);

        // 简易节课录制
        llSimpleCamera = generateFindViewById(R.id.ll_simple_camera);
        //进度条显示
        llRecordProgress = generateFindViewById(R.id.ll_record_progress);
        llVoiceSetting = generateFindViewById(R.id.ll_voice_setting);
        tvVoiceInfo = generateFindViewById(R.id.tv_voice_info);
        tvVoiceInfoClose = generateFindViewById(R.id.tv_voice_info_close);
        viewLine2 = generateFindViewById(R.id.view_line2);



        llVoice = generateFindViewById(R.id.ll_voice);

        llHangUp = generateFindViewById(R.id.ll_hang_up);
        tvHangUp = generateFindViewById(R.id.tv_hang_up);
        tvHandUpTip = generateFindViewById(R.id.tv_hand_up_tip);
        switchHangUp = generateFindViewById(R.id.switch_hang_up);

        llLeave = generateFindViewById(R.id.ll_leave);
        switchLeave = generateFindViewById(R.id.switch_leave);
        tvLeave = generateFindViewById(R.id.tv_leave);

        llSignCamera = generateFindViewById(R.id.ll_sign_camera);
        tvSignCamera = generateFindViewById(R.id.tv_sign_camera);
        switchSignCamera = generateFindViewById(R.id.switch_sign_camera);

        llSmallClass = generateFindViewById(R.id.ll_small_class);
        tvSmallClass = generateFindViewById(R.id.tv_small_class);
        switchSmallClass = generateFindViewById(R.id.switch_small_class);

        llClassEvaluate = generateFindViewById(R.id.ll_class_evaluate);
        tvClassEvaluate = generateFindViewById(R.id.tv_class_evaluate);
        switchClassEvaluate = generateFindViewById(R.id.switch_class_evaluate);

        llCropScreen = generateFindViewById(R.id.ll_screen);
        tvCropScreen = generateFindViewById(R.id.tv_screen);
        switchCropScreen = generateFindViewById(R.id.switch_screen);

        llExitTip = generateFindViewById(R.id.ll_exit_tip);
        tvExitTip = generateFindViewById(R.id.tv_exit_tip);
        switchExitTip = generateFindViewById(R.id.switch_exit_tip);

        llEmoji = generateFindViewById(R.id.ll_emoji);
        tvEmoji = generateFindViewById(R.id.tv_emoji);
        switchEmoji = generateFindViewById(R.id.switch_emoji);

        llMaterialsPraise = generateFindViewById(R.id.ll_materials_praise);
        tvMaterialsPraise = generateFindViewById(R.id.tv_materilas_praise);
        switchMaterialsPraise = generateFindViewById(R.id.switch_materilas_praise);

        llRedGreen = generateFindViewById(R.id.ll_red_green);
        tvRedGreen = generateFindViewById(R.id.tv_red_green);
        switchRedGreen = generateFindViewById(R.id.switch_red_green);

        // Both calls pass views in the same feature order (note, voice, photo, hang up, leave,
        // sign camera, crop screen, evaluate, exit tip, emoji, praise, red-green); keep the two
        // lists aligned when adding a feature.
        presenter.setContentText(tvNote, tvVoice, tvPhoto, tvHangUp, tvLeave, tvSignCamera, tvCropScreen, tvClassEvaluate, tvExitTip, tvEmoji, tvMaterialsPraise, tvRedGreen);
        presenter.setSwitchButton(switchNote, switchVoice, switchPhoto, switchHangUp, switchLeave,
                switchSignCamera, switchCropScreen, switchClassEvaluate, switchExitTip, switchEmoji, switchMaterialsPraise, switchRedGreen);

        // The small-class label and switch are set straight from DivisionClassManager rather than
        // through the presenter; this setChecked fires no listener because initListener has not
        // run yet.
        presenter.setTvColor(tvSmallClass, DivisionClassManager.getInstance().isSmallClass());
        switchSmallClass.setChecked(DivisionClassManager.getInstance().isSmallClass());

        // The variant checks run before the divider check, so checkToLineVisibility sees the final
        // visibility of the record-progress and voice-setting rows.
        if (RoleJudgmentHelper.getInstance().isLianYunKeApp()) {
            //显示进度条
           llRecordProgress.setVisibility(View.VISIBLE);
            llLeave.setVisibility(View.VISIBLE);
            tvHandUpTip.setVisibility(View.VISIBLE);
            llSignCamera.setVisibility(View.VISIBLE);
            llVoiceSetting.setVisibility(View.VISIBLE);
            llExitTip.setVisibility(View.GONE);
        }

        // This block runs after the one above, so if both checks were true its GONE values would
        // win, e.g. llSignCamera would end GONE.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            llSimpleCamera.setVisibility(View.GONE);
            llSignCamera.setVisibility(View.GONE);
            llLeave.setVisibility(View.GONE);
            llHangUp.setVisibility(View.GONE);
            llSmallClass.setVisibility(View.GONE);
            llEmoji.setVisibility(View.GONE);
            llVoiceSetting.setVisibility(View.VISIBLE);
            llClassEvaluate.setVisibility(View.GONE);
            llExitTip.setVisibility(View.GONE);
            llMaterialsPraise.setVisibility(View.GONE);
            llRedGreen.setVisibility(View.GONE);
        }

        initListener();

        secondViewGroup = new ArrayList<>();
        secondViewGroup.add(llRecordProgress);
        secondViewGroup.add(llVoiceSetting);

        checkToLineVisibility(viewLine2, secondViewGroup);

        // Shows the initial summary of closed voice entries; the popup later re-runs
        // setVoiceCloseInfo through its item-changed listener.
        setVoiceCloseInfo(SignTeaVoiceManager.getInstance().getVoicePermissionBeanList());
    }



    private void initListener() {
        ivBack.setOnClickListener(v -> finish());

        switchNote.setOnCheckedChangeListener(this);

        switchVoice.setOnCheckedChangeListener(this);

        switchPhoto.setOnCheckedChangeListener(this);

        switchHangUp.setOnCheckedChangeListener(this);

        switchLeave.setOnCheckedChangeListener(this);

        switchSignCamera.setOnCheckedChangeListener(this);

        switchCropScreen.setOnCheckedChangeListener(this);

        switchEmoji.setOnCheckedChangeListener(this);

        switchExitTip.setOnCheckedChangeListener(this);

        switchMaterialsPraise.setOnCheckedChangeListener(this);

        switchRedGreen.setOnCheckedChangeListener(this);

        // The record-status dialog is attached to AppManager's current activity rather than to
        // this reference directly.
        llRecordProgress.setOnClickListener(v -> {
           ScreenRecordManager.getInstance().showRecordStatusDialog(AppManager.getAppManager().currentActivity());

        });

        // The small-class switch keeps a separate listener: only a user press opens the progress
        // dialog and asks the presenter to change class mode, and presenter code can then report
        // back through changeSwitchColor.
        switchSmallClass.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!compoundButton.isPressed()) {
                return;
            }
            CommonDialogHelper.getInstance().showProgress(false);
            presenter.updateClassMode(isChecked);
        });

        switchClassEvaluate.setOnCheckedChangeListener(this);

        llVoiceSetting.setOnClickListener(v -> {
            // Rapid repeat taps are dropped here, so a double tap does not build the popup twice.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            showVoicePermissionPopup();
        });
    }

    /**
     * At most one popup is kept; it is replaced on each open and dismissed in onMyDestroy if still
     * showing.
     */
    private VoicePermissionPopup mVoicePermissionPopup;

    private void showVoicePermissionPopup() {
        // A popup that is already showing is dismissed before a new one is built from the current
        // permission list, so two never overlap.
        if (mVoicePermissionPopup != null && mVoicePermissionPopup.isShowing()) {
            mVoicePermissionPopup.dismiss();
        }
        mVoicePermissionPopup = new VoicePermissionPopup(this, SignTeaVoiceManager.getInstance().getVoicePermissionBeanList());
        // Each item change in the popup passes its list back to setVoiceCloseInfo, so the summary
        // line follows the user's edits.
        mVoicePermissionPopup.setOnItemChangedListener(this::setVoiceCloseInfo);
        mVoicePermissionPopup.show(getContentView(), llVoiceSetting);
    }

    /**
     * A null list or a list with no closed entries hides both text views; otherwise the desktop
     * names of closed entries are joined with '、'. Example: A open, B closed, C closed gives
     * "B、C".
     */
    private void setVoiceCloseInfo(List<VoicePermissionBean> list) {
        if (list != null) {
            List<VoicePermissionBean> closeList = new ArrayList<>();
            for (VoicePermissionBean voicePermissionBean : list) {
                if (!voicePermissionBean.isOpen()) {
                    closeList.add(voicePermissionBean);
                }
            }
            if (closeList.size() > 0) {
                tvVoiceInfo.setVisibility(View.VISIBLE);
                tvVoiceInfoClose.setVisibility(View.VISIBLE);
                String info = "";
                for (int i = 0; i < closeList.size(); i++) {
                    info = info + closeList.get(i).getDesktopName();
                    // The separator goes after every name except the last, so one closed entry
                    // shows just its name.
                    if (i != closeList.size() - 1) {
                        info =  info + "、";
                    }
                }
                tvVoiceInfo.setText(info);
            } else {
                tvVoiceInfo.setVisibility(View.GONE);
                tvVoiceInfoClose.setVisibility(View.GONE);
            }
        } else {
            tvVoiceInfo.setVisibility(View.GONE);
            tvVoiceInfoClose.setVisibility(View.GONE);
        }
    }

    /**
     * 根据第二行列表的显示情况   决定横线控件是否显示
     */
    private void checkToLineVisibility(View view, List<View> list) {
        // The divider shows if at least one row is VISIBLE; INVISIBLE and GONE both count as
        // hidden, so with both rows GONE the divider is GONE.
        boolean isAnyVisible = false;
        for (View v : list) {
            if (v.getVisibility() == View.VISIBLE) {
                isAnyVisible = true;
                break;
            }
        }

        view.setVisibility(isAnyVisible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onMsgEvent(String type, Object value) {
        super.onMsgEvent(type, value);
        // Only the classroom-detail event is handled. The value is cast without a type check, so
        // it must be a ClassDetailResponseBean, and a bean whose data is null is ignored.
        switch (type) {
            case "get_classroom_detail_editinfo":
                if (value != null) {
                    ClassDetailResponseBean classDetailResponseBean = (ClassDetailResponseBean) value;
                    if (classDetailResponseBean.getData() != null) {
                        presenter.setClassDetailBean(classDetailResponseBean);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed filters out changes made in code by setChecked, e.g. when the presenter
        // restores a state, so only real taps reach presenter.onCheckChanged.
        if (!buttonView.isPressed()) {
            return;
        }
        presenter.onCheckChanged(buttonView, isChecked);
    }


    @Override
    public void unBindCheckListener(CompoundButton smallClassSwitch) {
        // Removing the listener lets the presenter set a switch's checked state without any
        // callback firing; reBindCheckListener restores one afterwards.
        smallClassSwitch.setOnCheckedChangeListener(null);
    }

    @Override
    public void reBindCheckListener(CompoundButton smallClassSwitch) {
        // The reattached listener is the shared onCheckedChanged, which forwards to
        // presenter.onCheckChanged, not the small-class lambda set in initListener.
        smallClassSwitch.setOnCheckedChangeListener(this::onCheckedChanged);
    }

    @Override
    public void changeSwitchColor(boolean isChecked, boolean isChangeSwitch) {
        // With isChangeSwitch false only the label is recolored and the switch keeps its current
        // position; with true the switch is moved to isChecked first.
        if (isChangeSwitch) {
            switchSmallClass.setChecked(isChecked);
        }
        presenter.setTvColor(tvSmallClass, isChecked);
    }

    @Override
    protected void netWorkChange(boolean isConnect, int netType) {
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // The popup is dismissed on destroy so it does not stay on screen after the activity's
        // window is gone.
        if (mVoicePermissionPopup != null && mVoicePermissionPopup.isShowing()) {
            mVoicePermissionPopup.dismiss();
        }
    }
}
