/*
 * Header row of the courseware list: a padded TextView whose text one of two setters chooses, and
 * whose click runs a plain Runnable.
 */
package com.xh.desktop.ui.impl.resourcelayout;

import android.content.Context;
import android.widget.TextView;

/**
 * 课件列表的表头行："下载资源" 或 "直接录制"
 */
public class HeadPPtLayout extends TextView {

    public HeadPPtLayout(Context context) {
        super(context);
        setPadding(32, 32, 32, 32);
    }

    public void setDownloadView() {
        setText("下载资源");
    }

    public void setDirectedRecordView() {
        setText("直接录制");
    }

    public void setOnLayoutClickListener(Runnable listener) {
        setOnClickListener(v -> listener.run());
    }
}
