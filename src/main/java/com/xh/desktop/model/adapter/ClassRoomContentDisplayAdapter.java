/*
 * Binds classroom task rows from TaskDetail items into a list, using one row layout for every kind
 * of task. convert() first resets each recycled row, then chooses which controls and text to show
 * by switching on the item type. Taps are handed on as ContextMessage broadcasts keyed by the
 * string constants, so other code does the actual work. Instance state ties the methods together:
 * lastSelected drives the highlight, countStu is the denominator for every percentage, and
 * floatMenu is rebuilt on each bind. updateTaskDetail and removeItem find rows by task id, so task
 * ids are expected to be unique within the data.
 */
package com.xh.desktop.model.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.helper.TaskOperHelper;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.communits.CwpSeeResultHelper;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.LocalTaskResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseQuickAdapter calls convert once for each row it shows, passing a holder that may still carry
 * views from another task, so every bind must set visibility and text again.
 */
public class ClassRoomContentDisplayAdapter extends BaseQuickAdapter<TaskDetail, BaseViewHolder> {
    /**
     * 课堂任务条目点击事件
     */
    public static final String CLASSROOM_TASK_ITEM_CLICK = "classroom_item_click";
    /**
     * 课堂任务关联操作菜单点击事件
     */
    public static final String CLASSROOM_TASK_OPERATION = "classroom_task_operation";
    /**
     * 课堂任务操作-设置备注
     */
    public static final String CLASSROOM_DISPALY_SET_REMARKS = "classroom_dispaly_set_remarks";
    /**
     * 课堂任务操作-撤回任务
     */
    public static final String CLASSROOM_TASKDETAIL_REVOKE = "classroom_taskdetail_revoke";
    public static final String GET_UNCOMPLETED_ACTION = "get_uncompleted_action";
    public static final String UN_CHECK_ACTION = "un_check_action";
    //选中任务的id,用于高亮条目背景
    private String lastSelected = "";
    /**
     * Number of students, used as the denominator in setText; percentages follow whatever value
     * setCountStu last stored.
     */
    private int countStu = 0;

    /**
     * Replaced on every convert call, and the more-button listener reads it at click time, so a
     * click uses the menu built by the most recent bind of any row.
     */
    private XhFloatMenu floatMenu;

    /**
     * Every task type, including the type 20 stage marker, inflates this same layout and only
     * toggles child visibility.
     */
    public ClassRoomContentDisplayAdapter() {
        super(R.layout.teacher_classroom_content_taskcomm_layout);
    }

    public int getCountStu() {
        return countStu;
    }

    public void setCountStu(int countStu) {
        this.countStu = countStu;
    }

    //点击的位置
    public int currentClickPos = -1;

