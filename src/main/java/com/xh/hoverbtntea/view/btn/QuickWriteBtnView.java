/*
 * Button for the silent blackboard-writing tool. It opens and stops the tool through
 * QuickWriteTeaManger and follows it through QuickWriteStatusHelper while attached.
 */
package com.xh.hoverbtntea.view.btn;

import android.content.Context;

import com.xh.hoverbtntea.view.base.BaseBtnView;
import com.xh.quickhandwrite.common.QuickWriteStatusBean;
import com.xh.quickhandwrite.tea.manager.QuickWriteStatusHelper;
import com.xh.quickhandwrite.tea.manager.QuickWriteTeaManger;

import frame.utils.UuidUtil;

/**
 * 新无声板书
 */
public class QuickWriteBtnView extends BaseBtnView {
    private final QuickWriteStatusHelper.OnQuickWriteStatusListener mListener = new QuickWriteStatusHelper.OnQuickWriteStatusListener() {
        @Override
        public void doStatus(QuickWriteStatusBean bean) {
            //1 开启 2 关闭 4 强制关闭
            if (bean.getStatus() == 1 || bean.getStatus() == 2 || bean.getStatus() == 4) {
                // Both 2 and 4 clear the running state, so a forced stop looks the same on the
                // button as a normal one. Other codes are ignored.
                setDoing(bean.getStatus() == 1);
            }
        }

        @Override
        public void onSubmitRate(int submitNum, int totalNum) {
        }
    };

    public QuickWriteBtnView(Context context) {
        super(context, "板书");
    }

    @Override
    protected void listenTool(boolean add) {
        if (add) {
            QuickWriteStatusHelper.getInstance().addSyncStatusQuickWriteListener(mListener);
        } else {
            QuickWriteStatusHelper.getInstance().removeSyncQuickWriteStatusListener(mListener);
        }
    }

    @Override
    protected void open() {
        // A new random UUID is generated on every open, so each session gets its own id.
        QuickWriteTeaManger.getInstance().autoOpenQuickWriteWithMaterial(true, UuidUtil.genUUID());
    }

    @Override
    public void forceClose(boolean isOpening) {
        // isOpening is forwarded unchanged to tell the tool whether another tool's opening caused
        // the stop.
        QuickWriteTeaManger.getInstance().forceRequestStopQuickWrite(isOpening);
    }
}
