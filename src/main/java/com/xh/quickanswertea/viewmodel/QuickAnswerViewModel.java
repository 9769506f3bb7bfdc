/*
 * Listener on QuickAnswerIMViewModel that holds the current QuickAnswer and its layout between
 * start and stop. Incoming answers are grouped by desktop on the main thread and pushed to the
 * layout; a student connect resends the session state to those students; a close message hands off
 * to QuickAnswerTeaManager. Pause and resume set the status, send it on Utils.mostExecutor, then
 * return to the main thread to hide the progress dialog and update the layout.
 */
package com.xh.quickanswertea.viewmodel;

import android.text.TextUtils;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.quickanswertea.QuickAnswerTeaManager;
import com.xh.quickanswertea.bean.QuickAnswer;
import com.xh.quickanswertea.bean.SubQuickAnswer;
import com.xh.quickanswertea.ui.layout.BaseTeaQuickAnswerLayout;

/**
 * 当前快答的数据: 接收学生回答, 暂停/恢复, 迟到学生补发
 */
public class QuickAnswerViewModel extends QuickAnswerIMViewModel.OnQuickMessageListener {
    private static final QuickAnswerViewModel INSTANCE = new QuickAnswerViewModel();
    private BaseTeaQuickAnswerLayout mLayout;
    private QuickAnswer mQuickAnswer;

    public static QuickAnswerViewModel getInstance() {
        return INSTANCE;
    }

    public void start(BaseTeaQuickAnswerLayout layout, QuickAnswer quickAnswer) {
        mLayout = layout;
        mQuickAnswer = quickAnswer;
        // Registering here and unregistering in stop limits message delivery to the session that
        // QuickAnswerTeaManager opened.
        QuickAnswerIMViewModel.getInstance().addOnQuesMessageListener(this);
    }

    public void stop() {
        QuickAnswerIMViewModel.getInstance().removeOnQuesMessageListener(this);
        mLayout = null;
        mQuickAnswer = null;
    }

    //status: 2 暂停 1 恢复
    public void toggleResumePauseQuick(int status) {
        // Local copy keeps the background send working on this session even if stop clears
        // mQuickAnswer meanwhile.
        QuickAnswer quickAnswer = mQuickAnswer;
        if (quickAnswer == null) {
            // The progress dialog is hidden on this path too, so a toggle after close does not
            // leave it showing.
            CommonDialogHelper.getInstance().hideProgress();
            return;
        }
        mLayout.onSendOneStuQuick(quickAnswer);
        // Set before the background task so the object handed to sendQuickAnswerStatus already
        // holds the new status.
        quickAnswer.setStatus(status);
        Utils.mostExecutor.execute(() -> {
            QuickAnswerIMViewModel.getInstance().sendQuickAnswerStatus(quickAnswer);
            ViewHandler.runOnMain(() -> {
                CommonDialogHelper.getInstance().hideProgress();
                // Read again on the main thread because stop may have cleared it while the send
                // ran.
                if (mLayout != null) {
                    mLayout.onToggleResumePause(status == 2);
                }
            });
        });
    }

    //刷新: 重新显示已收到的全部回答
    public void getAllQuick() {
        if (mLayout == null) {
            return;
        }
        if (mQuickAnswer != null) {
            mLayout.setQuickAnswer(mQuickAnswer);
        }
        mLayout.setRefreshEnd();
    }

    @Override
    protected void onStudentConnect(String stuIdsStr) {
        if (mQuickAnswer == null) {
            return;
        }
        mLayout.onSendOneStuQuick(mQuickAnswer);
        // stuIdsStr narrows the resend to the connecting students, unlike the null target used on
        // open.
        QuickAnswerIMViewModel.getInstance().sendConnectQuick(stuIdsStr, true, mQuickAnswer.getStartTime(), mQuickAnswer.getCurrentTime());
    }

    @Override
    protected void onClose(String classroomId, String desktopId, String id) {
        // Any close message ends the session as not forced; its ids are not used.
        QuickAnswerTeaManager.getInstance().forceRequestToClose(false);
    }

    @Override
    protected void onSend(String classroomId, String desktopId, String id, SubQuickAnswer.AnswerMsg answerMsg) {
        // Null answers, as QuickAnswerUtil returns for a null json, are dropped before switching
        // threads.
        if (answerMsg == null) {
            return;
        }
        ViewHandler.runOnMain(() -> {
            // Checked on the main thread, so answers arriving after close are discarded.
            if (mQuickAnswer == null) {
                return;
            }
            SubQuickAnswer sub = null;
            // Linear scan with the last match kept, though this method adds only one entry per
            // desktopId.
            for (SubQuickAnswer s : mQuickAnswer.getSubQuickAnswerList()) {
                if (TextUtils.equals(s.getDesktopId(), desktopId)) {
                    sub = s;
                }
            }
            // Example: the first answer from desktop A creates its entry, and later answers from A
            // are appended to that same entry.
            if (sub == null) {
                sub = new SubQuickAnswer(desktopId);
                mQuickAnswer.getSubQuickAnswerList().add(sub);
            }
            sub.addAnswerMsg(answerMsg);
            mLayout.addAnswerMsg(sub, answerMsg);
        });
    }
}
