/*
 * Keeps the registered button views mutually exclusive. Each view gets the shared status listener,
 * and any status change re-scans the whole list. The first view whose isDoing() is true stays
 * enabled and all others are disabled; when none is doing, all are enabled. The outcome is
 * broadcast as "action_open_tool_or_not" with whether a tool is open.
 */
package com.xh.hoverbtntea.rule.online;

import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.hoverbtntea.view.base.BaseBtnView;
import com.xh.hoverbtntea.view.base.OnBtnStatusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 互斥
 */
public class BtnOnlineMutexRule {
    private static final String TAG = "BtnMutexHelper";
    private List<BaseBtnView> viewList;
    private OnBtnStatusHelper.OnBtnStatusListener mBtnStatusListener = (btnStatus, baseBtnView) -> refreshStatus(btnStatus, baseBtnView);

    public void addMutexView(BaseBtnView baseBtnView) {
        HLog.d(TAG, "addMutexView: BaseBtnView: " + baseBtnView.getClass().getSimpleName());
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        viewList.add(baseBtnView);
        baseBtnView.addBtnStatusListener(mBtnStatusListener);
    }

    void removeMutexView(BaseBtnView baseBtnView) {
        if (viewList == null || baseBtnView == null) {
            return;
        }
        viewList.remove(baseBtnView);
        baseBtnView.removeBtnStatusListener(mBtnStatusListener);
    }

    /**
     * 设置可用状态
     *
     * @param btnStatus   按钮状态
     * @param baseBtnView 状态变化的按钮
     */
    void refreshStatus(BaseBtnView.BtnStatus btnStatus, BaseBtnView baseBtnView) {
        if (viewList == null) {
            return;
        }
        //是否展开了某个工具 null 展开gone
        BaseBtnView showView = null;
        // Both arguments are ignored; only list order and each view's isDoing() decide the result,
        // so if several views are doing, the earliest added one wins.
        for (BaseBtnView view : viewList) {
            if (view.isDoing()) {
                showView = view;
                break;
            }
        }
        HLog.d(TAG, "当前开启showView: " + showView);
        //打开了工具,阻止上课底部区域的触摸
        for (BaseBtnView view : viewList) {
            view.setEnable(showView == null || view == showView);
        }
        ContextMessage.sendMsg("action_open_tool_or_not", showView != null);

    }

    public void clear() {
        HLog.d(TAG, "clear: ");
        // This only drops the list; the listeners stay on the views, and later callbacks return at
        // the null check in refreshStatus.
        this.viewList = null;
    }
}
