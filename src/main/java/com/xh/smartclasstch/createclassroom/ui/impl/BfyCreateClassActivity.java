/*
 * Adds a small-class toggle to the classroom create/edit screen and blocks edits once a classroom
 * is formal, has started, or is within its ten-minute lead-in. callBackExtraParameter stores the
 * task count and formal flag, sets the toggle from classroomMode, and picks a SwitchModeState that
 * explains why the toggle is locked. Each add or remove of a selected class reruns
 * checkSmallClassSwitch, which re-derives clickability and the checked state from the selected
 * class count. Clickability doubles as the lock flag: setSmallClassColor and the click listener
 * both read it, so they must run after it changes.
 */
package com.xh.smartclasstch.createclassroom.ui.impl;

import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.xh.authority.AppPermissionManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.log.HLog;
import com.xh.common.manager.TypeFaceDjiManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.smartclasstch.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BfyCreateClassActivity extends BaseCreateClassActivity {

    private CheckBox checkSmall; //小班化
    private View llOpen;
    private View dividerLine;

    /**
     * Kept in step with the checkbox by the checked listener; getClassroomMode and
     * setSmallClassColor read it.
     */
    private boolean smallClass;
    private int beginTaskSize;//开课或发任务个数， 为0说明开课没有任务
    /**
     * Starts as SIZE in findView and is overwritten only by callBackExtraParameter, so a tap on
     * the locked box before that callback shows the size message.
     */
    private SwitchModeState switchModeState; //切换失败原因
    private boolean isFormal; //是否为正式上课
    /**
     * Set only when the user unchecks by touch and never cleared here, so after that
     * checkSmallClassSwitch no longer re-checks the box automatically.
     */
    private boolean initiativeClose; //默认小班化是否是手动关闭的
    private boolean isEdit;

    @Override
    protected void setTitleSelected() {
        super.setTitleSelected();
        if (!isFormal && !isAfterSign() && !isInTenMinutes()) {
            classTimeTitle.setSelected(true);
        } else {
            classTimeTitle.setSelected(false);
        }
        if (UpClassStateHelper.isUpClass()){
            subjectNameTitle.setSelected(false);
        }
    }

    @Override
    protected void findView() {
        super.findView();
        checkSmall = generateFindViewById(R.id.check_small);
        llOpen = generateFindViewById(R.id.ll_open);
        dividerLine = generateFindViewById(R.id.view_divider_line);
        tvChooseDate.setHint("请选择时间段（非必填）");
        // The toggle stays locked until a callback or the selection count unlocks it.
        checkSmall.setClickable(false);
        switchModeState = SwitchModeState.SIZE;
    }

    @Override
    protected void initVisible() {
        super.initVisible();
        checkSmall.setVisibility(View.VISIBLE);
        checkOpen.setVisibility(View.VISIBLE);
    }

    @Override
    protected void doEditClassInitEvent() {
        super.doEditClassInitEvent();
        // The checkbox is hidden for the old classroom configuration and shown otherwise.
        ContextMessage.sendMsg("notifi_send_classroomdetail", "");
        boolean isOldClassRoom = ClassRoomConfig.getInstance().isOldClassRoom();
        checkSmall.setVisibility(isOldClassRoom ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvChooseDate.setOnClickListener(this);
        // Every setChecked call, whether from code or from a touch, updates smallClass and the
        // text color here.
        checkSmall.setOnCheckedChangeListener((buttonView, isChecked) -> {
            smallClass = isChecked;
            setSmallClassColor();
            // isPressed tells a user touch apart from a programmatic setChecked, so only a manual
            // uncheck records initiativeClose.
            if (buttonView.isPressed() && !isChecked) {
                setInitiativeClose();
            }
        });
        checkSmall.setOnClickListener(v -> {
            // This listener reacts only while the box is locked, showing the message for the
            // current switchModeState.
            if (!checkSmall.isClickable()) {
                    HLog.d("fzl", "当前不可切换原因：switchModeState=" + switchModeState);
                    if (switchModeState == SwitchModeState.CLASS_BEGIN) {
                        ToastUtils.showShort("上课之后无法切换大小班模式");
                    } else if (switchModeState == SwitchModeState.TEN_MINUTES) {
                        ToastUtils.showShort("十分钟内无法切换大小班模式");
                    } else if (switchModeState == SwitchModeState.TASK) {
                        ToastUtils.showShort("上课桌面有任务无法切换大小班模式");
                    } else if (switchModeState == SwitchModeState.SIZE) {
                        ToastUtils.showShort("选择的班级个数小于1无法开启小班化");
                    }
            }
        });
        checkSmall.setClickable(false); // setOnClickListener 会把它置为可点
        // Without permission 400 the toggle remains locked whatever the other rules say.
        if (!AppPermissionManager.getInstance().hasPermission(400)) {
            checkSmall.setClickable(false);
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The checks run in order: a classroom still being created can always pick a time;
        // otherwise formal, started and ten-minute cases each show a message and log it.
        if (v.getId() == R.id.tvChooseDate) { //修改上课时间段
            if (isCreateClass()) { //没有上课成功
                tipTimeDialog();
            } else if (isFormal) {
                ToastUtils.showShort("正式课堂无法修改时间");
                HLog.d("fzl", "正式课堂无法修改时间");
            } else if (isAfterSign()) {
                ToastUtils.showShort("上课后无法修改时间");
                HLog.d("fzl", "上课后无法修改时间");
            } else if (isInTenMinutes()) {
                ToastUtils.showShort("上课前十分钟内无法修改时间");
                HLog.d("fzl", "上课前十分钟内无法修改时间");
            } else {
                //新增上课 编辑未开课
                tipTimeDialog();
            }
        }
    }

    @Override
    protected void onSubjectClick() {
        if (isFormal) {
            HLog.d("fzl", "正式课堂无法修改科目");
            ToastUtils.showShort("正式课堂无法修改科目");
        } else {
            super.onSubjectClick();
        }
    }



    private boolean isInTenMinutes() {
        // intervalTime and MAX_INTERVAL_TIME are inherited; both conditions must hold, so outside
        // LOADING_UP_CLASS this is false whatever intervalTime is.
        return UpClassStateHelper.getUpClassState() == UpClassStateHelper.UpClassState.LOADING_UP_CLASS
                && intervalTime < MAX_INTERVAL_TIME;
    }


    @Override
    public void addToAddAdapterNewData(ClassDetail data) {
        // Each change to the selected classes recomputes the toggle from the new count.
        super.addToAddAdapterNewData(data);
        checkSmallClassSwitch();
    }

    @Override
    public void removeItemSelectAdapter(String action, long classId) {
        super.removeItemSelectAdapter(action, classId);
        checkSmallClassSwitch();
    }

    @Override
    public void removeUpdateClassAdapter(long classPos, int adapterPos) {
        super.removeUpdateClassAdapter(classPos, adapterPos);
        checkSmallClassSwitch();
    }


    @Override
    public void callBackExtraParameter(int classroomMode, int beginTaskSize, boolean isFormalClass, ArrayList<Long> unChangeClassIds, ArrayList<Long> unChangeStuIds, LinkedHashMap<Integer, ArrayList<ClassDetail>> nocarrierUpClassClassMap, ArrayList<Integer> choseClassId) {
        super.callBackExtraParameter(classroomMode, beginTaskSize, isFormalClass, unChangeClassIds, unChangeStuIds, nocarrierUpClassClassMap, choseClassId);
        // Saved so that later checkSmallClassSwitch calls leave the toggle alone while tasks
        // exist.
        this.beginTaskSize = beginTaskSize;
        this.isFormal = isFormalClass;
        HLog.d("fzl", "beginTaskSize：" + beginTaskSize);
        HLog.d("fzl", "classroomMode：" + classroomMode);
        HLog.d("fzl", "isFormal：" + isFormal);
        HLog.d("fzl", "unChangeClassIds：" + unChangeClassIds);
        HLog.d("fzl", "unChangeStuIds：" + unChangeStuIds);
        HLog.d("fzl", "intervalTime：" + intervalTime);
        // The formal theme is applied before the lock branches, so a formal classroom gets it
        // whichever branch runs.
        if (isFormal) {
            setNormalClassTheme();
        }
        // Precedence is started, then ten minutes, then tasks; for example, beginTaskSize 2 on a
        // classroom that has not started gives TASK, a locked toggle and read-only class lists.
        if (isAfterSign()) { //上课之后不能修改
            switchModeState = SwitchModeState.CLASS_BEGIN;
            checkSmall.setClickable(false);
            setChangeClassNotEnable(unChangeClassIds, unChangeStuIds);
        } else if (isInTenMinutes()) { //上课十分钟内不能修改
            switchModeState = SwitchModeState.TEN_MINUTES;
            checkSmall.setClickable(false);
            setChangeClassNotEnable(unChangeClassIds, unChangeStuIds);
        } else if (beginTaskSize > 0) { //上课桌面有任务不能修改
            switchModeState = SwitchModeState.TASK;
            checkSmall.setClickable(false);
            setChangeClassNotEnable(unChangeClassIds, unChangeStuIds);
        } else {
            // This is the only branch that can unlock the toggle, and it needs at least one class
            // id.
            setNormalClassAdapter(unChangeClassIds, unChangeStuIds);
            if (classIds.size() < 1) { //个数小于1不能修改
                switchModeState = SwitchModeState.SIZE;
                checkSmall.setClickable(false);
            } else {
                checkSmall.setClickable(true);
            }
        }
        // On a change this fires the checked listener, which updates smallClass and the text color.
        // isPressed() is false here, so it never counts as a manual close.
        checkSmall.setChecked(classroomMode == 1);
        // Runs after setChecked and the unlock branch, so a missing permission still locks the box
        // even when the branch above made it clickable.
        if (!AppPermissionManager.getInstance().hasPermission(400)) {
            checkSmall.setClickable(false);
        }
        setSmallClassColor(); // setChecked 未改变时不回调
    }

    /**
     * 正式课堂主题
     */
    private void setNormalClassTheme() {
        // Only called when isFormal is true, so the room name is disabled; backgrounds, icons and
        // padding are removed and the three fields are set to 22dip so they read as plain text.
        etClassRoomName.setEnabled(!isFormal);
        etClassRoomName.setBackground(null);
        etClassRoomName.setTextColor(ContextCompat.getColor(this, R.color.color_3A3A3A));
        tvSubjectName.setBackground(null);
        tvChooseDate.setBackground(null);
        tvSubjectName.setCompoundDrawables(null, null, null, null);
        tvSubjectName.setEnabled(false);
        tvChooseDate.setCompoundDrawables(null, null, null, null);
        tvChooseDate.setEnabled(false);
        tvChooseDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        tvSubjectName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        etClassRoomName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        tvChooseDate.setTypeface(TypeFaceDjiManager.getInstance().getTypeFace());
        dividerLine.setVisibility(View.VISIBLE);
        etClassRoomName.setPadding(0, 0, 0, 0);
        tvChooseDate.setPadding(0, 0, 0, 0);
        tvSubjectName.setPadding(0, 0, 0, 0);
    }

    /**
     * 普通班级的adapter正式课堂相关设置
     */
    private void setNormalClassAdapter(ArrayList<Long> unChangeClassIds, ArrayList<Long> unChangeStuIds) {
        // Does nothing for a non-formal classroom; in formal mode the listed class and student ids
        // are passed to the three adapters as fixed.
        if (isFormal) {
            tabClassListAdapter.setUnChangeClassIds(unChangeClassIds);
            tabClassListAdapter.setIsFormalStatus(true);
            tabSelectListAdapter.setUnChangeClassIds(unChangeClassIds);
            tabSelectListAdapter.setIsFormalStatus(true);
            tabStuListAdapter.setUnChangeClassIds(unChangeStuIds);
            tabStuListAdapter.setIsFormal(true);
        }
    }

    /**
     * 上课无法修改做限制处理
     */
    private void setChangeClassNotEnable(ArrayList<Long> unChangeClassIds, ArrayList<Long> unChangeStuIds) {
        // Both class adapters become fully read-only; students stay editable except the ids passed
        // in, and only when the classroom is formal.
        tabClassListAdapter.setNotEditStatus(true);
        tabSelectListAdapter.setNotEditStatus(true);
        tabClassListAdapter.notifyDataSetChanged();
        tabSelectListAdapter.notifyDataSetChanged();
        //正式上课班级列表不可修改，学生可以修改
        if (isFormal) {
            tabStuListAdapter.setUnChangeClassIds(unChangeStuIds);
            tabStuListAdapter.setIsFormal(true);
        }
    }

    /**
     * 班级个数影响大小班
     */
    private void checkSmallClassSwitch() {
        // Skipped after the class has started or while tasks exist; only the color is refreshed
        // then.
        if (!isAfterSign() && beginTaskSize < 1) { //上课后 无法修改小班化
            int size = tabClassListAdapter.getCheckClassIds().size();
            // Example: three classes selected makes the box clickable (with permission) and checks
            // it unless the user closed it by hand.
            if (size > 1) { //可以开启小班化
                if (AppPermissionManager.getInstance().hasPermission(400)) {
                    checkSmall.setClickable(true);
                }
                if (!isInitiativeClose()) {
                    checkSmall.setChecked(true);
                }
            } else {
                // Zero classes locks and unchecks the box; exactly one keeps it clickable with
                // permission but still unchecked.
                if (size < 1) {
                    checkSmall.setClickable(false);
                } else {
                    if (AppPermissionManager.getInstance().hasPermission(400)) {
                        checkSmall.setClickable(true);
                    }
                }
                checkSmall.setChecked(false);
            }
        }
        // Called last because the color depends on both the checked and the clickable state set
        // above.
        setSmallClassColor();
    }

    public boolean isInitiativeClose() {
        return initiativeClose;
    }

    public void setInitiativeClose() {
        initiativeClose = true;
    }

    private boolean isAfterSign() {
        // Both UP_CLASS and END_UP_CLASS count as after sign-in, so an ended class is locked as
        // well.
        UpClassStateHelper.UpClassState upClassState = UpClassStateHelper.getUpClassState();
        return upClassState == UpClassStateHelper.UpClassState.UP_CLASS || upClassState == UpClassStateHelper.UpClassState.END_UP_CLASS;
    }

    @Override
    protected boolean canChooseTime() {
        // Always allows choosing a time on this screen; onClick applies the per-state limits.
        return true;
    }

    private void tipTimeDialog() {
        createClassroomTimeManager.showBfyChooseDate(getSupportFragmentManager(), true);
    }

    private void setSmallClassColor() {
        // Checked uses the menu color; unchecked uses dark text when clickable and grey when
        // locked.
        if (smallClass) { //小班化
            checkSmall.setTextColor(Utils.getColor(R.color.comm_btn_menu_text_color));
        } else {
            if (checkSmall.isClickable()) {
                checkSmall.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                checkSmall.setTextColor(Utils.getColor(R.color.color_aaaaaa));
            }
        }
    }

    @Override
    public int getClassroomMode() {
        // Returns 1 for small-class mode and 0 otherwise, the same encoding callBackExtraParameter
        // reads with classroomMode == 1.
        return smallClass ? 1 : 0;
    }

    @Override
    public void callBackCreateSuccess() {
        super.callBackCreateSuccess();
    }

    /**
     * Reasons the toggle is locked, each matched to a message in the click listener.
     */
    public enum SwitchModeState {
        SIZE, //选择的班级个数
        TASK, //桌面任务个数
        CLASS_BEGIN, //上课无法切换
        TEN_MINUTES //上课十分钟内无法切换
    }

}
