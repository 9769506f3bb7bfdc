/*
 * Base type for the teacher quick-answer panels. Subclasses implement showing, hiding, closing and
 * the feeding of questions and answer messages, while this class keeps the item click listener.
 * The methods with empty bodies are optional hooks that do nothing unless a subclass overrides
 * them, so callers may invoke them on any panel.
 */
package com.xh.quickanswertea.ui.layout;

import com.xh.business_module.division_class.OnChangedClassListener;
import com.xh.common.base.BaseActivity;
import com.xh.quickanswertea.bean.QuickAnswer;
import com.xh.quickanswertea.bean.SubQuickAnswer;

import java.util.List;

public abstract class BaseTeaQuickAnswerLayout {

    //显示
    public abstract void show(BaseActivity baseActivity);

    //隐藏
    public abstract void hide();

    //关闭 全部关闭
    public abstract void close();

    public abstract void setRefreshEnd();

    //是否显示
    public abstract boolean isShow();


    /**
     * Held here rather than in subclasses. It stays null until setOnItemClickListener is called,
     * so users of the getter must check for null.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(SubQuickAnswer.AnswerMsg answerMsg);
    }

    public void setQuickAnswerStartTime(long startTime) {
    }

    public void setOnChangedClassListener(OnChangedClassListener onChangedClassListener) {
    }

    public interface OnHideListener {
        void onHide();
    }

    public abstract void setOnHideListener(OnHideListener onHideListener);


    public abstract void clearOnHideListener();


    public abstract void setSync(boolean isSync);

    public abstract void setQuickAnswer(QuickAnswer quickAnswer);

    public abstract void setQuickAnswer(QuickAnswer quickAnswer, String content);

    public abstract void addAnswerMsg(SubQuickAnswer subQuickAnswer, SubQuickAnswer.AnswerMsg answerMsg);

    public abstract void addAnswerMsgList(List<SubQuickAnswer.AnswerMsg> answerMsgs);


    public void startScreenShot(String path) {
    }

    public void onSendOneStuQuick(QuickAnswer quickAnswer) {
    }

    public void onToggleResumePause(boolean isPause) {
    }

    public abstract void clearAll();

    public long getCurrentTime() {
        // Subclasses that do not override this report 0.
        return 0;
    }

    public void setOnStartSpeakListener(PlayerTeaTeaQuickAnswerLayout.OnStartSpeakListener onStartSpeakListener) {
    }

}
