/*
 * Plays one sync task at a time and coordinates the tools around it. play stops any current run,
 * enters sync mode in TeaPlayerModuleManager and OnSyncStatusHelper and starts the media, whose
 * position callback stops playback once the position reaches the task's length. seek and stop
 * first ask the force-close listener to close tools, and stop then exits sync mode and drops the
 * task and listener. Tool states are kept per tool type in a concurrent map.
 */
package com.xh.record_sound.manager;

import com.xh.business_module.bean.ToolsStatus;
import com.xh.business_module.db.TaskDetail;
import com.xh.common.log.HLog;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.synmedia.SynMediaStandIn;
import com.xh.teamoduleconfig.player.TeaPlayerModuleManager;
import com.xh.teasynplayer.tea.manager.TeaPlayerHelper;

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
    private TaskDetail task;
    private final SynMediaStandIn media = new SynMediaStandIn(pos -> {
        // A position equal to the length counts as the end, as the comparison is greater-or-equal.
        if (pos >= task.getTimeLength()) {
            stop();
        }
    });

    public static TeaSoundPlayerHelper getInstance() {
        return INSTANCE;
    }

    //播放同步任务(声音)
    public void play(TaskDetail task) {
        // Stopping first closes the tools of any earlier task before the new one is stored.
        stop();
        this.task = task;
        TeaPlayerHelper.SynInfo info = TeaPlayerHelper.SynInfo.of(task);
        TeaPlayerModuleManager.getInstance().initSyn(info.synType, info.synSubType, 14, task.getTaskId());
        OnSyncStatusHelper.getInstance().setSync(true);
        media.start();
    }

    //拖动前关闭留言箱/学情/问答预览, 老师开的工具继续
    public void seek(long pos) {
        if (task != null) {
            // false tells the listener this is a seek, not a full stop.
            doPreForceClose(false);
            media.seekTo(pos);
        }
    }

    //停止前强制关闭工具, 退出同步
    public void stop() {
        if (task == null) {
            return;
        }
        media.stop();
        // The listener is called before it is cleared below, so it gets this one last callback
        // with true.
        doPreForceClose(true);
        task = null;
        // Cleared on each stop, so a listener must be set again after every play.
        onForceCloseListener = null;
        TeaPlayerModuleManager.getInstance().exitSyn();
        OnSyncStatusHelper.getInstance().setSync(false);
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
