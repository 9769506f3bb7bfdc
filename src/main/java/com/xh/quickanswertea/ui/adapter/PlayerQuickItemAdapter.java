/*
 * Binds the teacher's list of student quick-answer replies to RecyclerView rows, showing each
 * student's name and answer plus a speak control. Two ids held by the adapter, the selected
 * student and the student now speaking, decide how each row draws; setCurrentSelectedStuId and
 * setStuIdOnSpeak change them and refresh the list when an affected student is present. A tap on
 * the speak control of the selected row goes to the OnStartSpeakListener, and a tap on a row goes
 * to the item click listener, which can read the row's AnswerMsg from its tag. When the
 * explanation permission read at construction is absent, the speak control is hidden on every row.
 */
package com.xh.quickanswertea.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.authority.AppPermissionManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.quickanswertea.R;
import com.xh.quickanswertea.bean.SubQuickAnswer;
import com.xh.quickanswertea.ui.layout.PlayerTeaTeaQuickAnswerLayout;

import frame.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 快问讲解-学生列表item适配
 */
public class PlayerQuickItemAdapter extends RecyclerView.Adapter<PlayerQuickItemAdapter.ViewHolder> {


    private Context mContext;
    private List<SubQuickAnswer.AnswerMsg> mAnswerMsgList;
    private PlayerTeaTeaQuickAnswerLayout.OnStartSpeakListener mOnStartSpeakListener;
    private View.OnClickListener onItemClickListener;

