/*
 * Button for the classroom-interaction tool. It starts the tool through
 * QuickChoiceTeaModuleManager, force-closes it through TeaQuickChoiceManager, and listens to
 * OnQuickChoiceTeaHelper for state while attached.
 */
package com.xh.hoverbtntea.view.btn;

import android.content.Context;

import com.xh.business_module.arouter.OnQuickChoiceStateListener;
import com.xh.business_module.arouter.OnQuickChoiceTeaHelper;
import com.xh.hoverbtntea.view.base.BaseBtnView;
import com.xh.moduleconfig.quickchoice.QuickChoiceTeaModuleManager;
import com.xh.quickchoice.tea.manager.TeaQuickChoiceManager;

/**
 * 新客观题(课堂互动)
 */
public class QuickChoiceBtnView extends BaseBtnView {
    private final OnQuickChoiceStateListener mListener = new OnQuickChoiceStateListener() {
        @Override
        public void onStatusChange(int status) {
            //1 关闭 2/6 开启
            if (status == 1 || status == 2 || status == 6) {
                // Only codes 1, 2 and 6 reach here. For example, 6 gives setDoing(true) and 1
                // gives setDoing(false); any other code leaves the button as it is.
                setDoing(status != 1);
            }
        }

        @Override
        public void isShowBtn(boolean isShow) {
        }

        @Override
        public void onSubmitNum(int stuType, int expressionGood, int expressionBad, String userIds, int isOpen) {
        }
    };

    public QuickChoiceBtnView(Context context) {
        super(context, "互动");
    }

    @Override
    protected void listenTool(boolean add) {
        if (add) {
            OnQuickChoiceTeaHelper.getInstance().addQuickChoiceListener(mListener);
        } else {
            OnQuickChoiceTeaHelper.getInstance().removeQuickChoiceListener(mListener);
        }
    }

    @Override
    protected void open() {
        QuickChoiceTeaModuleManager.getInstance().autoRequestToStart(false, null, null);
    }

    @Override
    public void forceClose(boolean isOpening) {
        // isOpening is forwarded so the tool knows whether another tool's opening caused the
        // close.
        TeaQuickChoiceManager.getInstance().requestForceToClose(isOpening);
    }
}
