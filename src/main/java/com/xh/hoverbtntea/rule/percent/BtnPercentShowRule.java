/*
 * Groups buttons under a numeric rule id and shows or hides all of them together. A button can
 * belong to several rules, so its visibility is whatever the last setIsShow call set.
 */
package com.xh.hoverbtntea.rule.percent;

import android.view.View;

import com.xh.common.log.HLog;
import com.xh.hoverbtntea.view.base.BaseBtnView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示规则: 控件可属于多个规则, 最后一次 setIsShow 生效
 */
public class BtnPercentShowRule {
    private static final String TAG = "BtnPercentShowRule";
    private final int ruleId;
    private final List<BaseBtnView> viewList = new ArrayList<>();

    public BtnPercentShowRule(int ruleId) {
        this.ruleId = ruleId;
    }

    public void addBtnView(BaseBtnView baseBtnView) {
        viewList.add(baseBtnView);
    }

    public void setIsShow(boolean show) {
        HLog.d(TAG, "setIsShow: ruleId: " + ruleId + " show: " + show);
        for (BaseBtnView view : viewList) {
            // GONE rather than INVISIBLE, so hidden buttons take up no space in the layout.
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
