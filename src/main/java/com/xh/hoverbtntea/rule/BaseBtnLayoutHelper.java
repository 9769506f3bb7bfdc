/*
 * Base for the helpers that build and arrange the floating buttons. Subclasses handle the sync,
 * prepare and student-list states and clearAll. The show-body flag is kept here and starts true;
 * the main desktop's handle tap flips it through setShowBody.
 */
package com.xh.hoverbtntea.rule;

import android.content.Context;

import com.xh.hoverbtntea.BtnLayout;

/**
 * 按钮布局处理基类
 */
public abstract class BaseBtnLayoutHelper {
    protected final Context mContext;
    protected final BtnLayout mBtnLayout;
    protected boolean isShowBody = true; //是否显示本体

    public BaseBtnLayoutHelper(Context context, BtnLayout btnLayout) {
        mContext = context;
        mBtnLayout = btnLayout;
    }

    public abstract void setIsSync(BtnLayout btnLayout, boolean isSync);

    public abstract void setPrePareViewStatus(BtnLayout btnLayout, boolean isShowPre);

    public abstract void setStudentListViewStatus(boolean isShowStudentList, boolean isPreparePreSetPray);

    public void setShowBody(boolean show) {
        isShowBody = show;
    }

    public boolean isShowBody() {
        return isShowBody;
    }

    public abstract void clearAll();
}
