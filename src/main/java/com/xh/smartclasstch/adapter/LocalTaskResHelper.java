/*
 * Maps a task type number to the icon resource shown for it in the desk task list.
 */
package com.xh.smartclasstch.adapter;

import com.xh.smartclasstch.R;

/**
 * 桌面任务列表中任务类型对应的图标
 */
public final class LocalTaskResHelper {

    /** 1 文本，2/3 图片，4 录音，8 课件，11 文档，14 pdf；其余类型用默认图标 */
    public static int getLocalTaskRes(int taskType) {
        switch (taskType) {
            case 1:
                return R.mipmap.prepare_relative_word;
            case 2:
            case 3:
                return R.mipmap.prepare_relative_img;
            case 4:
                return R.mipmap.prepare_relative_voice;
            case 8:
                return R.mipmap.prepare_relative_ppt;
            case 11:
                return R.mipmap.prepare_relative_doc_word;
            case 14:
                return R.mipmap.prepare_relative_pdf;
            default:
                // Any unlisted type, such as 5 or 9, lands here; it is the only branch that
                // returns a drawable instead of a mipmap.
                return R.drawable.task_type_default;
        }
    }
}
