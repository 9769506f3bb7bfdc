/*
 * Plays a timed sync task and fires tool events at its time marks. play parses the task content
 * into SynInfo, enters sync mode and starts SynMediaStandIn, which reports progress to onProgress.
 * Each progress report fires every dot whose time lies after the last position and at or before
 * the new one, either closing a tool or launching one through the registered listeners. seek and
 * stop tell listeners to close tools, and stop also clears task and both listeners and leaves sync
 * mode. Tool status reports are kept per tool type in a concurrent map.
 */
package com.xh.teasynplayer.tea.manager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.xh.business_module.bean.ToolsStatus;
import com.xh.business_module.db.TaskDetail;
import com.xh.common.log.HLog;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.synmedia.SynMediaStandIn;
import com.xh.teamoduleconfig.player.TeaPlayerModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 同步播放器(视频) 与工具的交互
 */
public class TeaPlayerHelper {
    private static final String TAG = "TeaPlayerHelper";
    private static final Gson GSON = new Gson();
    private static final TeaPlayerHelper INSTANCE = new TeaPlayerHelper();
    //工具类型 -> 最新状态
    private final Map<Integer, ToolsStatus> toolsStatus = new ConcurrentHashMap<>();
    private OnLaunchToolListener onLaunchToolListener;
    private OnForceCloseListener onForceCloseListener;
    private final SynMediaStandIn media = new SynMediaStandIn(this::onProgress);
    private TaskDetail task;
    private SynInfo info;
    /**
     * Last time already handled by onProgress. play sets it to -1 so that a dot at time 0 fires on
     * the first report.
     */
    private long position;

    public static TeaPlayerHelper getInstance() {
        return INSTANCE;
    }

    //播放同步任务(视频), 时间轴上的打点启动或关闭工具
    public void play(TaskDetail task) {
        // If an earlier task is still running, this stop clears its listeners, so listeners for
        // the new task must be set after play.
        stop();
        this.task = task;
        info = SynInfo.of(task);
        position = -1;
        TeaPlayerModuleManager.getInstance().initSyn(info.synType, info.synSubType, 11, task.getTaskId());
        OnSyncStatusHelper.getInstance().setSync(true);
        media.start();
    }

    //拖动前关闭工具, 跳过的打点不触发
    public void seek(long pos) {
        if (task != null) {
            doPrepareForceClose();
            // Moves the window start to the target, so skipped dots never fire: seeking from 5000
            // to 20000 passes over a dot at 12000 silently.
            position = pos;
            media.seekTo(pos);
        }
    }

    //停止前强制关闭工具, 退出同步
    public void stop() {
        if (task == null) {
            return;
        }
        media.stop();
        // Sent while the listeners are still attached; they are cleared just after, so the order
        // matters.
        doPreForceClose(true);
        task = null;
        onLaunchToolListener = null;
        onForceCloseListener = null;
        TeaPlayerModuleManager.getInstance().exitSyn();
        OnSyncStatusHelper.getInstance().setSync(false);
    }

    private void onProgress(long pos) {
        // Fires dots in the window (position, pos]: with position 3000 and pos 4000, a dot at 4000
        // fires, while one at 3000 already fired on an earlier report.
        for (Dot d : info.dots) {
            if (d.time > position && d.time <= pos) {
                // A dot with close set only closes that tool type; its other fields are ignored.
                if (d.close != null) {
                    doCloseDot(d.close, false);
                    continue;
                }
                // A type 9 dot first passes its batchId as the last reading id, then launches like
                // any other dot.
                if (d.type == 9 && onLaunchToolListener != null) {
                    onLaunchToolListener.setLastReadingId(d.batchId);
                }
                // Type 1 data is parsed into a TaskDetail; any other type passes its data as text,
                // or null when absent.
                doAutoLaunchTool(d.type, d.hasData, d.type == 1 ? GSON.fromJson(d.data, TaskDetail.class)
                        : d.data == null ? null : d.data.getAsString(), d.batchId);
            }
        }
        position = pos;
        // Reaching the task's time length ends playback through stop.
        if (task != null && pos >= task.getTimeLength()) {
            stop();
        }
    }

    public void doToolsChangeStatus(int toolType, ToolsStatus status) {
        HLog.d(TAG, "doToolsChangeStatus toolType: " + toolType);
        // Keeps only the latest status per tool type; a later report replaces the earlier one.
        toolsStatus.put(toolType, status);
    }

    public ToolsStatus getToolsStatus(int toolType) {
        return toolsStatus.get(toolType);
    }

    /**
     * Both doSubmitRate overloads only write log entries.
     */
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
        // Reads the field once, so the null check and the call use the same listener even if the
        // field is replaced in between.
        OnLaunchToolListener l = onLaunchToolListener;
        if (l != null) {
            l.doAutoLaunchTool(launchToolType, hasData, data, batchId);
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

    //同步任务 content: {synType, synSubType, dots: [{time(ms), type, hasData, data, batchId} 或 {time, close}]}
    public static class SynInfo {
        public int synType;
        public int synSubType;
        List<Dot> dots = new ArrayList<>();

        public static SynInfo of(TaskDetail task) {
            // A null content makes Gson return null, which is replaced by an empty SynInfo with no
            // dots and both types 0.
            SynInfo info = GSON.fromJson(task.getContent(), SynInfo.class);
            return info == null ? new SynInfo() : info;
        }
    }

    /**
     * Gson target for one time mark. close is boxed so that a missing key stays null, which marks
     * a launch dot.
     */
    static class Dot {
        long time;
        int type;
        boolean hasData;
        JsonElement data;
        String batchId;
        Integer close;
    }

    /**
     * stop sends preForceClose(true), seek sends prepareForceClose, and close dots send closeDot
     * with false.
     */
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
