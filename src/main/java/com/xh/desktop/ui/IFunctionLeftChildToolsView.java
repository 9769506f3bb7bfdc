/*
 * Contract for the view behind the left tool panel: it receives menu items from a query callback
 * and exposes its broadcast layout.
 */
package com.xh.desktop.ui;

import android.widget.RelativeLayout;

import com.xh.business_module.db.MenuDetail;

import java.util.List;

public interface IFunctionLeftChildToolsView {
    void queryCallBackupdateAdapter(List<MenuDetail> data);

    RelativeLayout getRlBroadCast();
}
