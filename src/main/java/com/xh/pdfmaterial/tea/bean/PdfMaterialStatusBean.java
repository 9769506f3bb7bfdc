/*
 * Immutable carrier for a single material status code, with a readable toString for logs.
 */
package com.xh.pdfmaterial.tea.bean;

/**
 * 材料状态 1开启 2关闭 3强制关闭 5开启(不恢复休息)
 */
public class PdfMaterialStatusBean {
    private final int status;

    public PdfMaterialStatusBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "PdfMaterialStatusBean{status=" + status + "}";
    }
}
