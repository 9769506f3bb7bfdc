package com.xh.record_sound.manager;

import com.xh.business_module.bean.ToolsStatus;
import com.xh.common.log.HLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 同步回放(声音) 与工具的交互
 */
public class TeaSoundPlayerHelper {
    private static final String TAG = "TeaSoundPlayerHelper";
    private static final TeaSoundPlayerHelper INSTANCE = new TeaSoundPlayerHelper();
    //工具类型 -> 最新状态
    private final Map<Integer, ToolsStatus> toolsStatus = new ConcurrentHashMap<>();
    private OnForceCloseListener onForceCloseListener;

    public static TeaSoundPlayerHelper getInstance() {
        return INSTANCE;
    }

    public void doToolsChangeStatus(int toolType, ToolsStatus status) {
        HLog.d(TAG, "doToolsChangeStatus toolType: " + toolType);
        toolsStatus.put(toolType, status);
    }

    public ToolsStatus getToolsStatus(int toolType) {
        return toolsStatus.get(toolType);
    }

    public void setOnForceCloseListener(OnForceCloseListener l) {
        onForceCloseListener = l;
    }

    /**
     * 回放停止或拖动前调用, 关闭老师的工具
     */
    public void doPreForceClose(boolean isForce) {
        OnForceCloseListener l = onForceCloseListener;
        if (l != null) {
            l.preForceClose(isForce);
        }
    }

    public interface OnForceCloseListener {
        void preForceClose(boolean isForce);
    }
}
