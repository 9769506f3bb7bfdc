/*
 * Mutual exclusion between floating buttons: each registered view reports status changes to one
 * shared listener, which recomputes every view's enabled state. Views go into a main list or a
 * normal list. The rule applies only in the phase where isActive holds, and each recompute also
 * broadcasts whether any tool is running.
 */
package com.xh.hoverbtntea.rule.percent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.hoverbtntea.view.base.BaseBtnView;
import com.xh.hoverbtntea.view.base.OnBtnStatusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 老课堂上课中新老出手互斥: 主控件开启时禁用其它所有控件, 普通控件开启时只禁用主控件
 */
public class BtnPercentMutexRule {
    private static final String TAG = "BtnPercentMutexRule";
    private List<BaseBtnView> mainList = new ArrayList<>();
    private List<BaseBtnView> viewList = new ArrayList<>();
    private final OnBtnStatusHelper.OnBtnStatusListener mBtnStatusListener = (btnStatus, baseBtnView) -> refreshStatus();

    public void addMainMutexView(BaseBtnView baseBtnView) {
        mainList.add(baseBtnView);
        baseBtnView.addBtnStatusListener(mBtnStatusListener);
    }

    public void addMutexView(BaseBtnView baseBtnView) {
        viewList.add(baseBtnView);
        baseBtnView.addBtnStatusListener(mBtnStatusListener);
    }

    //规则生效的课堂阶段
    protected boolean isActive() {
        return UpClassStateHelper.isUpClass() && ClassRoomConfig.getInstance().isOldClassRoom();
    }

    private void refreshStatus() {
        if (viewList == null || !isActive()) {
            return;
        }
        // The first running main view wins. A normal view is chosen only if no main view is
        // running, and then the first running one.
        BaseBtnView showView = null;
        boolean isMain = false;
        for (BaseBtnView view : mainList) {
            if (view.isDoing()) {
                showView = view;
                isMain = true;
                break;
            }
        }
        for (int i = 0; showView == null && i < viewList.size(); i++) {
            if (viewList.get(i).isDoing()) {
                showView = viewList.get(i);
            }
        }
        HLog.d(TAG, getClass().getSimpleName() + " 当前开启showView: " + showView);
        // Example with main view A and normal views B and C. If B runs, A is disabled while B and
        // C stay enabled. If A runs, only A stays enabled. If nothing runs, all are enabled.
        for (BaseBtnView view : mainList) {
            view.setEnable(showView == null || view == showView);
        }
        for (BaseBtnView view : viewList) {
            view.setEnable(!isMain || view == showView);
        }
        // Sends true while any registered tool is running.
        ContextMessage.sendMsg("action_open_tool_or_not", showView != null);
    }

    //监听保留, 之后的状态回调直接返回
    public void clear() {
        mainList = null;
        viewList = null;
    }
}