    /**
     * Stores the new selection first, then scans the rows for either the old or the new id, so
     * both the row losing selection and the row gaining it are redrawn. With a null list
     * getItemCount is 0 and the loop does nothing.
     */
    public void setCurrentSelectedStuId(long stuId) {
        HLog.d("PlayerQuickItemAdapter", "学生: stuId" + stuId + " this.currentSelectedStuId: " + this.currentSelectedStuId);
        long preSelectedStuId = this.currentSelectedStuId;
        this.currentSelectedStuId = stuId;
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; ++i) {
            long userId = mAnswerMsgList.get(i).getUserId();
            if (userId == this.currentSelectedStuId || userId == preSelectedStuId) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Works like setCurrentSelectedStuId but for the speaking student; here the loop condition
     * itself guards against a null list.
     */
    public void setStuIdOnSpeak(long stuIdOnSpeak) {
        long preStuIdOnSpeak = this.stuIdOnSpeak;
        this.stuIdOnSpeak = stuIdOnSpeak;
        for (int i = 0; mAnswerMsgList != null && i < mAnswerMsgList.size(); ++i) {
            long userId = mAnswerMsgList.get(i).getUserId();
            if (userId == stuIdOnSpeak || userId == preStuIdOnSpeak) {
                notifyDataSetChanged();
            }
        }
    }

    public void setOnStartSpeakListener(PlayerTeaTeaQuickAnswerLayout.OnStartSpeakListener onStartSpeakListener) {
        mOnStartSpeakListener = onStartSpeakListener;
    }


    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PlayerQuickItemAdapter(Context context, List<SubQuickAnswer.AnswerMsg> list) {
        mContext = context;
        mAnswerMsgList = ListUtil.copyArrayList(list);
        // The permission is read once here. A later change to permission 19 shows only in a newly
        // built adapter.
        // 19: explanation permission id
        hasPermission = AppPermissionManager.getInstance().hasPermission(19);
        HLog.d("PlayerQuickItemAdapter", " 讲解权限:" + "hasPermission :  " + hasPermission);
    }

    public void setData(List<SubQuickAnswer.AnswerMsg> list) {
        mAnswerMsgList = ListUtil.copyArrayList(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without any notify call, so the new row shows only after a later refresh of the
     * adapter.
     */
    public void addAnswerMsg(SubQuickAnswer.AnswerMsg answerMsg) {
        if (mAnswerMsgList == null) {
            mAnswerMsgList = new ArrayList<>();
        }
        mAnswerMsgList.add(answerMsg);
    }

    public void addAnswerMsg(List<SubQuickAnswer.AnswerMsg> answerMsgs) {
        if (mAnswerMsgList == null) {
            mAnswerMsgList = new ArrayList<>();
        }
        mAnswerMsgList.addAll(answerMsgs);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.quickanswer_content_item_layout, null);
        return new ViewHolder(view);
    }

    private boolean hasPermission;//开启权限
    private long currentSelectedStuId;//被选中的学生(双方)
    private long stuIdOnSpeak;//正在上麦的学生

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubQuickAnswer.AnswerMsg answerMsg = mAnswerMsgList.get(position);
        // The tag lets the shared item click listener find which answer was tapped.
        holder.itemView.setTag(answerMsg);

        holder.tvContent.setText(answerMsg.getMsg());
        holder.tvName.setText(answerMsg.getUserName());

        // Rows are recycled, so every branch sets the click listener, selected state and icon
        // visibility again. Example: speaking id 5 and selected id 5 puts row 5 in this first
        // branch; with selected id 7 instead, row 5 falls to the second branch and row 7 to the
        // third, which shows the speak label.
        if (answerMsg.getUserId() == stuIdOnSpeak && stuIdOnSpeak == currentSelectedStuId) {//上麦中
            //如果此人是选中的学生且正在上麦
            holder.speakLl.setOnClickListener(null);
            holder.itemView.setSelected(true);
            holder.speakTv.setVisibility(View.GONE);
            holder.speakIv.setImageResource(R.drawable.stu_qa_speaking_icon);
            holder.speakIv.setVisibility(View.VISIBLE);
        } else if (answerMsg.getUserId() == stuIdOnSpeak) {//上麦状态
            //如果此人正在上麦
            holder.speakLl.setOnClickListener(null);
            holder.itemView.setSelected(false);
            holder.speakTv.setVisibility(View.GONE);
            holder.speakIv.setImageResource(R.drawable.stu_qa_speaking_icon);
            holder.speakIv.setVisibility(View.VISIBLE);
        } else if (answerMsg.getUserId() == currentSelectedStuId) {//选中状态

            //如果此人是被选中的学生, 点通话/讲解开始上麦
            holder.speakLl.setOnClickListener(v -> mOnStartSpeakListener.onStart(answerMsg));
            holder.itemView.setSelected(true);
            holder.speakTv.setVisibility(View.VISIBLE);
            //云课堂#讲解
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                holder.speakTv.setText("讲解");
            } else {
                holder.speakTv.setText("通话");
            }

            holder.speakIv.setImageResource(R.drawable.tea_quick_answer_sperk_icon);

            holder.speakIv.setVisibility(View.GONE);
        } else {//正常状态

            holder.speakTv.setVisibility(View.GONE);
            holder.speakIv.setImageResource(R.drawable.stu_qa_speaking_icon);

            holder.speakLl.setOnClickListener(null);
            holder.itemView.setSelected(false);
            holder.speakIv.setVisibility(View.GONE);
        }
        // Runs after the branches, so a missing permission hides the speak controls whatever state
        // the row is in. speakLl is not made visible again anywhere in this method.
        if (!hasPermission) {
            //讲解权限
            holder.speakLl.setVisibility(View.GONE);
            holder.speakIv.setVisibility(View.GONE);
            holder.speakTv.setVisibility(View.GONE);

        }
    }


    @Override
    public int getItemCount() {
        return mAnswerMsgList == null ? 0 : mAnswerMsgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView tvName;
        TextView tvContent;
        TextView speakTv;
        ImageView speakIv;
        LinearLayout speakLl;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            // The listener is read when the holder is made, so setOnItemClickListener must be
            // called before rows are created for those rows to get it.
            itemView.setOnClickListener(onItemClickListener);
            tvName = itemView.findViewById(R.id.tv_name);//学生名称
            tvContent = itemView.findViewById(R.id.tv_content);//答案内容
            speakLl = itemView.findViewById(R.id.tea_quick_stu_item_ll);//排麦ll
            speakIv = itemView.findViewById(R.id.quick_item_speak_iv);//学生通话中
            speakTv = itemView.findViewById(R.id.tea_quick_answer_speak_tv);//学生排麦

        }
    }

}
