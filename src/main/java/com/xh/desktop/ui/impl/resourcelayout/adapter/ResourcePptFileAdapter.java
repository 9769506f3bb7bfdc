/*
 * Binds each downloaded file row to its file name, with preview and record buttons that forward
 * the item to the ISendPptTaskListener. isRecord decides whether the record button appears, and
 * the listener must be set before any button is tapped.
 */
package com.xh.desktop.ui.impl.resourcelayout.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.ResourceInfo;
import com.xh.smartclasstch.R;

/**
 * 已下载的课件：预览，录制模式下还可用其录课
 */
public class ResourcePptFileAdapter extends BaseQuickAdapter<ResourceInfo, BaseViewHolder> {
    private boolean isRecord;
    private ISendPptTaskListener listener;

    public ResourcePptFileAdapter() {
        super(R.layout.item_resource_ppt_file);
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public void setSendPPTTaskListener(ISendPptTaskListener l) {
        listener = l;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceInfo item) {
        String path = item.getDownloadFilePath();
        // Shows the text after the last slash. "/a/b/c.pptx" gives "c.pptx"; a path with no slash
        // gives -1 + 1 = 0, so the whole path is shown.
        helper.setText(R.id.tv_ppt_name, path.substring(path.lastIndexOf('/') + 1));
        // With this library setGone shows the view when true and hides it when false, so the
        // record button appears only in record mode.
        helper.setGone(R.id.tv_ppt_record, isRecord);
        helper.getView(R.id.tv_ppt_record).setOnClickListener(v -> listener.sendPPTTask(item));
        helper.getView(R.id.tv_ppt_preview).setOnClickListener(v -> listener.previewPPt(item));
    }

    public interface ISendPptTaskListener {
        void sendPPTTask(ResourceInfo resourceInfo);

        void previewPPt(ResourceInfo resourceInfo);
    }
}