    @Override
    protected void convert(BaseViewHolder helper, TaskDetail detail) {
        //条目类型
        int taskType = detail.getItemType();
        //课堂阶段提示
        final TextView tipEndClass = helper.getView(R.id.tip_end_class);
        //条目说明文字
        TextView tvContent = helper.getView(R.id.tvContent);
        //任务类型标志
        ImageView ivTaskImg = helper.getView(R.id.ivTaskImg);
        //已交
        TextView tvHandin = helper.getView(R.id.tvHandin);
        //锁
        ImageView ivLock = helper.getView(R.id.ivLock);
        //结束锁定内容
        TextView tvLimit = helper.getView(R.id.tvLimit);
        // Reset to a default state first, because a recycled holder keeps the limit text,
        // visibility and line count set for its previous task.
        tvLimit.setVisibility(View.GONE);
        tvLimit.setText("");
        tvHandin.setVisibility(View.VISIBLE);
        ivLock.setVisibility(View.VISIBLE);
        tvContent.setMaxLines(3);
        tipEndClass.setVisibility(View.GONE);
        // Toggles the task's lock through TaskOperHelper, sending the id and current status. It is
        // skipped for rapid repeat taps and when there is no network.
        ivLock.setOnClickListener(v -> {
            //防快速点击
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            //无网络
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            /**
             * 任务锁定解锁操作
             */
            TaskOperHelper.getInstance().taskLockOper(detail.getTaskId(), detail.getTaskStatus());
        });
        ImageView ivRelationIcon = helper.getView(R.id.ivRelationIcon);
        setRelationIcon(detail, ivRelationIcon);
        // Stores the holder's current position on the item so code that receives the item later
        // can find its row.
        detail.setAdapterPosition(helper.getAdapterPosition());
        RelativeLayout rlContainer = helper.getView(R.id.rlContainer);
        rlContainer.setVisibility(View.VISIBLE);
        // The shown number comes from indexOf, which skips stage rows and counts from the end of
        // the data. If the item is not found, tvIndex keeps its old text.
        int index = indexOf(detail);
        if (index != -1) {
            helper.setText(R.id.tvIndex, "" + (index + 1));
        }
        // The default background is set on every bind, so a row that was highlighted earlier loses
        // the highlight once lastSelected points elsewhere.
        rlContainer.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.classroom_desktop_list_item_bg, 0.1f));
        // Uses the long quick-click guard, records the clicked position, broadcasts the item, then
        // remembers its id as the selection.
        rlContainer.setOnClickListener(v -> {
            //防快速点击
            if (QuickClickCheckHelper.getInstance().interceptLongQuickClickEvent()) {
                return;
            }
            currentClickPos = helper.getAdapterPosition();
            //当前点击课堂
            HLog.d("ClassRoomContentDisplayAdapter", "点击课堂 taskType: " + detail.getTaskType());
            ContextMessage.sendMsg(CLASSROOM_TASK_ITEM_CLICK, detail);
            lastSelected = detail.getTaskId();
            // A full refresh is needed because the previously highlighted row must be rebound to
            // drop its highlight, not just the row that was tapped.
            ClassRoomContentDisplayAdapter.this.notifyDataSetChanged();
        });
        //选中条目高亮背景
        if (lastSelected.equals(detail.getTaskId())) {
            setSelectedBg(rlContainer);
        }
        ImageView ivOperMore = helper.getView(R.id.ivOperMore);
        ivOperMore.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.classroom_item_oper_more));
        ivOperMore.setOnClickListener(v -> showMoreOperMenu(detail, floatMenu));
        detail.setFromPrepareDeskTop(false);
        String handinString;
        // Type 13 rows are labelled with sign-in wording instead of handed-in wording. The switch
        // below hides tvHandin for that type anyway.
        if (taskType == 13) { //签到
            handinString = "签到";
        } else {
            handinString = "已交";
        }
        // Sets the completed percentage for every type first; some cases below replace it with a
        // viewed percentage or hide the view.
        setText(tvHandin, detail.getCompletedNum(), handinString);
        loadSrcImg(taskType, ivTaskImg);
        // Casts the item view's context to Activity, so this adapter must be attached to a
        // RecyclerView inside an Activity or the cast throws.
        floatMenu = new XhFloatMenu((Activity) helper.itemView.getContext());
        switch (taskType) {
            case 1:
                ivOperMore.setVisibility(View.VISIBLE);
                tvHandin.setVisibility(View.GONE);
                ivTaskImg.setVisibility(View.GONE);
                tvContent.setText(detail.getContent());
                ivLock.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
                ivLock.setVisibility(View.GONE);
                ivOperMore.setVisibility(View.VISIBLE);
                ivTaskImg.setVisibility(View.VISIBLE);
                tvContent.setText(detail.getMemo());
                readed(tvHandin, detail.getViewedNum());
                break;
            case 5:
            case 6:
            case 7:
            case 12:
                ivLock.setVisibility(View.GONE);
                ivOperMore.setVisibility(View.VISIBLE);
                ivTaskImg.setVisibility(View.VISIBLE);
                tvContent.setText(detail.getMemo());
                break;
            case 8:
            case 11:
            case 14:
            case 18:
            case 19:
                ivOperMore.setVisibility(View.VISIBLE);
                ivTaskImg.setVisibility(View.VISIBLE);
                tvContent.setText(detail.getMemo());
                // Status 1 selects the list-item lock icon and any other status selects the
                // alternate one. Types 18 and 19 then hide the lock.
                if (detail.getTaskStatus() == 1) {
                    ivLock.setImageResource(R.drawable.ppt_module_lock_list_item_icon);
                } else {
                    ivLock.setImageResource(R.drawable.ppt_module_lock_select);
                }
                if (detail.getTaskType() == 18L) {
                    ivLock.setVisibility(View.GONE);
                } else if (detail.getTaskType() == 19L) {
                    ivLock.setVisibility(View.GONE);
                    tvHandin.setVisibility(View.GONE);
                } else {
                    readed(tvHandin, detail.getViewedNum());
                }
                break;
            case 9:
                ivLock.setVisibility(View.GONE);
                ivOperMore.setVisibility(View.GONE);
                tvHandin.setVisibility(View.GONE);
                ivTaskImg.setVisibility(View.VISIBLE);
                // Builds HTML so the raised-hand count shows in blue, followed by the count of
                // students who did not raise a hand.
                tvContent.setText(Html.fromHtml("举手: <font color='#3082FC'>" + detail.getPositive() + " 人</font>" + "\t\t不举手: " + detail.getNegative() + " 人"));
                break;
            case 10:
            case 24:
                ivOperMore.setVisibility(View.VISIBLE);
                ivTaskImg.setVisibility(View.VISIBLE);
                tvContent.setText(detail.getMemo());
                // The viewed count comes from viewedIds through CwpSeeResultHelper instead of
                // getViewedNum.
                readed(tvHandin, CwpSeeResultHelper.getInstance().calcSeeNumber(detail.getViewedIds()));
                // Only when all three conditions hold: the app role check passes, class has ended,
                // and it is a formal class. In that case status 2 marks tvLimit as selected, and
                // non-empty lock content is shown with the task text cut to one line.
                if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && UpClassStateHelper.isEndUpClass() && ClassRoomConfig.getInstance().isFormalClass()) {
                    tvLimit.setSelected(detail.getTaskStatus() == 2);
                    if (!TextUtils.isEmpty(detail.getEndForCwpLockContent())) {
                        tvLimit.setText(detail.getEndForCwpLockContent());
                        tvLimit.setVisibility(View.VISIBLE);
                        tvContent.setMaxLines(1);
                    } else {
                        tvLimit.setVisibility(View.GONE);
                    }
                }
                if (detail.getTaskStatus() == 1) {
                    ivLock.setImageResource(R.drawable.ppt_module_lock_list_item_icon);
                } else {
                    ivLock.setImageResource(R.drawable.ppt_module_lock_select);
                }
                break;
            case 13:
                ivOperMore.setVisibility(View.VISIBLE);
                ivTaskImg.setVisibility(View.VISIBLE);
                tvContent.setText(detail.getMemo());
                tvHandin.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                break;
            case 15:
                ivLock.setVisibility(View.GONE);
                ivOperMore.setVisibility(View.VISIBLE);
                ivTaskImg.setVisibility(View.VISIBLE);
                tvContent.setText(detail.getMemo());
                tvHandin.setVisibility(View.GONE);
                break;
            case 16:
                ivLock.setVisibility(View.GONE);
                ivOperMore.setVisibility(View.VISIBLE);
                ivTaskImg.setVisibility(View.VISIBLE);
                tvContent.setText(detail.getMemo());
                tvHandin.setVisibility(View.GONE);
                break;
            //分屏课堂阶段标志
            case 20:
                // Stage marker rows hide the whole task container and show only the stage tip
                // text.
                rlContainer.setVisibility(View.GONE);
                tipEndClass.setVisibility(View.VISIBLE);
                tipEndClass.setText(detail.getClassroomStageContent());
                break;
            case 22:
                ivLock.setVisibility(View.GONE);
                ivOperMore.setVisibility(View.VISIBLE);
                ivTaskImg.setVisibility(View.VISIBLE);
                tvContent.setText(detail.getMemo());
                setText(tvHandin, detail.getCompletedNum(), "已交");
                break;
            case 23:
                ivLock.setVisibility(View.GONE);
                ivOperMore.setVisibility(View.VISIBLE);
                ivTaskImg.setVisibility(View.VISIBLE);
                tvContent.setText(detail.getMemo());
                tvHandin.setVisibility(View.GONE);
                break;
            default:
                // Unknown item types hide every control and ask the user to upgrade the client.
                ivOperMore.setVisibility(View.GONE);
                tvHandin.setVisibility(View.GONE);
                ivTaskImg.setVisibility(View.GONE);
                tvContent.setText("暂不支持该任务,请升级客户端");
                ivLock.setVisibility(View.GONE);
                break;
        }
    }

    private void readed(TextView tvHandin, int viewedNum) {
        // Same as setText but with the viewed suffix, taking a viewed count instead of a completed
        // count.
        setText(tvHandin, viewedNum, "已看");
    }

    /**
     * 设置完成量文字
     *
     * @param tvHandin
     * @param completedNum
     * @param suffix       后缀, 如 "已交" "签到"
     */
    private void setText(TextView tvHandin, int completedNum, String suffix) {
        // A count of 0 or less shows a plain 0% without colour. Example: 7 of 30 students gives
        // round(700 / 30) = round(23.33) = 23, shown in green as 23% plus the suffix.
        if (completedNum > 0) {
            int percent = Math.round(completedNum * 100F / countStu);//四舍五入
            // A small nonzero count can round to 0, for example 1 of 300 gives 0.33, so 0 is shown
            // as 1% to signal that someone has responded.
            tvHandin.setText(Html.fromHtml("<font color='#22A565'>" + (percent == 0 ? 1 : percent) + "%" + suffix + "</font>"));
        } else {
            tvHandin.setText("0%" + suffix);
        }
    }

    private void setSelectedBg(View itemLayout) {
        //正常状态下的背景图片
        Drawable normalDrawable = Utils.getContext().getResources().getDrawable(R.drawable.classroom_desktop_list_item_bg);
        // (int)(0.3 * 255) = 76, so the resting highlight is the list background at about 30%
        // opacity.
        normalDrawable.setAlpha((int) (0.3 * 255));
        //按下状态的背景图片
        Drawable pressedDrawable = Utils.getContext().getResources().getDrawable(R.drawable.classroom_desktop_list_item_bg);
        // Black at alpha (int)(0.1 * 255) = 25, painted over the drawable with SRC_ATOP so only
        // its opaque pixels darken while pressed.
        int pressedColor = Color.argb((int) (0.1 * 255), 0, 0, 0); // 注意透明度和RGB颜色值顺序为：argb，而不是rgba
        pressedDrawable.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
        // 创建一个StateListDrawable，用于存储不同状态下的背景图片
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first entry that matches and the empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        itemLayout.setBackground(stateListDrawable);
    }

    public void loadSrcImg(int taskType, ImageView imageView) {
        // The icon resource for each type comes from LocalTaskResHelper; this method only applies
        // it.
        imageView.setImageResource(LocalTaskResHelper.getLocalTaskRes(taskType));
    }


    /**
     * 显示关联操作菜单
     *
     * @param detail
     * @param floatMenu
     */
    public void showRelationOperMenu(TaskDetail detail, XhFloatMenu floatMenu) {
        // Types 2 and 3 get the image variant of the operation list; any other type, or a null
        // detail, gets the general list.
        if (detail != null && (detail.getTaskType() == 2L || detail.getTaskType() == 3L)) {
            floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.img_task_oper_material));
        } else {
            floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.task_oper_material));
        }
        // Shown at the shared point stored on MainDeskTopActivity rather than relative to a row
        // view.
        floatMenu.show(MainDeskTopActivity.point);
        floatMenu.setOnItemClickListener((view, position) -> {
            // The tapped menu position is stored on the item as its create mode before
            // broadcasting, so the receiver reads the choice from the item itself.
            detail.setTaskCreateMode(position);
            ContextMessage.sendMsg(CLASSROOM_TASK_OPERATION, detail);
        });
    }

    public void showMoreOperMenu(TaskDetail detail, XhFloatMenu floatMenu) {
        long taskType = detail.getTaskType();
        // Types 1 and 13 share one menu, type 15 gets the rename menu, and every other type gets
        // the second mode list.
        if (taskType == 1L || taskType == 13L) {//13:签到
            floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.task_oper_mode));
        } else if (taskType == 15L) {
            floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.task_oper_rename));
        } else {
            floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.task_oper_mode_two));
        }
        floatMenu.show(MainDeskTopActivity.point);
        floatMenu.setOnItemClickListener((view, position) -> {
            // With two or more entries, the first entry is treated as set remarks and any other as
            // revoke. A single-entry menu is treated as remarks for type 15 and as revoke
            // otherwise.
            if (floatMenu.getMenuItemListSize() > 1) {
                if (position == 0) {
                    ContextMessage.sendMsg(CLASSROOM_DISPALY_SET_REMARKS, detail);
                } else {
                    ContextMessage.sendMsg(CLASSROOM_TASKDETAIL_REVOKE, detail);
                }
            } else {
                if (detail.getTaskType() == 15L) {
                    ContextMessage.sendMsg(CLASSROOM_DISPALY_SET_REMARKS, detail);
                } else {
                    ContextMessage.sendMsg(CLASSROOM_TASKDETAIL_REVOKE, detail);
                }
            }
        });
    }

    public void setRelationOper(TaskDetail detail, ImageView ivOperMore) {
        long taskType = detail.getTaskType();
        // These types never show the operation button; for the rest it is hidden once
        // isStartUpload equals 1.
        if (taskType == 5L || taskType == 6L
                || taskType == 7L || taskType == 8L
                || taskType == 11L || taskType == 10L
                || taskType == 9L || taskType == 15L
                || taskType == 13L || taskType == 14L
                || taskType == 16L) {
            ivOperMore.setVisibility(View.GONE);
        } else {
            //已开始上传时隐藏操作按钮
            if (detail.getIsStartUpload() == 1) {
                ivOperMore.setVisibility(View.GONE);
            } else {
                ivOperMore.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setRelationIcon(TaskDetail detail, ImageView ivRelationIcon) {
        int isRelated = detail.getIsRelated();
        // Hidden when nothing is related or for type 18, whatever isRelated holds.
        if (detail.getIsRelated() == 0 || detail.getTaskType() == 18L) {//没有关联资源或类型18时不显示
            ivRelationIcon.setVisibility(View.GONE);
        } else {
            ivRelationIcon.setVisibility(View.VISIBLE);
            //关联资源类型: 1文字 2图片 3白板 4语音 8 ppt 11文档 14 pdf
            if (isRelated == 1) {
                ivRelationIcon.setImageResource(R.mipmap.begin_relative_word);
            } else if (isRelated == 2) {
                ivRelationIcon.setImageResource(R.mipmap.begin_relative_img);
            } else if (isRelated == 3) {
                ivRelationIcon.setImageResource(R.mipmap.begin_relative_baiban);
            } else if (isRelated == 4) {
                ivRelationIcon.setImageResource(R.mipmap.begin_relative_voice);
            } else if (isRelated == 8) {
                ivRelationIcon.setImageResource(R.mipmap.begin_relative_ppt);
            } else if (isRelated == 11) {
                ivRelationIcon.setImageResource(R.mipmap.begin_relative_doc_word);
            } else if (isRelated == 14) {
                ivRelationIcon.setImageResource(R.mipmap.begin_relative_pdf);
            } else {
                // An unrecognised relation code leaves the icon view visible but clears its image.
                ivRelationIcon.setImageDrawable(null);
            }
        }
    }

    /**
     * 更新item
     *
     * @param taskDetail
     */
    public void updateTaskDetail(TaskDetail taskDetail) {
        if (taskDetail == null) {
            return;
        }
        // Updates for a classroom other than the current one are ignored, as are null updates and
        // task ids that are not in the list.
        if (!taskDetail.getClassroomId().equals(ClassRoomConfig.getInstance().getClassRoomId())) {
            return;
        }
        int index = getAdapterPositionByTaskId(taskDetail.getTaskId());
        if (index == -1) {
            return;
        }
        // Fields are copied into the object already held by the adapter instead of swapping in the
        // new one. This keeps equality-based lookups such as indexOf pointing at the same
        // instance.
        TaskDetail trueDetail = getItem(index);
        if (trueDetail != null) {
            trueDetail.setIsStartUpload(taskDetail.getIsStartUpload());
            trueDetail.setCompletedNum(taskDetail.getCompletedNum());
            trueDetail.setMemo(taskDetail.getMemo());
            trueDetail.setPositive(taskDetail.getPositive());
            trueDetail.setNegative(taskDetail.getNegative());
            trueDetail.setIsRelated(taskDetail.getIsRelated());
            trueDetail.setViewedNum(taskDetail.getViewedNum());
            trueDetail.setViewedIds(taskDetail.getViewedIds());
            trueDetail.setTaskStatus(taskDetail.getTaskStatus());
            trueDetail.setMemo(taskDetail.getMemo());
            trueDetail.setSentMark(taskDetail.getSentMark());
            trueDetail.setTaskType(taskDetail.getTaskType());
            trueDetail.setTimeLength(taskDetail.getTimeLength());
            trueDetail.setViewedNum(taskDetail.getViewedNum());
            trueDetail.setSourceId(taskDetail.getSourceId());
            trueDetail.setMaterialIcon(taskDetail.getMaterialIcon());
            trueDetail.setContent(taskDetail.getContent());
            trueDetail.setNumber(taskDetail.getNumber());
            // Writes the item back at the same position so BaseQuickAdapter refreshes only that
            // row.
            setData(index, trueDetail);
        }
    }

    public int getAdapterPositionByTaskId(String taskId) {
        // Scans mData in order and returns the first matching data position, counting stage rows,
        // or -1. It calls equals on taskId, so a null id throws NullPointerException.
        for (int i = 0; i < mData.size(); i++) {
            if (taskId.equals(mData.get(i).getTaskId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 删除条目
     *
     * @param detail
     */
    public void removeItem(TaskDetail detail) {
        // A null detail or an unknown id is ignored; otherwise the row is removed at its data
        // position.
        if (detail != null) {
            int adapterPositionById = getAdapterPositionByTaskId(detail.getTaskId());
            if (adapterPositionById > -1) {
                remove(adapterPositionById);
            }
        }
    }

    /**
     * 计算taskDetal 的真实位置，不算非显示
     *
     * @param findTask
     * @return
     */
    private int indexOf(TaskDetail findTask) {
        List<TaskDetail> list = getData();
        List<TaskDetail> filterList = new ArrayList<>();
        //从后往前遍历, 过滤分屏课堂阶段条目
        for (int i = list.size() - 1; i >= 0; i--) {
            TaskDetail data = list.get(i);
            if (data.getTaskType() == 20L) {
                continue;
            } else {
                filterList.add(data);
            }
        }
        // Uses List.indexOf, so the match relies on TaskDetail equality; a type 20 item is never
        // in the filtered list and returns -1.
        return filterList.indexOf(findTask);
    }

}
