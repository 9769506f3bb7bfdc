/*
 * Shows the teacher a live list of quick-answer submissions, either for every desktop together or
 * for one chosen desktop, along with a running timer and a participation ring. The first call to
 * show() inflates the views. That setup builds the division class bar and the adapter, then
 * applies the stored model and desktop choice through switchSubQuickAnswer. setQuickAnswer and
 * switchSubQuickAnswer rebuild the list from the QuickAnswer model, while addAnswerMsg and
 * addAnswerMsgList append live entries. Both paths keep a set of distinct student ids that drives
 * the counts. The start/pause toggle sends a status request through QuickAnswerViewModel, and
 * onToggleResumePause later applies the state to the toggle and timer.
 */
package com.xh.quickanswertea.ui.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.division_class.OnChangedClassListener;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.CountTimeTextView;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.quickanswertea.R;
import com.xh.quickanswertea.bean.QuickAnswer;
import com.xh.quickanswertea.bean.SubQuickAnswer;
import com.xh.quickanswertea.ui.adapter.PlayerQuickItemAdapter;
import com.xh.quickanswertea.viewmodel.QuickAnswerViewModel;
import com.xh.quickanswertea.viewmodel.lister.QuickAnswerStatusHelper;

import frame.utils.MathUtil;
import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;
import frame.view.PercentCircleView;
import frame.view.check.CheckImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Panel implementation of BaseTeaQuickAnswerLayout. It also receives its own toggle and item
 * clicks through onClick, and pull-to-refresh through onRefresh.
 */
