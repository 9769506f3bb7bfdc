/*
 * Singleton tracking one hands-up sync task. It holds server state, progress and the can-hands-up
 * flag, and pushes all three to a single listener whenever any of them changes. init resets
 * everything for a new task; closeHandsUp reports the close only if the task was open, and always
 * clears the task id.
 */
package com.xh.handsup.tea.manager;

import com.xh.business_module.arouter.ITutorHandUpManager;
import com.xh.common.log.HLog;

/**
 * 举手发言(同步任务)
 * srvState: 2开启 1关闭; canHandsUp: 没有其他工具在进行时学生可以举手
 */
public class TutorTeaHandsUpManager {
    private static final String TAG = "TutorTeaHandsUpManager";
    private static final TutorTeaHandsUpManager INSTANCE = new TutorTeaHandsUpManager();
    private ITutorHandUpManager.OnHandsUpStateListener listener;
    private String synTaskId;
    private int srvState = 1;
    private int progress;
    private boolean canHandsUp = true;

    public static TutorTeaHandsUpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Resets state for a new task: closed, progress 0, hands-up allowed.
     */
    public void init(String synTaskId) {
        this.synTaskId = synTaskId;
        srvState = 1;
        progress = 0;
        canHandsUp = true;
    }

    /**
     * 只保存一个监听, 传 null 解除
     */
    public void addOnHandsUpStateListener(ITutorHandUpManager.OnHandsUpStateListener l) {
        listener = l;
    }

    public void checkExplainStatus(boolean isCanHandsUp) {
        HLog.d(TAG, "checkExplainStatus canHandsUp: " + isCanHandsUp);
        canHandsUp = isCanHandsUp;
        // The new flag is pushed at once with the current state and progress.
        notifyState();
    }

    /**
     * 举手状态变化(服务端/学生端)
     */
    public void onHandsUpState(int srvState, int progress) {
        this.srvState = srvState;
        this.progress = progress;
        notifyState();
    }

    public void closeHandsUp() {
        HLog.d(TAG, "closeHandsUp synTaskId: " + synTaskId + " srvState: " + srvState);
        // Only an open task (2) is turned to closed (1) and reported, so closing an already closed
        // task sends nothing.
        if (srvState == 2) {
            srvState = 1;
            notifyState();
        }
        synTaskId = null;
    }

    private void notifyState() {
        // The field is read once, so the null check and the call use the same listener even if it
        // is replaced meanwhile.
        ITutorHandUpManager.OnHandsUpStateListener l = listener;
        if (l != null) {
            l.handsUpState(srvState, progress, canHandsUp);
        }
    }
}
