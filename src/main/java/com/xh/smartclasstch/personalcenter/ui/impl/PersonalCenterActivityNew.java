/*
 * Shows the teacher's personal center: name, remark, school and subjects, a row of
 * classroom-control switches, a voice-assistant mode group and a screen-record entry. Which rows
 * are visible depends on the running app variant and on recording permissions. initView finds
 * every view, then wires listeners, applies the variant-specific visibility, binds user data and
 * asks the presenter for the default permissions. Permission values come back through
 * callBackPermission, which updates a switch, its status text and its check text together. User
 * toggles go out through onCheckedChanged to the presenter with the same integer codes. Hidden
 * gestures (a 10-second press on the school/subject area, eight taps on the name or remark) open
 * developer tools.
 */
package com.xh.smartclasstch.personalcenter.ui.impl;

import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xh.app.TeacherApplication;
import com.xh.authority.AppPermissionManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.log.LogReportHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonNewInstanceInputDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.dns.DnsManager;
import com.xh.filecheck.FileCheckManager;
import com.xh.log.LogManager;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.personalcenter.helper.ShowSubjectHelper;
import com.xh.smartclasstch.personalcenter.presenter.impl.PersonalCenterPresenter;
import com.xh.smartclasstch.personalcenter.ui.IPersonalCenterView;
import com.xuehai.provider.core.db.CPVDUserData;
import com.xuehai.provider.core.dto.CPVDUser;

import frame.toast.UnifiedToast;
import frame.view.check.CheckTextView;

/**
 * 个人中心-课堂控制权限展示
 */
