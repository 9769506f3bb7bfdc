/*
 * When any registered view announces a before-status change, forces the first registered view that
 * isDoing() to close, passing isOpening through. It then asks the hands-up manager to check its
 * explain status with the inverse flag.
 */
package com.xh.hoverbtntea.rule.percent;

import com.xh.common.log.HLog;
import com.xh.handsup.tea.manager.TutorTeaHandsUpManager;
import com.xh.hoverbtntea.view.base.BaseBtnView;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则:
 * 收到提前状态时,强制关闭所有互斥View中正在开启的工具
 */
public class BtnPercentCloseRule {
    private static final String TAG = "BtnBeforeStatusHelper";
    private List<BaseBtnView> viewList;
    //提前状态监听
    private final BaseBtnView.OnBtnBeforeStatusListener mOnBtnBeforeStatusListener = new BaseBtnView.OnBtnBeforeStatusListener() {
        @Override
        public void onBeforeStatus(boolean isOpening) {
            if (viewList == null) {
                return;
            }
            for (BaseBtnView baseBtnView : viewList) {
                if (baseBtnView.isDoing()) {
                    HLog.d(TAG, "提前强制关闭 baseBtnView: " + baseBtnView);
                    baseBtnView.forceClose(isOpening);
                    // The loop stops after one view, so at most one tool is closed per call.
                    break;
                }
            }
            // This runs even when no registered view is doing.
            TutorTeaHandsUpManager.getInstance().checkExplainStatus(!isOpening);
        }
    };

    public void addMutexView(BaseBtnView baseBtnView) {
        HLog.d(TAG, "BaseBtnView: " + baseBtnView.getClass().getSimpleName());
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        viewList.add(baseBtnView);
        baseBtnView.addBtnBeforeStatusListener(mOnBtnBeforeStatusListener);
    }

}
