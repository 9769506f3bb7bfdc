/*
 * Lists the teaching tools for the current desk and broadcasts a tap as a left_menu_item_click
 * message. setNewData keeps the full tool list but shows only tools for the current desk kind;
 * after prepareDesktopInitTools or beginDesktopInitTools, deskTopHasChange must be called to
 * filter again.
 */
package com.xh.smartclasstch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.MenuDetail;
import com.xh.common.util.ContextMessage;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.http.TeaResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂桌面左侧的教学工具列表，点击发出 left_menu_item_click
 */
public class ClassRoomLeftContentAdapter extends BaseQuickAdapter<MenuDetail, BaseViewHolder> {
    /** 当前是上课桌面（true）还是备课桌面 */
    private boolean isBeginDesktop;
    // 全部工具, 只显示当前桌面的那一套
    private List<MenuDetail> allTools = new ArrayList<>();

    public ClassRoomLeftContentAdapter(List<MenuDetail> data) {
        // This list goes to the base adapter unfiltered, and allTools stays empty until setNewData
        // is called.
        super(R.layout.item_left_tool, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuDetail item) {
        helper.setText(R.id.tv_tool_name, TeaResBean.field(item, "toolName"));
        helper.itemView.setOnClickListener(v -> {
            // Stamps the desk kind at tap time so the receiver of the message knows which desk the
            // tool came from.
            item.setCurrentDeskIsBegin(isBeginDesktop);
            ContextMessage.sendMsg("left_menu_item_click", item);
        });
    }

    @Override
    public void setNewData(List<MenuDetail> data) {
        allTools = data == null ? new ArrayList<>() : data;
        deskTopHasChange();
    }

    public void prepareDesktopInitTools() {
        isBeginDesktop = false;
    }

    public void beginDesktopInitTools() {
        isBeginDesktop = true;
    }

    public void deskTopHasChange() {
        List<MenuDetail> tools = new ArrayList<>();
        for (MenuDetail tool : allTools) {
            if (tool.showOnDesk(isBeginDesktop)) {
                tools.add(tool);
            }
        }
        // Must call the base method: this class's override would replace allTools with the
        // filtered list and call back into this method without end.
        super.setNewData(tools);
    }
}
