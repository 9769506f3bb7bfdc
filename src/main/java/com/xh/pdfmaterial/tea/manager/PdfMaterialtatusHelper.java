/*
 * Singleton broadcaster for material status. TeaPdfMaterialManager sends status beans through
 * doStatus, and submission counts go out through onSubmitNum; both reach every registered
 * listener.
 */
package com.xh.pdfmaterial.tea.manager;

import com.xh.moduleconfig.ListenerList;
import com.xh.pdfmaterial.tea.bean.PdfMaterialStatusBean;

/**
 * pdf 和图片材料 状态监听
 */
public class PdfMaterialtatusHelper {
    private static final PdfMaterialtatusHelper INSTANCE = new PdfMaterialtatusHelper();
    /**
     * Dispatch runs on the caller's thread over a snapshot taken by ListenerList, which also drops
     * nulls and duplicate instances.
     */
    private final ListenerList<OnPrepareTaskStatusListener> listeners = new ListenerList<>();

    public static PdfMaterialtatusHelper getInstance() {
        return INSTANCE;
    }

    public void addPrepareTaskStatusListener(OnPrepareTaskStatusListener l) {
        listeners.add(l);
    }

    public void removePrepareTaskStatusListener(OnPrepareTaskStatusListener l) {
        listeners.remove(l);
    }

    public void doStatus(PdfMaterialStatusBean bean) {
        listeners.each(l -> l.doStatus(bean));
    }

    public void onSubmitNum(int submitNum, int notArriveNum, int noSubmitNum, String stuIds, int isShowBtn) {
        listeners.each(l -> l.onSubmitNum(submitNum, notArriveNum, noSubmitNum, stuIds, isShowBtn));
    }

    public interface OnPrepareTaskStatusListener {
        void doStatus(PdfMaterialStatusBean bean);

        void onSubmitNum(int submitNum, int notArriveNum, int noSubmitNum, String stuIds, int isShowBtn);
    }
}