public class PersonalCenterActivityNew extends BaseActivity<IPersonalCenterView, PersonalCenterPresenter> implements IPersonalCenterView, View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private static final String TAG = "PersonalCenterActivity";
    //图片
    private ImageView ivPressBack,ivEditName,ivRecordArrow;
    //上传日志
    private View llUploadLog;
    //学校学科名称
    private TextView tvName,tvSchoolName,tvSubjectName,tvNickName;
    //学校学科区域（长按切换Log显示）
    private View llSchoolSubject;
    /**
     * Each feature has a container row here, a CheckTextView label in the next list and a status
     * TextView in the list after that; setViewStatus keeps the three in step for one feature.
     */
    private View llHandsUp,llSimple,llLeaveMsg,rlRecord,rlVoice,llSignCamera,llInoutClass,llRedGreen;
    private CheckTextView ctvRecordText,ctvHandsUpText,ctvSimpleCameraText,ctvLeaveText,ctvSignCameraText,ctvInOutText,ctvRedGreenText;
    private TextView tvRecordTip,tvHandUpStatus,tvSimpleCameraStatus,tvLeaveMsgStatus,tvInoutStatus,tvHandSignCameraStatus,tvRedGreenStatus;
    //语音模式
    private RadioGroup rgVoice;
    private RadioButton rbClose,rbMan,rbWoman;
    //开关按钮组
    private SwitchCompat switchHandUp,switchSimpleCamera,switchLeaveMsg,switchSignCamera,switchIntoClass,switchRedGreenClass;

    /**
     * Tap counters for the hidden dialogs; each goes back to 0 once it reaches 8, so every eighth
     * tap opens the dialog again.
     */
    private int clickNameTimes = 0;
    private int clickNickNameTimes = 0;

    //初始化时被选中的模式
    private int agentCheckId;

    /**
     * Kept so a previous tip popup can be dismissed before a new one is shown, and again in
     * onDestroy.
     */
    private PopupWindow popupShareInfoWindow;
    private PersonalRecordLayout personalRecordLayout;

    /**
     * Toggles the log overlay: it clears LogManager if already initialised, otherwise initialises
     * it, but never when getEnvironment() returns 1 (which includes having no user).
     */
    private Runnable mShowLogRunnable = () -> {
        if (LogManager.getInstance().isInit()) {
            UnifiedToast.showMsg("开发模式，关闭Log显示...");
            LogManager.getInstance().clearAll();
        } else {
            if (getEnvironment() != 1) {
                UnifiedToast.showMsg("开发模式，开启Log显示...");
                LogManager.getInstance().init(this);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_personal_center_activity_new;
    }

    /**
     * 获取当前环境，无用户时返回1
     */
    private int getEnvironment() {
        // Reads the user from the content provider on each call instead of caching it, so the
        // check reflects the current login.
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user == null) {
            return 1;
        }
        return user.getEnvironment();
    }

    @Override
    public void initView() {
        ivPressBack = generateFindViewById(R.id.ivPressBack);
        ivPressBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        llUploadLog = generateFindViewById(R.id.llUploadLog);
        tvName = generateFindViewById(R.id.tvName);
        tvSchoolName = generateFindViewById(R.id.tvSchoolName);
        tvSubjectName = generateFindViewById(R.id.tvSubjectName);
        llSchoolSubject = generateFindViewById(R.id.ll_schoold_subject);
        tvNickName = generateFindViewById(R.id.tvNickName);
        ivEditName = generateFindViewById(R.id.ivEdit);
        ivEditName.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.teacher_percenter_edit_icon));

        //录制
        rlRecord = generateFindViewById(R.id.rl_record);
        ctvRecordText = generateFindViewById(R.id.ctv_record_text);
        tvRecordTip = generateFindViewById(R.id.tv_record_tip);
        ivRecordArrow = generateFindViewById(R.id.iv_record_arrow);
        //智能助理
        rlVoice = generateFindViewById(R.id.rl_voice);
        rgVoice = generateFindViewById(R.id.rg_voice);
        rbClose = generateFindViewById(R.id.rb_close);
        rbMan = generateFindViewById(R.id.rb_man);
        rbWoman = generateFindViewById(R.id.rb_woman);
        //举手结果反馈
        llHandsUp = generateFindViewById(R.id.ll_hands_up);
        ctvHandsUpText = generateFindViewById(R.id.ctv_hand_up_text);
        tvHandUpStatus = generateFindViewById(R.id.tv_hand_up_status);
        switchHandUp = generateFindViewById(R.id.hands_up_switch);
        //简易录播
        llSimple = generateFindViewById(R.id.ll_simple_camera);
        ctvSimpleCameraText = generateFindViewById(R.id.ctv_simple_camera_text);
        tvSimpleCameraStatus = generateFindViewById(R.id.tv_simple_camera_status);
        switchSimpleCamera = generateFindViewById(R.id.simple_camera_switch);
        //语音留言板
        llLeaveMsg = generateFindViewById(R.id.ll_leave_msg);
        ctvLeaveText = generateFindViewById(R.id.ctv_leave_text);
        tvLeaveMsgStatus = generateFindViewById(R.id.tv_leave_msg_status);
        switchLeaveMsg = generateFindViewById(R.id.leave_msg_tv_switch);
        //学生签到抓拍反馈
        llSignCamera = generateFindViewById(R.id.ll_sign_camera);
        ctvSignCameraText = generateFindViewById(R.id.ctv_sign_camera_text);
        tvHandSignCameraStatus = generateFindViewById(R.id.tv_sign_camera_status);
        switchSignCamera = generateFindViewById(R.id.switch_sign_camera);
        //进出班级模块
        llInoutClass = generateFindViewById(R.id.ll_in_out);
        ctvInOutText = generateFindViewById(R.id.ctv_in_out_text);
        tvInoutStatus = generateFindViewById(R.id.tv_in_out_status);
        switchIntoClass = generateFindViewById(R.id.in_out_switch);
        //课堂红绿模块
        llRedGreen = generateFindViewById(R.id.ll_red_green);
        ctvRedGreenText = generateFindViewById(R.id.ctv_red_green_text);
        tvRedGreenStatus = generateFindViewById(R.id.tv_red_green_status);
        switchRedGreenClass = generateFindViewById(R.id.red_green_switch);

        //初始化控件事件
        initListener();

        //初始化各控件显示
        initViewConfig();

        //初始化数据（绑定用户信息）
        initData();

    }

    /**
     * The three variant flags are read once; the branches below assume at most one of the first
     * two is true, and every other variant falls into the else branch.
     */
    private void initViewConfig() {
        boolean isYunKeTangApp = RoleJudgmentHelper.getInstance().isYunKeTangApp();
        boolean isBaiFenYun = RoleJudgmentHelper.getInstance().isBaiFenYunApp();
        boolean isLianYunKeApp = RoleJudgmentHelper.getInstance().isLianYunKeApp();

        if (isYunKeTangApp) {
            //云课堂隐藏签到抓拍、语音留言
            llSignCamera.setVisibility(View.GONE);
            llLeaveMsg.setVisibility(View.GONE);
        } else if (isBaiFenYun) {
            //百分云隐藏举手反馈、简易录播、课堂红绿
            llHandsUp.setVisibility(View.GONE);
            llSimple.setVisibility(View.GONE);
            llRedGreen.setVisibility(View.GONE);
        } else {
            //判断是否有开启录课权限
            boolean isHasPermission = ScreenRecordManager.getInstance().isHasMp4Permission();
            HLog.d(TAG, "initConfig: isHasPermission: " + isHasPermission);
            // Default variant: the record row needs the mp4 permission only; the block further
            // down may overwrite this for the listed variants.
            rlRecord.setVisibility(isHasPermission ? View.VISIBLE : View.GONE);

            //初始化智能助理单选按钮样式
            agentCheckId = getCheckId();
            rgVoice.check(agentCheckId);
            rgVoice.setOnCheckedChangeListener((group, checkedId) -> {
                // Maps the checked button to a mode code: close is 0, man is 1, woman is 2. An
                // unknown id stays 0. The checked id is passed along so the view can be told which
                // button succeeded or should be reverted.
                int agentMode = 0;

                if (checkedId == R.id.rb_close) {
                    agentMode = 0;
                } else if (checkedId == R.id.rb_man) {
                    agentMode = 1;
                } else if (checkedId == R.id.rb_woman) {
                    agentMode = 2;
                }
                presenter.changeAgentMode(agentMode, checkedId);
            });

            //隐藏进出班级
            llInoutClass.setVisibility(View.GONE);
        }

        // Runs after the branches above, so for these variants mp4 or cwp permission decides the
        // record row. Example: a variant that reaches the else branch with only cwp permission is
        // first hidden by the mp4 check, then shown here.
        if (isLianYunKeApp || isYunKeTangApp || isBaiFenYun) {
            //初始化录制权限（mp4或cwp任一权限即显示）
            boolean isHasPermission = ScreenRecordManager.getInstance().isHasMp4Permission() || ScreenRecordManager.getInstance().isHasCwpPermission();
            HLog.d(TAG, "initConfig: isHasPermission: " + isHasPermission);
            rlRecord.setVisibility(isHasPermission ? View.VISIBLE : View.GONE);
        }

    }

    private void initData() {
        // The name, remark and school are only filled when a user exists; subjects are always set.
        CPVDUser cpvdUser = TeacherApplication.getIns().getCpvdUser();
        if (cpvdUser != null) {
            tvName.setText(cpvdUser.getUsername());
            tvNickName.setText(ClassRoomConfig.getInstance().getNickName());
            tvSchoolName.setText(cpvdUser.getSchoolName());
        }
        tvSubjectName.setText(ShowSubjectHelper.getInstance().getShowSubjectNames());

        // Asynchronous request; results arrive later, one per permission code, through
        // callBackPermission.
        presenter.getUserDefaultClassPermission();
    }



    @Override
    public void resetAgentMode() {
        // Called when a mode change fails; re-checks the last confirmed button. This goes through
        // the group's listener again.
        rgVoice.check(agentCheckId);
    }

    @Override
    public void changeAgentModeSuccess(int checkId) {
        // Records the newly confirmed button so a later reset returns to it rather than to the
        // initial mode.
        agentCheckId = checkId;
    }

    private int getCheckId() {
        // NORMAL maps to the close button and MAN to the man button; any other mode, including
        // null, falls through to the woman button.
        AppPermissionManager.AgentVoiceMode agentMode = AppPermissionManager.getInstance().getAgentMode();
        if (agentMode == AppPermissionManager.AgentVoiceMode.NORMAL) {
            return rbClose.getId();
        } else if (agentMode == AppPermissionManager.AgentVoiceMode.MAN) {
            return rbMan.getId();
        }
        return rbWoman.getId();
    }

    private void initListener() {
        tvName.setOnClickListener(this);
        ivEditName.setOnClickListener(this);
        ivPressBack.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        llUploadLog.setOnClickListener(this);
        //长按10秒切换Log显示
        llSchoolSubject.setOnTouchListener((v, event) -> {
            // DOWN restarts a 10-second timer for the log toggle; UP or CANCEL cancels it, so only
            // an uninterrupted 10-second press fires. Removing before posting stops repeated DOWN
            // events from queueing two toggles.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Utils.sHandler.removeCallbacks(mShowLogRunnable);
                    Utils.sHandler.postDelayed(mShowLogRunnable, 10000);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Utils.sHandler.removeCallbacks(mShowLogRunnable);
                    break;
            }
            Log.d(TAG, "onTouch: ");
            // Always consumes the event, so this area never passes touches on to its parent or its
            // click handling.
            return true;
        });

        //监听录屏权限，用于隐藏录屏开关
        ScreenRecordManager.getInstance().setOnRecordPermissionListener(() -> {
            // The permission callback may arrive off the UI thread, so the visibility change is
            // posted to the shared handler. Only two of the variants re-evaluate here.
            Utils.sHandler.post(() -> {
                if (RoleJudgmentHelper.getInstance().isLianYunKeApp() || RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                    boolean hasPermission = ScreenRecordManager.getInstance().isHasMp4Permission() || ScreenRecordManager.getInstance().isHasCwpPermission();
                    rlRecord.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
                }
            });
        });

        switchHandUp.setOnCheckedChangeListener(this);
        switchLeaveMsg.setOnCheckedChangeListener(this);
        switchSignCamera.setOnCheckedChangeListener(this);
        switchSimpleCamera.setOnCheckedChangeListener(this);
        switchIntoClass.setOnCheckedChangeListener(this);
        switchRedGreenClass.setOnCheckedChangeListener(this);
        tvRecordTip.setOnClickListener(this);
        // The tip shows the record type currently stored in ScreenRecordManager: 1 and 2 have
        // labels, anything else shows the not-enabled text.
        int configType = ScreenRecordManager.getInstance().getRecordType();
        tvRecordTip.setText(getRecordTipStr(configType));
        ivRecordArrow.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the arrow still takes up space in the layout.
        ivRecordArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public PersonalCenterPresenter initPresenter() {
        return new PersonalCenterPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvName) {
            // Counts taps on the name toward the IP/DNS dialog.
            showIpDialog();
        } else if (id == R.id.tvNickName) {
            // Counts taps on the remark toward the file-check dialog.
            showFileCheckDialog();
        } else if (id == R.id.ivPressBack) {
            finish();
        } else if (id == R.id.ivEdit) {
            CommonNewInstanceInputDialogHelper.getInstance().setTitle("修改备注")
                    .setMsgContent(tvNickName.getText().toString())
                    .setFirstButtonText("取消")
                    .setSecButtonText("确定")
                    .setCallBackListener(new CommonNewInstanceInputDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {
                        }

                        @Override
                        public void secButtonClick(String content) {
                            // The entered text is passed as is; the visible remark only changes
                            // when the presenter calls updateSuccess.
                            presenter.updateNickName(content);
                        }
                    })
                    .show();
        } else if (id == R.id.llUploadLog) {
            //上传日志
            LogReportHelper.showReportDialog(v);
        }
    }

    private void showRecordChoosePopup() {
        // Builds a new layout each time with the current type preselected. On a choice it stores
        // the type and refreshes the tip label.
        personalRecordLayout = new PersonalRecordLayout(this, ScreenRecordManager.getInstance().getRecordType());
        personalRecordLayout.setRecordChooseListener(recordType -> {
            ScreenRecordManager.getInstance().setRecordType(recordType);
            tvRecordTip.setText(getRecordTipStr(recordType));
        });
        personalRecordLayout.show();
    }

    /**
     * IP配置弹框
     */
    private void showIpDialog() {
        if (getEnvironment() != 1) {
            // Taps are only counted when the environment is not 1; otherwise the counter stays
            // unchanged.
            clickNameTimes += 1;
            if (clickNameTimes == 8) {
                clickNameTimes = 0;
                DnsManager.getInstance().showDialog(this);
            }
        }
    }

    /**
     * 文件检查弹窗
     */
    private void showFileCheckDialog() {
        // Counts in every environment, unlike the name taps.
        clickNickNameTimes++;
        if (clickNickNameTimes == 8) {
            clickNickNameTimes = 0;
            FileCheckManager.getInstance().showDialog(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //判断是否是用户主动操作
        if (!buttonView.isPressed()) {
            return;
        }
        int id = buttonView.getId();
        if (id == R.id.hands_up_switch) {
            //举手结果反馈
            presenter.modifyPersonCenterControlAuth(7, isChecked);
        } else if (id == R.id.simple_camera_switch) {
            //简易录播
            presenter.modifyPersonCenterControlAuth(1, isChecked);
        } else if (id == R.id.leave_msg_tv_switch) {
            //语音留言板
            presenter.modifyPersonCenterControlAuth(9, isChecked);
        } else if (id == R.id.switch_sign_camera) {
            //签到抓拍
            presenter.modifyPersonCenterControlAuth(10, isChecked);
        } else if (id == R.id.in_out_switch) {
            //进出班级
            presenter.modifyPersonCenterControlAuth(20, isChecked);
        } else if (id == R.id.red_green_switch) {
            //课堂红绿
            presenter.modifyPersonCenterControlAuth(101, isChecked);
        }
    }

    @Override
    public void updateSuccess() {
        tvNickName.setText(ClassRoomConfig.getInstance().getNickName());
    }

    @Override
    public void callBackPermission(int permission, boolean isHasPermission) {
        // Uses the same codes as onCheckedChanged (7, 1, 9, 10, 20, 101). Codes not listed are
        // ignored.
        if (permission == 7) {
            //举手结果反馈
            setViewStatus(switchHandUp, tvHandUpStatus, ctvHandsUpText, isHasPermission);
        } else if (permission == 1){
            //简易录播
            setViewStatus(switchSimpleCamera, tvSimpleCameraStatus, ctvSimpleCameraText, isHasPermission);
        } else if (permission == 9) {
            //语音留言板
            setViewStatus(switchLeaveMsg, tvLeaveMsgStatus, ctvLeaveText, isHasPermission);
        } else if (permission == 10) {
            //签到抓拍
            setViewStatus(switchSignCamera, tvHandSignCameraStatus, ctvSignCameraText, isHasPermission);
        } else if (permission == 20) {
            //进出班级
            setViewStatus(switchIntoClass, tvInoutStatus, ctvInOutText, isHasPermission);
        } else if (permission == 101) {
            //课堂红绿
            setViewStatus(switchRedGreenClass, tvRedGreenStatus, ctvRedGreenText, isHasPermission);
        }
    }

    private void setViewStatus(SwitchCompat switchCompat, TextView statusText, CheckTextView checkTextView, boolean isHasPermission) {
        // Checking the switch from code is filtered out in onCheckedChanged because the button is
        // not pressed.
        switchCompat.setChecked(isHasPermission);
        // Status text reads "开启" when the permission is held and "关闭" otherwise.
        statusText.setText(isHasPermission ? "开启" : "关闭");
        checkTextView.setCheck(isHasPermission);
    }

    private void showTipPopupWindow(String content, View view, int height) {
        // Only one tip popup is shown at a time; a visible one is closed before the replacement is
        // built.
        if (popupShareInfoWindow != null && popupShareInfoWindow.isShowing()){
            popupShareInfoWindow.dismiss();
        }

        View popupView = genTipPopupView(content);
        // Width comes from the dp_250 resource; the height is taken from the caller in pixels.
        popupShareInfoWindow = new PopupWindow(popupView, (int) getResources().getDimension(R.dimen.dp_250), height);
        popupShareInfoWindow.setOutsideTouchable(true);
        // Anchored below the view, shifted right by dp_25 and up by dp_20 so it overlaps the
        // anchor slightly.
        popupShareInfoWindow.showAsDropDown(view, (int) getResources().getDimension(R.dimen.dp_25), - (int) getResources().getDimension(R.dimen.dp_20));
    }

    private View genTipPopupView(String content) {
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundResource(R.drawable.shape_corner_black_7);
        TextView textView = new TextView(this);
        textView.setText(content);
        textView.setTextColor(Color.WHITE);
        //设置行间距
        textView.setLineSpacing((int) getResources().getDimension(R.dimen.dp_10), 1f);
        // The size is given in PX because getDimension already returns pixels; using SP here would
        // scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.dp_16));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int dp15 = (int) getResources().getDimension(R.dimen.dp_15);
        // The bottom margin is 0, so the bottom spacing depends only on the popup height the
        // caller passes.
        params.setMargins(dp15, dp15, dp15, 0);
        rootLayout.addView(textView, params);
        return rootLayout;
    }


    @Override
    protected void netWorkChange(boolean isConnect, int netType) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a tip popup from outliving the activity window.
        if (popupShareInfoWindow != null && popupShareInfoWindow.isShowing()) {
            popupShareInfoWindow.dismiss();
        }

        // The permission listener refers to this activity's views, so it is cleared when the
        // activity is destroyed.
        ScreenRecordManager.getInstance().clearRecordPermissionListener();
        // A press still held when the screen goes must not toggle the log afterwards.
        Utils.sHandler.removeCallbacks(mShowLogRunnable);
    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return false;
    }

    private String getRecordTipStr(int type) {
        switch (type) {
            // 1 gives "精华版", 2 gives "完整版", and any other value, including 0 or negative numbers,
            // gives "未开启".
            case 1:
                return "精华版";
            case 2:
                return "完整版";
            default:
                return "未开启";
        }
    }


}
