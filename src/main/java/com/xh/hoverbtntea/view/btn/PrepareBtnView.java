/*
 * Button that follows the prepare-task tool through PrepareTaskStatusHelper and closes it through
 * TeaPdfMaterialManager. It does not override open, so a click while idle shows the base toast.
 */
package com.xh.hoverbtntea.view.btn;

import android.content.Context;

import com.xh.hoverbtntea.view.base.BaseBtnView;
import com.xh.pdfmaterial.tea.manager.TeaPdfMaterialManager;
import com.xh.preparetask.tea.manager.PrepareTaskStatusHelper;

/**
 * 准备上课(预习任务)
 */
public class PrepareBtnView extends BaseBtnView {
    //1 开启 2 关闭
    private final PrepareTaskStatusHelper.OnPrepareTaskStatusListener mListener = bean -> {
        // Any other status code is ignored and leaves the button state unchanged; 1 marks the tool
        // running and 2 marks it stopped.
        if (bean.getStatus() == 1 || bean.getStatus() == 2) {
            setDoing(bean.getStatus() == 1);
        }
    };

    public PrepareBtnView(Context context) {
        super(context, "准备上课");
    }

    @Override
    protected void listenTool(boolean add) {
        if (add) {
            PrepareTaskStatusHelper.getInstance().addPrepareTaskStatusListener(mListener);
        } else {
            PrepareTaskStatusHelper.getInstance().removePrepareTaskStatusListener(mListener);
        }
    }

    @Override
    public void forceClose(boolean isOpening) {
        TeaPdfMaterialManager.getInstance().closePrepareTask(isOpening);
    }
}
