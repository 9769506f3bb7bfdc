/*
 * Button bound to the quick-answer tool. It opens and force-closes the tool through
 * QuickAnswerTeaManager and follows its status from QuickAnswerStatusHelper while attached.
 */
package com.xh.hoverbtntea.view.btn;

import android.content.Context;

import com.xh.hoverbtntea.view.base.BaseBtnView;
import com.xh.quickanswertea.QuickAnswerTeaManager;
import com.xh.quickanswertea.bean.QuickAnswerStatusBean;
import com.xh.quickanswertea.viewmodel.lister.QuickAnswerStatusHelper;

/**
 * 快答
 */
public class QuickBtnView extends BaseBtnView {
    private final QuickAnswerStatusHelper.OnQuickAnswerStatusListener mListener = new QuickAnswerStatusHelper.OnQuickAnswerStatusListener() {
        @Override
        public void doStatus(QuickAnswerStatusBean bean) {
            // Every status other than 1 counts as running, so 1 is the only code that clears the
            // running state.
            setDoing(bean.getStatus() != 1);
        }

        @Override
        public void onSubmitRate(int submitNum, int totalNum) {
        }
    };

    public QuickBtnView(Context context) {
        super(context, "快答");
    }

    @Override
    protected void listenTool(boolean add) {
        if (add) {
            QuickAnswerStatusHelper.getInstance().addSyncStatusQuickAnswerListener(mListener);
        } else {
            QuickAnswerStatusHelper.getInstance().removeSyncQuickAnswerStatusListener(mListener);
        }
    }

    @Override
    protected void open() {
        QuickAnswerTeaManager.getInstance().open(null);
    }

    @Override
    public void forceClose(boolean isOpening) {
        // isOpening is passed through unchanged and tells the tool whether it is closing because
        // another tool opened.
        QuickAnswerTeaManager.getInstance().forceRequestToClose(isOpening);
    }
}
