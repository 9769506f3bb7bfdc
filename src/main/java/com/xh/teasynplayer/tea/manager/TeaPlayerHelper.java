package com.xh.teasynplayer.tea.manager;

import com.xh.business_module.bean.ToolsStatus;
import com.xh.common.log.HLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 同步播放器(视频) 与工具的交互
 */
public class TeaPlayerHelper {
    private static final String TAG = "TeaPlayerHelper";
    private static final TeaPlayerHelper INSTANCE = new TeaPlayerHelper();
    //工具类型 -> 最新状态
    private final Map<Integer, ToolsStatus> toolsStatus = new ConcurrentHashMap<>();
    private OnLaunchToolListener onLaunchToolListener;
    private OnForceCloseListener onForceCloseListener;

    public static TeaPlayerHelper getInstance() {
        return INSTANCE;
    }

    public void doToolsChangeStatus(int toolType, ToolsStatus status) {
        HLog.d(TAG, "doToolsChangeStatus toolType: " + toolType);
        toolsStatus.put(toolType, status);
    }

    public ToolsStatus getToolsStatus(int toolType) {
        return toolsStatus.get(toolType);
    }

    public void doSubmitRate(int submitNum, int totalNum) {
        HLog.d(TAG, "doSubmitRate " + submitNum + "/" + totalNum);
    }

    public void doSubmitRate(int submitNum, int notArriveNum, int noSubmitNum, String stuIds, int isShowBtn) {
        HLog.d(TAG, "doSubmitRate submit: " + submitNum + " notArrive: " + notArriveNum + " noSubmit: " + noSubmitNum
                + " stuIds: " + stuIds + " isShowBtn: " + isShowBtn);
    }

    public void setOnLaunchToolListener(OnLaunchToolListener l) {
        onLaunchToolListener = l;
    }

    public void setOnForceCloseListener(OnForceCloseListener l) {
        onForceCloseListener = l;
    }

    //播放器打点: 自动开启工具
    public void doAutoLaunchTool(int launchToolType, boolean hasData, Object data, String batchId) {
        OnLaunchToolListener l = onLaunchToolListener;
        if (l != null) {
            l.doAutoLaunchTool(launchToolType, hasData, data, batchId);
        }
    }

    public void doLastReadingId(String messageId) {
        OnLaunchToolListener l = onLaunchToolListener;
        if (l != null) {
            l.setLastReadingId(messageId);
        }
    }

    public void doQuickWriteReset() {
        OnLaunchToolListener l = onLaunchToolListener;
        if (l != null) {
            l.quickWriteReset();
        }
    }

    //播放器停止或拖动前: 关闭工具
    public void doPreForceClose(boolean isForce) {
        OnForceCloseListener l = onForceCloseListener;
        if (l != null) {
            l.preForceClose(isForce);
        }
    }

    public void doPrepareForceClose() {
        OnForceCloseListener l = onForceCloseListener;
        if (l != null) {
            l.prepareForceClose();
        }
    }

    //播放器打点: 关闭某个工具
    public void doCloseDot(int closePointType, boolean isForce) {
        OnForceCloseListener l = onForceCloseListener;
        if (l != null) {
            l.closeDot(closePointType, isForce);
        }
    }

    public interface OnForceCloseListener {
        void preForceClose(boolean isForce);

        void prepareForceClose();

        void closeDot(int closePointType, boolean isForce);
    }

    public interface OnLaunchToolListener {
        void doAutoLaunchTool(int launchToolType, boolean hasData, Object data, String batchId);

        void setLastReadingId(String messageId);

        void quickWriteReset();
    }
}
