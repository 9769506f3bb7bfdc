/*
 * Mutex rule that applies only while a class is in progress and the classroom is not the old kind.
 * Every button added to it joins the main mutex group.
 */
package com.xh.hoverbtntea.rule.percent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.hoverbtntea.view.base.BaseBtnView;

/**
 * 新课堂上课中所有内置工具完全互斥
 */
public class BtnPercentMutexRule3 extends BtnPercentMutexRule {

    @Override
    public void addMutexView(BaseBtnView baseBtnView) {
        addMainMutexView(baseBtnView);
    }

    @Override
    protected boolean isActive() {
        return UpClassStateHelper.isUpClass() && !ClassRoomConfig.getInstance().isOldClassRoom();
    }
}