public class PlayerTeaTeaQuickAnswerLayout extends BaseTeaQuickAnswerLayout
        implements View.OnClickListener,OnRefreshListener {

    private static final String TAG = "PlayerTeaTeaQuickAnswer";
    private RelativeLayout rlContent;
    private RelativeLayout rlMain;

    private TextView tvDefault;
    private DirectRecyclerView rvMain;
    private PlayerQuickItemAdapter mQuickItemAdapter;
    private QuickAnswer mQuickAnswer;
    //当前显示是否为全体
    private boolean isAll;
    /**
     * Null when all desktops are shown or when the chosen desktop id has no match. addAnswerMsg
     * compares it by reference with the message source.
     */
    private SubQuickAnswer mSubQuickAnswer;
    private View contentView;
    private DivisionClassLayout divisionClassLayout;
    private boolean isScrollBottom; //是否到达了底部了 防止抖动而滑动
    /**
     * Remembered selection, where null or empty means all desktops. The one-argument
     * setQuickAnswer and the first initView reuse it, so the selection survives model updates and
     * late inflation.
     */
    private String chooseDesktopId;
    private boolean isShow;
    private long stuIdOnSpeak; //目前上麦的学生id
    /**
     * Distinct user ids among the messages currently listed. Its size is the answered count, so a
     * student who answers twice counts once.
     */
    private Set<Long> stuSet = new HashSet<>();
    private CheckImageView toggleStartPause;
    private CountTimeTextView circleStatisticsView;
    private PercentCircleView percentCircleView;
    private RelativeLayout toggleStartPauseRl;

    private SwipeToLoadLayout refreshView;

    private OnStartSpeakListener mOnStartSpeakListener;
    private OnChangedClassListener mOnChangedClassListener;
    private OnHideListener onHideListener;
    private View imgHide;

    @Override
    public void setOnChangedClassListener(OnChangedClassListener onChangedClassListener) {
        mOnChangedClassListener = onChangedClassListener;

    }

    @Override
    public void setOnStartSpeakListener(OnStartSpeakListener onStartSpeakListener) {
        mOnStartSpeakListener = onStartSpeakListener;
    }

    /**
     * Order matters: findView must fill rlMain, rvMain and toggleStartPause before initView uses
     * them. initView itself ends with switchSubQuickAnswer, which needs the adapter. The view is
     * inflated without a root so that show() can set its layout params.
     */
    private void init(BaseActivity context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.player_quickanswer_layout, null);
        findView();
        initView();
        initRefreshLayout();
        initListener();
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void show(BaseActivity context) {
        HLog.d(TAG, "show: activity = " + context);
        hide();

        if (contentView == null) {
            init(context);
        }
        rlContent.setVisibility(View.VISIBLE);
        isShow = true;
        ViewGroup layout = (ViewGroup) context.getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.removeFromParent(contentView);
        ViewUtil.addView(layout, contentView, ViewUtil.ViewLevel.MEDIUM);
    }

    @Override
    public void setQuickAnswerStartTime(long startDateTime) {
        super.setQuickAnswerStartTime(startDateTime);
        if (contentView != null) {
            long currentTime = circleStatisticsView.getCurrentTime();
            circleStatisticsView.setStartTime(startDateTime);
            circleStatisticsView.setCurrentTime(currentTime);
            onToggleResumePause(!toggleStartPause.isChecked());
        }

    }

    @Override
    public void hide() {
        if (rlContent != null) {
            rlContent.setVisibility(View.GONE);
        }
        isShow = false;
    }

    @Override
    public void close() {
        if (circleStatisticsView != null) {
            circleStatisticsView.onPause();
        }
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    @Override
    public void setQuickAnswer(QuickAnswer quickAnswer) {
        setQuickAnswer(quickAnswer, chooseDesktopId);
    }

    @Override
    public void setQuickAnswer(QuickAnswer quickAnswer, String desktopId) {
        mQuickAnswer = quickAnswer;
        chooseDesktopId = desktopId;
        HLog.d(TAG, "setQuickAnswer: quickAnswer = " + quickAnswer + " desktopId: " + desktopId + " contentView: " + contentView);
        if (contentView != null && mQuickAnswer != null) {
            switchSubQuickAnswer(desktopId);
        }
    }

    /**
     * @param desktopId 点击桌屏id 或点击全体 为空
     */
    public void switchSubQuickAnswer(String desktopId) {
        if (mQuickAnswer == null) {
            return;
        }
        Log.d(TAG, "switchSubQuickAnswer: desktopId: " + desktopId);

        chooseDesktopId = desktopId;
        isAll = TextUtils.isEmpty(desktopId);
        List<SubQuickAnswer.AnswerMsg> answerMsgList;
        if (isAll) {
            mSubQuickAnswer = null; //如果是全体 则该subquickanswer 为空
            answerMsgList = getAllAnswerMsg(mQuickAnswer);
        } else {
            mSubQuickAnswer = getSubQuickAnswer(mQuickAnswer, desktopId);
            if (mSubQuickAnswer != null) {
                answerMsgList = mSubQuickAnswer.getAnswerMsgList();
            } else {
                answerMsgList = null;
            }
        }

        // The placeholder text shows when the list is null or empty, for example when the desktop
        // id matched no SubQuickAnswer.
        checkToContentMsg(answerMsgList != null && answerMsgList.size() > 0);

        if (answerMsgList == null) {
            mQuickItemAdapter.setData(null);
        } else {
            // The toggle is checked, meaning running, unless the status is 2, which is the value
            // onClick sends for pause.
            toggleStartPause.setCheck(mQuickAnswer.getStatus() != 2);
            mQuickItemAdapter.setData(answerMsgList);
            //滚动到最后一条
            int total = mQuickItemAdapter.getItemCount();
            // Example: 5 items scrolls to index 4. With 0 items, total - 1 is -1, and that value
            // goes through MathUtil.limitValue with the bounds 0 and total.
            rvMain.scrollToPosition(MathUtil.limitValue(0, total, total - 1));
        }
        Log.d(TAG, "switchSubQuickAnswer: isAll: " + isAll + "mSubQuickAnswer: "
                + mSubQuickAnswer + " answerMsgList: " + answerMsgList);
        //刷新统计数字等
        stuSet.clear();
        if (answerMsgList != null) {
            for (SubQuickAnswer.AnswerMsg msg : answerMsgList) {
                stuSet.add(msg.getUserId());
            }
        }
        refreshNumber(isAll);
        // Passing null marks no desk red unless its id is itself null, because TextUtils.equals
        // treats two nulls as equal. The whole-class badge also gets no red flag.
        refreshLeftNavInfo(null);
    }

    @Override
    public void addAnswerMsg(SubQuickAnswer source, SubQuickAnswer.AnswerMsg msg) {
        // The list changes only when all desks are shown or the source desk is the one on screen.
        // The nav counts below update in every case once the panel has been shown.
        if (isAll || mSubQuickAnswer == source) {
            if (contentView == null) {
                return;
            }
            checkToContentMsg(true);
            mQuickItemAdapter.addAnswerMsg(msg);
            stuSet.add(msg.getUserId());
            refreshNumber(isAll);
            HLog.d(TAG, "addAnswerMsg: isScrollBottom = " + isScrollBottom + " count = " + mQuickItemAdapter.getItemCount());
            // isScrollBottom comes from the scroll listener. The list follows new entries only
            // while it is resting at the end; otherwise the data change is only notified and the
            // user's position is kept.
            if (isScrollBottom) {
                int total = mQuickItemAdapter.getItemCount();
                rvMain.scrollToPosition(MathUtil.limitValue(0, total, total - 1));
            } else {
                mQuickItemAdapter.notifyDataSetChanged();
            }
        }
        // Example: while viewing desk A, a message from desk B flags B and the whole-class entry
        // red. A message from A flags only the whole-class entry.
        refreshLeftNavInfo(source.getDesktopId());
    }

    @Override
    public void addAnswerMsgList(List<SubQuickAnswer.AnswerMsg> list) {
        if (isAll) {
            if (contentView == null) {
                return;
            }
            checkToContentMsg(true);
            List<SubQuickAnswer.AnswerMsg> answerMsgs = new ArrayList<>();
            for (SubQuickAnswer.AnswerMsg answerMsg : list) {
                stuSet.add(answerMsg.getUserId());
                answerMsgs.add(answerMsg);
            }
            mQuickItemAdapter.addAnswerMsg(answerMsgs);
            refreshNumber(isAll);

            HLog.d(TAG, "addAnswerMsg: isScrollBottom = " + isScrollBottom + " count = " + mQuickItemAdapter.getItemCount());

            if (isScrollBottom) {
                int total = mQuickItemAdapter.getItemCount();
                rvMain.scrollToPosition(MathUtil.limitValue(0, total, total - 1));
            } else {
                mQuickItemAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSendOneStuQuick(QuickAnswer quickAnswer) {
        quickAnswer.setStartTime(circleStatisticsView.getStartTime());
        quickAnswer.setCurrentTime(circleStatisticsView.getCurrentTime());
    }


    /**
     * The ring's denominator is the larger of the class size and the answered count, so the ring
     * never passes 100%. Example: 3 answered out of 8 gives 3/8. If the class list has no entry
     * for the desk, the size is 0, the denominator becomes 3, and the ring shows full.
     */
    private void refreshNumber(boolean isAll) {
        // 刷新作答人数以及全班人数
        if (mQuickAnswer == null) {
            return;
        }
        int count = getAllCount(mQuickAnswer);
        int nowCount;
        if (isAll) {
            nowCount = count;
        } else {
            nowCount = mSubQuickAnswer == null ? 0 : mSubQuickAnswer.getCount();
        }
        int allPersonCount = getAllPersonCount(isAll ? null : mSubQuickAnswer == null ? null : mSubQuickAnswer.getDesktopId());

        HLog.d(TAG, "refreshNumber: isAll：" + isAll + " count：" + count + " nowCount = " + nowCount + " allCount = " + allPersonCount);

        percentCircleView.setPercentage(nowCount, allPersonCount > nowCount ? allPersonCount : nowCount);

        // The submit rate uses the distinct count of the current list against the size of the
        // online list.
        QuickAnswerStatusHelper.getInstance().doSubmitRate(count,
                                                           PersonStatisticsHelper.getInstance().getOnlineList().size());
    }

    /**
     * Updates each desk's submit count and red dot, then the whole-class entry. The whole-class
     * entry is keyed by the desktop id for the current view pager position.
     */
    private void refreshLeftNavInfo(String refreshDesktopId) {
        // The division class bar exists only after the first show; initView recounts it then.
        if (mQuickAnswer != null && divisionClassLayout != null) {
            List<SubQuickAnswer> subQuickAnswerList =
                    mQuickAnswer.getSubQuickAnswerList();
            //看看其他桌屏是否有答案 更新红点
            if (subQuickAnswerList != null) {
                for (SubQuickAnswer subQuickAnswer : subQuickAnswerList) {
                    String desktopId = subQuickAnswer.getDesktopId();
                    // A desk is flagged only when it has the new message and is not the one on
                    // screen. When all desks are shown, any desk with the new message is flagged.
                    boolean isSetRedTrue =
                            (isAll || subQuickAnswer != mSubQuickAnswer)
                            && TextUtils.equals(desktopId, refreshDesktopId);
                    Log.d(TAG, "refreshLeftNavInfo: isSetRedTrue: " + isSetRedTrue + " isAll: " +
                            isAll + " desktopId: " + desktopId + " newMsgDesktopId: " + refreshDesktopId+ " mSubQuickAnswer: "+
                            mSubQuickAnswer + " subQuickAnswer: "+ subQuickAnswer);

                    divisionClassLayout.setAllSubmitCount(desktopId, subQuickAnswer.getCount(), isSetRedTrue);
                }
            }

            divisionClassLayout.setAllSubmitCount(ClassRoomConfig.getInstance()
                                                                 .getDesktopIdByViewPagerPosition(), getAllCount(mQuickAnswer),
                                                  !isAll && !TextUtils.isEmpty(refreshDesktopId));
        }
    }

    /**
     * Switches between the placeholder text and the list. Exactly one of the two is visible after
     * each call.
     */
    private void checkToContentMsg(boolean isContentMsg) {
        if (isContentMsg) {
            tvDefault.setVisibility(View.GONE);
            rvMain.setVisibility(View.VISIBLE);
        } else {
            tvDefault.setVisibility(View.VISIBLE);
            rvMain.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void clearAll() {
        ViewUtil.removeFromParent(contentView);

    }

    @Override
    public void startScreenShot(String userName) {

    }

    /**
     * The toggle starts checked, which is the running state. Clicks on its container go to onClick
     * through the rl_toggle id.
     */
    private void findView() {
        rlContent = contentView.findViewById(R.id.rl_content);
        rlMain = contentView.findViewById(R.id.rl_main);
        tvDefault = contentView.findViewById(R.id.tv_default);
        rvMain = contentView.findViewById(R.id.swipe_target);
        refreshView = contentView.findViewById(R.id.swipeToLoadLayout);
        toggleStartPause = contentView.findViewById(R.id.img_toggle_start_pause);
        toggleStartPause.setCheck(true);
        toggleStartPauseRl = contentView.findViewById(R.id.rl_toggle);
        toggleStartPauseRl.setOnClickListener(this);
        circleStatisticsView = contentView.findViewById(R.id.tv_statistic_time);
        percentCircleView = contentView.findViewById(R.id.percent_circle_view);
        imgHide = contentView.findViewById(R.id.img_hide);

    }

    /**
     * Tapping the entry whose id equals the desktop id for the current view pager position
     * switches to all desktops (null); tapping any other entry switches to that desk. The outer
     * listener is notified after the list has switched.
     */
    private void initView() {
        divisionClassLayout = new DivisionClassLayout();
        divisionClassLayout.register(rlMain, new DivisionClassLayout.OnClassClickListener() {
            @Override
            public void onClassClick(ClassRoomShowBean classRoomShowBean) {
                Log.d(TAG, "initView: classRoomShowBean: " + classRoomShowBean);

                String desktopId =
                        ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
                switchSubQuickAnswer(TextUtils.equals(desktopId, classRoomShowBean.getDeskTopId())
                                     ? null : classRoomShowBean.getDeskTopId());
                if (mOnChangedClassListener != null) {
                    mOnChangedClassListener.onChangedClass(classRoomShowBean);
                }
            }

            @Override
            public void onScrollTop() {
                if (rvMain != null) {
                    rvMain.scrollToPosition(0);
                }
            }
        });
        divisionClassLayout.setSubmitType(true);
        initView(getContentView().getContext());
        // The model may have arrived before inflation, so the stored model and selection are
        // applied here.
        switchSubQuickAnswer(chooseDesktopId);
    }

    /**
     * The adapter starts with the list that matches the current model, selection and isAll.
     * isScrollBottom starts true, so the first incoming messages scroll into view.
     */
    private void initView(Context context) {
        mQuickItemAdapter = new PlayerQuickItemAdapter(context,
                                                       getAnswerMsgList(mQuickAnswer, mSubQuickAnswer, isAll));
        mQuickItemAdapter.setOnItemClickListener(this);
        mQuickItemAdapter.setStuIdOnSpeak(stuIdOnSpeak);

        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.setAdapter(mQuickItemAdapter);
        isScrollBottom = true;
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The list counts as at the bottom only when it is idle and cannot scroll further
                // down. Any drag or fling clears the flag until scrolling settles at the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    !rvMain.canScrollVertically(1)) {
                    isScrollBottom = true;
                } else {
                    isScrollBottom = false;
                }
            }
        });
        mQuickItemAdapter.setOnStartSpeakListener(new OnStartSpeakListener() {
            @Override
            public void onStart(SubQuickAnswer.AnswerMsg answerMsg) {
                // Null messages and clicks rejected by QuickClickCheckHelper are dropped before
                // the outer start-speak listener sees them.
                if (answerMsg == null) {
                    return;
                }
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }

                if (mOnStartSpeakListener != null) {
                    mOnStartSpeakListener.onStart(answerMsg);
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshView.setOnRefreshListener(this);
    }

    @Override
    public void setRefreshEnd() {
        if (refreshView != null) {
            refreshView.setRefreshing(false);
            refreshView.setLoadingMore(false);
        }
    }

    /**
     * Ignores its argument and returns the number of distinct students in the current list.
     */
    private int getAllCount(QuickAnswer quickAnswer) {
        return stuSet.size();
    }

    /**
     * 获取当前所有回答信息
     */
    public List<SubQuickAnswer.AnswerMsg> getAllAnswerMsg(QuickAnswer quickAnswer) {
        List<SubQuickAnswer> subQuickAnswerList = quickAnswer.getSubQuickAnswerList();
        if (subQuickAnswerList == null) {
            return null;
        }
        List<SubQuickAnswer.AnswerMsg> answerMsgs = new ArrayList<>();
        for (SubQuickAnswer subQuickAnswer : subQuickAnswerList) {
            answerMsgs.addAll(subQuickAnswer.getAnswerMsgList());
        }
        return answerMsgs;
    }

    /**
     * Returns the first SubQuickAnswer whose desktop id matches, or null when there is none or the
     * sub list is null.
     */
    private SubQuickAnswer getSubQuickAnswer(QuickAnswer quickAnswer, String desktopId) {
        List<SubQuickAnswer> subQuickAnswerList = quickAnswer.getSubQuickAnswerList();
        if (subQuickAnswerList == null) {
            return null;
        }
        for (SubQuickAnswer subQuickAnswer : subQuickAnswerList) {
            if (TextUtils.equals(subQuickAnswer.getDesktopId(), desktopId)) {
                return subQuickAnswer;
            }
        }
        return null;
    }

    /**
     * Supplies only the adapter's initial data in initView. Later changes go through
     * switchSubQuickAnswer and the add methods.
     */
    private List<SubQuickAnswer.AnswerMsg> getAnswerMsgList(QuickAnswer quickAnswer,
                                                            SubQuickAnswer subQuickAnswer,
                                                            boolean isAll) {
        if (quickAnswer == null) {
            return null;
        }
        if (isAll) {
            return getAllAnswerMsg(quickAnswer);
        } else {
            return subQuickAnswer == null ? null : subQuickAnswer.getAnswerMsgList();
        }
    }

    private void initListener() {
        imgHide.setOnClickListener(v -> {
            performHide();
        });
    }

    /**
     * Only a hide started by the user reaches onHideListener. A direct call to hide() does not
     * notify it.
     */
    private void performHide() {
        hide();
        if (onHideListener != null) {
            onHideListener.onHide();
        }
    }

    @Override
    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    @Override
    public void setSync(boolean sync) {
    }

    @Override
    public void onToggleResumePause(boolean toPause) {
        super.onToggleResumePause(toPause);
        toggleStartPause.setCheck(!toPause);
        if (toPause) {
            circleStatisticsView.onPause();
        } else {
            circleStatisticsView.onResume();
        }
    }

    @Override
    public long getCurrentTime() {
        return circleStatisticsView != null ? circleStatisticsView.getCurrentTime() : 0;
    }

    @Override
    public void clearOnHideListener() {
        onHideListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_toggle) {
            boolean toPause = toggleStartPause.isChecked(); //是否为暂停操作
            if (toPause && AgoraTeaVoiceChatManager.getInstance().getStatus() == 0 && !RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                HLog.d(TAG, "提示未打开广播");
                ToastUtils.showShortSafe("暂停前请开启语音广播!");
                return;
            }
            CommonDialogHelper.getInstance().showProgress();
            QuickAnswerViewModel.getInstance()
                    .toggleResumePauseQuick(toPause ? 2 : 1);
        } else if (id == R.id.item_quick_answer) {
            OnItemClickListener onItemClickListener = getOnItemClickListener();
            if (onItemClickListener != null) {
                // The tapped row carries its AnswerMsg in the view tag.
                onItemClickListener.onItemClick((SubQuickAnswer.AnswerMsg) v.getTag());
            }
        }
    }

    public long getStuIdOnSpeak() {
        return stuIdOnSpeak;
    }

    /**
     * The id is kept so that an adapter created later in initView receives it. An existing adapter
     * is updated at once.
     */
    public void setStuIdOnSpeak(long stuIdOnSpeak) {
        this.stuIdOnSpeak = stuIdOnSpeak;
        if (mQuickItemAdapter != null) {
            mQuickItemAdapter.setStuIdOnSpeak(stuIdOnSpeak);
        }
    }

    /**
     * Has no effect before the adapter exists, because the id is not stored.
     */
    public void setSelectedStuId(long stuId) {
        if (mQuickItemAdapter != null) {
            mQuickItemAdapter.setCurrentSelectedStuId(stuId);
        }
    }

    @Override
    public void onRefresh() {
        HLog.d("QuickAnswerLayout", "onBGARefreshLayoutBeginRefreshing: 刷新中");
        QuickAnswerViewModel.getInstance().getAllQuick();
    }

    /**
     * 获取总共人数
     */
    public int getAllPersonCount(String desktopId) {
        boolean isAll = TextUtils.isEmpty(desktopId);
        List<ClassRoomShowBean> classList = DivisionClassManager.getInstance().getClassList();
        if (classList != null) {
            for (ClassRoomShowBean classRoomShowBean : classList) {
                if (isAll) {
                    if (classRoomShowBean.isAllStudent()) {
                        return classRoomShowBean.getTotalNum();
                    }
                } else {
                    if (TextUtils.equals(desktopId, classRoomShowBean.getDeskTopId())) {
                        return classRoomShowBean.getTotalNum();
                    }
                }

            }
        }
        return 0;
    }


    /**
     * Callback for starting speech with the student behind an answer. The adapter reports through
     * it, and the wrapper in initView filters calls before passing them on.
     */
    public interface OnStartSpeakListener {

        void onStart(SubQuickAnswer.AnswerMsg answerMsg);
    }

}
