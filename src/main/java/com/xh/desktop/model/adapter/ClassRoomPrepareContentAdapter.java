/*
 * Shows the teacher's prepared tasks as a draggable list and turns taps on each row into app-wide
 * events or maker-center dialogs. `convert` draws each row: index, relation icon, send state, and
 * a type-specific image or text. Row taps go through `checkUpdateTipAndClick`. The send button,
 * the "more" menu and the relation menu post `ContextMessage` keys that other screens handle.
 * Outside callers keep rows in step through `updateTaskDetail`, `removeItem` and
 * `upDateItemStatus`, which find a row by task ID. The click handlers read the shared `floatMenu`
 * field when tapped, so every menu uses the instance created by the most recent bind.
 */
package com.xh.desktop.model.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.authority.AppPermissionManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.business_module.menu.XhGeneralMenu;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.makercenter.MakerCenterManager;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.LocalTaskResHelper;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomPrepareContentAdapter extends BaseItemDraggableAdapter<TaskDetail, BaseViewHolder> {


    /**
     * Message key posted when the user picks the remarks entry of the "more" menu; the
     * `TaskDetail` is the payload.
     */
    public static final String PREPARE_SET_REMARKS = "prepare_set_remarks";

    /**
     * Message keys for cloning and revoking a prepared task; public so that receivers can register
     * for the same strings.
     */
    public static final String CLASSROOM_PREPARE_TASKDETAIL_COPY = "classroom_prepare_taskdetail_copy";
    public static final String CLASSROOM_PREPARE_TASKDETAIL_REVOKE = "classroom_prepare_taskdetail_revoke";
    /**
     * Replaced with a new menu bound to the row's Activity on every `convert` call.
     */
    private XhFloatMenu floatMenu;
    private IPrepareAdapterOperListener prepareAdapterOperListener;
    /**
     * Filled by `setAllDeskTop` as two parallel lists: the title and the desktop ID of each
     * `ClassRoomShowBean`, index for index.
     */
    private ArrayList<String> deskTitles = new ArrayList<>();
    private ArrayList<String> deskIds = new ArrayList<>();
    private XhGeneralMenu xhGeneralMenu = null;
    /**
     * Read once when the adapter is built, so a permission change afterwards does not affect rows
     * until a new adapter is created; it only gates the relation button for task types 14 and 11.
     */
    private final boolean createCloudEnable = AppPermissionManager.getInstance().hasPermission(100);

    /**
     * Every row uses the same layout; the list passed in is the adapter's backing data, which the
     * lookup methods below scan.
     */
    public ClassRoomPrepareContentAdapter(List<TaskDetail> data) {
        super(R.layout.teacher_classroom_prepare_list_item_layout, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TaskDetail item) {
        // The item type drives the class-time block, the row image and the content switch below.
        final int taskType = item.getItemType();
        // The Activity cast assumes the list lives inside an Activity context.
        floatMenu = new XhFloatMenu((Activity) helper.itemView.getContext());

        final RelativeLayout rlContainer = helper.getView(R.id.rlContainer);
        rlContainer.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.classroom_desktop_list_item_bg, 0.1f));
        // A tap is dropped if it comes too quickly after the last one, or if the task cannot run
        // while a class is in progress; otherwise it goes through the update-check path.
        rlContainer.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptLongQuickClickEvent()) {
                return;
            }
            // During a class, types 10 (micro-lesson) and 4 (recording) are blocked, except when
            // `isYunKeTangApp` is true.
            if (UpClassStateHelper.checkUpClass() && (taskType == 10 || taskType == 4)
                    && !RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                ToastUtils.showShort(taskType == 10 ? "上课中无法使用备课桌面微课任务！" : "上课中无法使用备课桌面录音任务！");
                return;
            }
            checkUpdateTipAndClick(item);

        });


        //序号
        helper.setText(R.id.tvPrepareIndex, "" + (helper.getAdapterPosition() + 1));
        // Stores the row's position on the task itself, so code that gets only the `TaskDetail`
        // from a message knows which row it came from; for example, position 0 shows index "1".
        item.setAdapterPosition(helper.getAdapterPosition());
        final ImageView ivRelationIcon = helper.getView(R.id.ivRelationIcon);
        //设置关联图标
        setRelationIcon(item, ivRelationIcon);
        //关联关系操作
        final ImageView ivAddRelation = helper.getView(R.id.ivAddRelation);
        setRelationOper(item, ivAddRelation);

        final TextView tvMakeSureSend = helper.getView(R.id.tvMakeSureSend);
        // A sent task (`sentMark` 1) is dimmed to 0.7 alpha and its relation button is hidden,
        // even if `setRelationOper` just showed it.
        if (item.getSentMark() == 1) {
            tvMakeSureSend.setText("已发送");
            helper.setAlpha(R.id.rlitemLayout, 0.7f);
            ivAddRelation.setVisibility(View.GONE);
        } else {
            tvMakeSureSend.setText("发送");
            helper.setAlpha(R.id.rlitemLayout, 1.0f);
        }
        // Sending needs a network and is throttled. A task already marked sent only shows a toast;
        // the sent flag itself is set by whoever handles the message.
        tvMakeSureSend.setOnClickListener(v -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) return;
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;
            }
            if (item.getSentMark() == 1) {
                ToastUtils.showShort("上课桌面已存在该任务");
            } else {
                ContextMessage.sendMsg("prepare_send_task_to_desktop", item);
                LogUtils.e("cb", "备课taskId:" + item.getTaskId());
            }

        });

        // In the course-maker-center role the send button is hidden after its text has been set,
        // so it is never shown there.
        if (RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
            tvMakeSureSend.setVisibility(View.GONE);
        }

        // Set again after the views are bound, so the item carries the source flag and its current
        // position before any click handler reads it.
        item.setFromPrepareDeskTop(true);
        item.setAdapterPosition(helper.getAdapterPosition());
        final TextView tvEditInfo = helper.getView(R.id.tvEditInfo);
        final ImageView ivitemImg = helper.getView(R.id.ivTaskImg);
        ivitemImg.setImageResource(LocalTaskResHelper.getLocalTaskRes(taskType));
        // The "updated" tag is visible only while `taskStatus` is 4, the same state that
        // `checkUpdateTipAndClick` treats as changed.
        helper.setGone(R.id.item_tv_update, item.getTaskStatus() == 4);
        final ImageView ivOperMore = helper.getView(R.id.ivOperMore);
        ivOperMore.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.classroom_item_oper_more));
        ivOperMore.setOnClickListener(v -> {
            showMoreOperMenu(item, floatMenu);
        });
        // Tasks with `modifyType` 1 get no "more" button, so the remarks, clone and revoke actions
        // cannot be reached for them.
        ivOperMore.setVisibility(item.getModifyType() == 1 ? View.GONE : View.VISIBLE);
        ivAddRelation.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.classroom_item_relation_oper_icon));
        ivAddRelation.setOnClickListener(v -> {
            showRelationOperMenu(item, floatMenu);
        });

        if (item.getSentMark() == 1) {
            tvMakeSureSend.setTextColor(Utils.getColor(R.color.task_has_send_default));
            tvEditInfo.setTextColor(Color.parseColor("#AAAAAA"));
        } else {
            tvMakeSureSend.setTextColor(Utils.getColor(R.color.comm_btn_menu_text_color));
            tvEditInfo.setTextColor(Color.parseColor("#666666"));
        }
        // Type 1 is a text task: the content is shown and the image is hidden. The listed media
        // types show the type icon and the memo. Any other type is shown as a fresh row: the type
        // icon and no text, so nothing is left from a recycled row's previous bind.
        switch (taskType) {
            case 1: {
                tvEditInfo.setText(item.getContent());
                ivitemImg.setVisibility(View.GONE);
            }
            break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 19:
            case 23:
            case 24: {
                ivitemImg.setVisibility(View.VISIBLE);
                tvEditInfo.setText(item.getMemo());
            }
            break;
            default:
                ivitemImg.setVisibility(View.VISIBLE);
                tvEditInfo.setText("");
                break;
        }
    }

    /**
     * 检查被修改
     *
     * @param item
     */
    private void checkUpdateTipAndClick(TaskDetail item) {
        // Branches on two flags. Sent and changed shows a notice whose button first resets the
        // state, then opens the task. Changed but unsent resets silently and opens. Anything else
        // opens at once.
        boolean isSend = item.getSentMark() == 1;
        boolean isChanged = item.getTaskStatus() == 4;
        HLog.d("fzl", "sentMark" + item.getSentMark() + "，taskStatus=" + item.getTaskStatus());
        if (isSend && isChanged) {
            // Any notice already open is dismissed first, so repeated taps do not stack dialogs.
            SingleBtnDialogHelper.getInstance().dissmissDialog();
            SingleBtnDialogHelper.getInstance()
                    .setContentSize(24)
                    .setMsgContent("<font color='#3A3A3A'>该任务已更新，请删除上<br/>课桌面任务后重新发送</font>")
                    .setSecButtonText("<font color='#666666'>我知道了</font>")
                    .setCallBackListener(() -> {
                        // Runs only when the user confirms, so the changed state stays until the
                        // notice is acknowledged.
                        updateUpdateState(item);
                        ContextMessage.sendMsg("classroom_item_click", item);
                    }).show(false);
        } else {
            if (isChanged) {
                updateUpdateState(item);
            }
            ContextMessage.sendMsg("classroom_item_click", item);
        }

    }

    /**
     * 改表
     *
     * @param item
     */
    private void updateUpdateState(TaskDetail item) {
        // Status 1 clears the changed state, which hides the update tag on the next redraw. The
        // list is redrawn first, then the status is written to the database.
        item.setTaskStatus(1);
        notifyDataSetChanged();
        TaskDetailDaoHelper.getInstance().updateTaskDetail(item);
    }

    /**
     * 设置关联图标
     *
     * @param item
     * @param ivRelationIcon
     */
    public void setRelationIcon(TaskDetail item, ImageView ivRelationIcon) {
        // `isRelated` 0 means no relation and shows no icon. Type 18 never shows one. Each known
        // code picks its icon; for example, 2 on a type 3 task shows the image icon, and an
        // unknown code such as 5 keeps the view visible with no drawable.
        int isRelated = item.getIsRelated();
        if (item.getIsRelated() == 0 || item.getTaskType() == 18L) {
            ivRelationIcon.setVisibility(View.GONE);
        } else {
            ivRelationIcon.setVisibility(View.VISIBLE);
            if (isRelated == 1) { // 关联的是word
                ivRelationIcon.setImageResource(R.mipmap.prepare_relative_word);
            } else if (isRelated == 2) { // 关联的是图片
                ivRelationIcon.setImageResource(R.mipmap.prepare_relative_img);
            } else if (isRelated == 3) { // 关联的白板任务
                ivRelationIcon.setImageResource(R.mipmap.prepare_relative_baiban);
            } else if (isRelated == 4) { // 关联音频标识
                ivRelationIcon.setImageResource(R.mipmap.prepare_relative_voice);
            } else if (isRelated == 8) { // 关联PPT
                ivRelationIcon.setImageResource(R.mipmap.prepare_relative_ppt);
            } else if (isRelated == 11) { // 关联的是docx
                ivRelationIcon.setImageResource(R.mipmap.prepare_relative_doc_word);
            } else if (isRelated == 14) { // 关联的是PDF
                ivRelationIcon.setImageResource(R.mipmap.prepare_relative_pdf);
            } else {
                ivRelationIcon.setImageDrawable(null);
            }
        }
    }


    //更多操作菜单
    public void showMoreOperMenu(final TaskDetail item, final XhFloatMenu floatMenu) {

        // Types 10 and 24 count as micro-lessons here, in `goSetting` and in `setRelationOper`, so
        // the three lists must agree.
        final long taskType = item.getTaskType();
        final boolean isMicroClassTask = (taskType == 10L
                || taskType == 24L);
        boolean isCMC = RoleJudgmentHelper.getInstance().isCourseMakerCenter();
        // The labels depend on role, dot style and micro-lesson state, and the click switch below
        // must map positions the same way. With dot style 1, non-micro tasks use the non-CMC array
        // while micro tasks use the micro CMC array in both styles.
        if (isCMC) {
            //新视觉风格
            if (ClassRoomConfig.getInstance().getDotStyle() == 1) {
                floatMenu.items(Utils.getContext().getResources().getStringArray(!isMicroClassTask ? R.array.task_oper_mode_two_prepare : R.array.task_oper_mode_two_prepare_micro_cmc));
            } else {
                floatMenu.items(Utils.getContext().getResources().getStringArray(!isMicroClassTask ? R.array.task_oper_mode_two_prepare_cmc : R.array.task_oper_mode_two_prepare_micro_cmc));
            }
        } else {
            floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.task_oper_mode_two_prepare));
        }
        // The menu is anchored at the point the main desktop activity exposes statically, not at
        // the tapped view.
        floatMenu.show(MainDeskTopActivity.point);
        // The listener is set again on every show, so it always acts on the task that opened this
        // menu.
        floatMenu.setOnItemClickListener((view, position) -> {
            // Menus with one item or fewer ignore clicks, so every index below assumes a full
            // list.
            if (floatMenu.getMenuItemListSize() <= 1) {
                return;
            }
            // Position meanings differ per branch. For example, position 1 is settings for a CMC
            // micro-lesson with dot style 1, clone for a CMC non-micro task, always settings in
            // the other CMC style, and clone for non-CMC users; clone always needs a network.
            if (isCMC) {
                if (ClassRoomConfig.getInstance().getDotStyle() == 1) {
                    switch (position) {
                        case 0: {
                            ContextMessage.sendMsg(PREPARE_SET_REMARKS, item);
                        }
                        break;
                        case 1:
                            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) { //检测网络
                                return;
                            }
                            // In this style, position 1 opens settings for micro-lessons but
                            // clones other tasks; later positions shift by one for micro-lessons,
                            // which have the extra replace entry at 3.
                            if (isMicroClassTask) {
                                goSetting(taskType, item);
                            } else {
                                ContextMessage.sendMsg(CLASSROOM_PREPARE_TASKDETAIL_COPY, item);
                            }
                            break;
                        case 2:
                            if (isMicroClassTask) {
                                if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) { //检测网络
                                    return;
                                }
                                ContextMessage.sendMsg(CLASSROOM_PREPARE_TASKDETAIL_COPY, item);
                            } else {
                                ContextMessage.sendMsg(CLASSROOM_PREPARE_TASKDETAIL_REVOKE, item);
                            }
                            break;
                        case 3:
                            if (isMicroClassTask) {
                                MakerCenterManager.getInstance().openMicroReplaceDialog(item);
                            }
                            break;
                        case 4:
                            ContextMessage.sendMsg(CLASSROOM_PREPARE_TASKDETAIL_REVOKE, item);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0: //备注设置
                            ContextMessage.sendMsg(PREPARE_SET_REMARKS, item);
                            break;
                        case 1: //任务设置
                            goSetting(taskType, item);
                            break;
                        case 2: //任务克隆
                            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                                return;
                            }
                            ContextMessage.sendMsg(CLASSROOM_PREPARE_TASKDETAIL_COPY, item);
                            break;
                        // Non-micro tasks reach revoke at position 3 because their array has no
                        // replace entry.
                        case 3: //微课替换任务
                            if (isMicroClassTask) {
                                MakerCenterManager.getInstance().openMicroReplaceDialog(item);
                            } else {
                                ContextMessage.sendMsg(CLASSROOM_PREPARE_TASKDETAIL_REVOKE, item);
                            }
                            break;
                        case 4: //撤回任务
                            ContextMessage.sendMsg(CLASSROOM_PREPARE_TASKDETAIL_REVOKE, item);
                            break;
                    }
                }
            } else {
                switch (position) {
                    case 0: //备注设置
                        ContextMessage.sendMsg(PREPARE_SET_REMARKS, item);
                        break;
                    case 1: //任务克隆
                        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                            return;
                        }
                        ContextMessage.sendMsg(CLASSROOM_PREPARE_TASKDETAIL_COPY, item);
                        break;
                    case 2: //撤回任务
                        ContextMessage.sendMsg(CLASSROOM_PREPARE_TASKDETAIL_REVOKE, item);
                        break;
                }
            }
        });
    }

    /**
     * Micro-lesson types 10 and 24 and cloud-bean type 18 get their own dialogs; every other type
     * opens the material-task settings dialog with its type code.
     */
    private void goSetting(long taskType, final TaskDetail item) {
        if (taskType == 10L
                || taskType == 24L) {
            MakerCenterManager.getInstance().openMicroClassSettingDialog(taskType, item);
        } else if (taskType == 18L) {
            MakerCenterManager.getInstance().openCloudBeanSettingDialog(taskType, item);
        } else {
            MakerCenterManager.getInstance().openMaterialTaskSettingDialog(taskType, item);
        }
    }

    //关联关系操作
    public void showRelationOperMenu(final TaskDetail item, final XhFloatMenu floatMenu) {
        // Types 2 and 3, types 14 and 11, and all other types each get their own label array; the
        // click handler below must keep the same grouping.
        if (item != null && (item.getTaskType() == 2L || item.getTaskType() == 3L)) {
            floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.img_task_oper_material));
        } else if (item != null && (item.getTaskType() == 14L || item.getTaskType() == 11L)) {
            floatMenu.setWrapContent(true);
            floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.cloud_bean_task_oper_material));
        } else {
            floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.task_oper_material));
        }
        floatMenu.show(MainDeskTopActivity.point);
        // The chosen position becomes the task's create mode. Types 14 and 11 always use mode 4
        // whatever was tapped, and type 18 only shows a toast and posts nothing. For example, a
        // type 2 task tapped at position 1 is sent with create mode 1.
        floatMenu.setOnItemClickListener((view, position) -> {
            if (item.getTaskType() == 14L
                    || item.getTaskType() == 11L) {
                item.setTaskCreateMode(4);
            } else if (item.getTaskType() == 18L){
                ToastUtils.showShort("云豆作业已创建，不用再次创建");
                return;
            } else {
                item.setTaskCreateMode(position);
            }
            ContextMessage.sendMsg("classroom_task_operation", item);
        });
    }


    //设置关联关系操作按钮是否显示(以下任务不显示关联关系操作)
    public void setRelationOper(final TaskDetail item, ImageView ivAddRelation) {
        long taskType = item.getTaskType();
        // These types never get the relation button. Types 14 and 11 show it only when unsent and
        // `createCloudEnable` is true. All others show it unless the app is the BaiFenYun app or
        // in the course-maker-center role.
        if (taskType == 5L
                || taskType == 6L
                || taskType == 7L
                || taskType == 8L
                || taskType == 10L
                || taskType == 24L
                || taskType == 12L
                || taskType == 13L
                || taskType == 23L
                || taskType == 18L
        ) {
            ivAddRelation.setVisibility(View.GONE);
        } else if (taskType == 14L
                || taskType == 11L) {
            // 未发送且有创建权限时显示
            if (item.getSentMark() == 0) {
                // `convert` still hides the button for sent rows afterwards, so the unsent check
                // here is repeated there.
                ivAddRelation.setVisibility(createCloudEnable ? View.VISIBLE : View.GONE);
            } else {
                ivAddRelation.setVisibility(View.GONE);
            }

        } else {
            ivAddRelation.setVisibility(View.VISIBLE);
            //百分云应用和课件制作中心不显示关联关系操作
            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() || RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
                ivAddRelation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新备课任务信息
     *
     * @param item
     */
    public void updateTaskDetail(TaskDetail item) {
        //更新备课桌面任务信息时，只更新变化的字段，关联关系，发送状态等等
        int pos = getAdapterPositionByTaskId(item.getTaskId());
        // Only the fields copied below change, and they are copied onto the existing row object,
        // so references to it elsewhere stay valid; unknown IDs are ignored.
        if (pos == -1) { //不存在的直接返回
            return;
        }

        TaskDetail taskDetail = getItem(pos);
        taskDetail.setIsStartUpload(item.getIsStartUpload());
        taskDetail.setCompletedNum(item.getCompletedNum());
        taskDetail.setMemo(item.getMemo());
        taskDetail.setPositive(item.getPositive());
        taskDetail.setNegative(item.getNegative());
        taskDetail.setIsRelated(item.getIsRelated());
        taskDetail.setViewedNum(item.getViewedNum());
        taskDetail.setTaskStatus(item.getTaskStatus());
        taskDetail.setMemo(item.getMemo());
        taskDetail.setSentMark(item.getSentMark());
        taskDetail.setTaskType(item.getTaskType());
        taskDetail.setTaskMaxTime(item.getTaskMaxTime());
        taskDetail.setHomeworkAutoPass(item.getHomeworkAutoPass());
        taskDetail.setAdvanceSignOut(item.getAdvanceSignOut());
        taskDetail.setTimeLength(item.getTimeLength());
        taskDetail.setViewedNum(item.getViewedNum());
        taskDetail.setSourceId(item.getSourceId());
        taskDetail.setMaterialIcon(item.getMaterialIcon());
        taskDetail.setContent(item.getContent());
        taskDetail.setNumber(item.getNumber());
        // A full refresh redraws every row even though only one task changed.
        notifyDataSetChanged();
    }

    /**
     * 删除的时候请调用一下这个接口
     *
     * @param itemData
     */
    public void removeItem(TaskDetail itemData) {
        // Null input and task IDs not in the list are both ignored; `remove` from the base adapter
        // updates the data and notifies the list.
        if (itemData == null) {
            return;
        }
        int pos = getAdapterPositionByTaskId(itemData.getTaskId());
        if (pos > -1) {
            remove(pos);
        }
    }

    /**
     * Linear scan that returns the first index whose task ID matches, or -1; `taskId` must be
     * non-null because `equals` is called on it.
     */
    public int getAdapterPositionByTaskId(String taskId) {
        int res = -1;
        for (int i = 0; i < mData.size(); i++) {
            String id = mData.get(i).getTaskId();
            if (taskId.equals(id)) {
                res = i;
                break;
            }
        }
        return res;
    }

    /**
     * Synchronized so two callers cannot interleave the clear and refill of the two parallel
     * lists. Entries that are not `ClassRoomShowBean` are skipped, a null list leaves both lists
     * empty, and exceptions are printed rather than thrown.
     */
    public synchronized void setAllDeskTop(final ArrayList<MultiItemEntity> desktops) {
        try {
            deskTitles.clear();
            deskIds.clear();
            if (desktops != null) {
                for (int i = 0; i < desktops.size(); i++) {
                    MultiItemEntity itemData = desktops.get(i);
                    if (itemData instanceof ClassRoomShowBean) {
                        ClassRoomShowBean classRoomShowBean = (ClassRoomShowBean) itemData;
                        deskTitles.add(classRoomShowBean.getTitle());
                        deskIds.add(classRoomShowBean.getDeskTopId());
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public IPrepareAdapterOperListener getPrepareAdapterOperListener() {
        return prepareAdapterOperListener;
    }

    public void setPrepareAdapterOperListener(IPrepareAdapterOperListener prepareAdapterOperListener) {
        this.prepareAdapterOperListener = prepareAdapterOperListener;
    }

    /**
     * 修改默认桌面上课桌面名称
     *
     * @param pos
     * @param defaultDesktopName
     * @param defaultDeskTopId
     */
    public void updateDefaultDeskTopName(int pos, String defaultDesktopName, String defaultDeskTopId) {
        // `pos` must be a valid index into the data; only the default desktop name and ID of that
        // row change, then the whole list is redrawn.
        TaskDetail itemData = mData.get(pos);
        itemData.setDefaultDesktopName(defaultDesktopName);
        itemData.setDefaultDesktopId(defaultDeskTopId);
        notifyDataSetChanged();

    }


    /**
     * 更新发送状态
     *
     * @param taskDetail
     */
    public void upDateItemStatus(TaskDetail taskDetail) {
        // The row is found by matching its task ID against the given task's backup task ID, not
        // its own ID; `TextUtils.equals` treats two nulls as equal.
        String backupTaskId = taskDetail.getBackupTaskId();
        LogUtils.e("cb", "backupTaskId:" + backupTaskId);
        List<TaskDetail> data = getData();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                TaskDetail item = data.get(i);
                LogUtils.e("cb", "taskId:" + item.getTaskId());
                if (TextUtils.equals(item.getTaskId(), backupTaskId)) {
                    // Clearing the sent flag makes the row show "发送" again and allows it to be
                    // re-sent. The change is saved before only that one row is rebound, and the
                    // loop stops at the first match.
                    item.setSentMark(0);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(item);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }


    /**
     * Callers register it through `setPrepareAdapterOperListener` and read it back with the
     * getter; the parameters carry the row position, the desktop name and ID, and an `isWhich`
     * tag.
     */
    public interface IPrepareAdapterOperListener {
        void defaultDeskTopChange(int position, String defaultDesktopName, String defaultDeskTopId, String isWhich);

    }
}
