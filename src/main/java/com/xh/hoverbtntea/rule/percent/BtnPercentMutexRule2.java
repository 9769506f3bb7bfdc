/*
 * Variant in which every added view goes into the main list, so any running view disables all the
 * others. It applies only while not in class.
 */
package com.xh.hoverbtntea.rule.percent;

import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.hoverbtntea.view.base.BaseBtnView;

/**
 * 上课前新老互斥: 控件之间完全互斥
 */
public class BtnPercentMutexRule2 extends BtnPercentMutexRule {

    @Override
    public void addMutexView(BaseBtnView baseBtnView) {
        // Every view becomes a main view, so the normal list stays empty.
        addMainMutexView(baseBtnView);
    }

    @Override
    protected boolean isActive() {
        return !UpClassStateHelper.isUpClass();
    }
}
