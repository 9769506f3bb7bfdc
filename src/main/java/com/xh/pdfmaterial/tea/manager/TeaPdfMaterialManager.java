/*
 * Tracks whether a material (PDF or images) is open and reports it through PdfMaterialtatusHelper.
 * Both open methods log their arguments and go through one private open that sets the flag and
 * sends status 1. closePrepareTask sends 3 or 2 only if something was open, then always asks
 * PrepareTaskTeaManager to close the prepare task.
 */
package com.xh.pdfmaterial.tea.manager;

import com.xh.common.log.HLog;
import com.xh.pdfmaterial.tea.bean.PdfMaterialStatusBean;
import com.xh.preparetask.tea.manager.PrepareTaskTeaManager;

import java.util.List;

/**
 * 阅读材料(pdf/图片) 教师端
 */
public class TeaPdfMaterialManager {
    private static final String TAG = "TeaPdfMaterialManager";
    private static final TeaPdfMaterialManager INSTANCE = new TeaPdfMaterialManager();
    private boolean opened;

    public static TeaPdfMaterialManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Resets only the flag; no close status is sent.
        opened = false;
    }

    public void openPdfMaterial(String pdfLocalPath, String synCourseResourseId, String lastReadingMsgId, int materialType, boolean hasRest) {
        HLog.d(TAG, "openPdfMaterial path: " + pdfLocalPath + " resId: " + synCourseResourseId
                + " msgId: " + lastReadingMsgId + " materialType: " + materialType + " hasRest: " + hasRest);
        open();
    }

    /**
     * @param materialInfoDetailEntities 图片本地路径
     */
    public void openImageMaterial(String lastReadingMsgId, List<String> materialInfoDetailEntities, int materialType, boolean hasRest) {
        HLog.d(TAG, "openImageMaterial msgId: " + lastReadingMsgId + " images: " + materialInfoDetailEntities
                + " materialType: " + materialType + " hasRest: " + hasRest);
        open();
    }

    /**
     * 关闭材料和预习任务
     */
    public void closePrepareTask(boolean isForce) {
        HLog.d(TAG, "closePrepareTask isForce: " + isForce + " opened: " + opened);
        // The opened guard stops repeated closes from sending duplicate close statuses.
        if (opened) {
            opened = false;
            // Example: isForce true sends 3, and false sends 2.
            PdfMaterialtatusHelper.getInstance().doStatus(new PdfMaterialStatusBean(isForce ? 3 : 2));
        }
        // Runs even when no material was open, so the prepare task is closed either way.
        PrepareTaskTeaManager.getInstance().closePrepareTask();
    }

    private void open() {
        opened = true;
        PdfMaterialtatusHelper.getInstance().doStatus(new PdfMaterialStatusBean(1));
    }
}
