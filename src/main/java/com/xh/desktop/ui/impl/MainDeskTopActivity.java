/*
 * Classroom desktop screen. initView builds the header entries, the left tool fragment, the two
 * task lists and a floating tool column. It then asks the server for the classroom's desktops; the
 * response fills the desktop tab row and the division-class list, and opens a default desktop.
 * switchDesktop loads that desktop's tasks from the server, or from the local store if the request
 * fails. onMsgEvent reacts to task actions sent by the adapters and tools, using taskRequest for
 * the shared POST-and-save step. The state shared across these is desktops, current and classDesk,
 * and dispatchTouchEvent records each touch-down in the static point.
 */
package com.xh.desktop.ui.impl;

import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.UserVipConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.helper.TaskOperHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.util.ContextMessage;
import com.xh.desktop.model.adapter.ClassRoomContentDisplayAdapter;
import com.xh.desktop.model.adapter.ClassRoomPrepareContentAdapter;
import com.xh.desktop.presenter.impl.FunctionLeftChildToolsPresenter;
import com.xh.hoverbtntea.BtnLayout;
import com.xh.hoverbtntea.assist.BtnTouchAssist;
import com.xh.hoverbtntea.rule.BaseBtnLayoutHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.base.PlainPageActivity;
import com.xh.smartclasstch.http.TeaResBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

// 课堂桌面: 第0页是备课桌面, 其余是上课桌面; 左侧教学工具, 右侧当前桌面的任务
public class MainDeskTopActivity extends PlainPageActivity {
    // 最近一次按下的屏幕坐标，浮动菜单在此弹出
    public static Point point = new Point();
    /**
     * Filled only by the desktops response, so it stays empty until that arrives. Each index
     * matches a tab in llDesktops and the position passed to switchDesktop; index 0 is the prepare
     * desktop.
     */
    private final List<Desk> desktops = new ArrayList<>();
    /**
     * Shown only while page 0 is selected; its list starts empty and is replaced by each page-0
     * task load.
     */
    private final ClassRoomPrepareContentAdapter prepareAdapter = new ClassRoomPrepareContentAdapter(new ArrayList<>());
    /**
     * One adapter serves every class desktop; switchDesktop refills it for whichever desktop is
     * current.
     */
    private final ClassRoomContentDisplayAdapter contentAdapter = new ClassRoomContentDisplayAdapter();
    private LinearLayout llDesktops;
    private BtnTouchAssist btnTouchAssist;
    /**
     * Last selected tab, checked in the task callback so that a late response for a desktop the
     * user has already left is dropped.
     */
    private int current;
    // 备课任务发往最近显示的上课桌面
    private int classDesk = 1;

    @Override
    protected String pageTitle() {
        return "课堂桌面";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.main_desktop_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // 顶栏入口, 每个一行 addEntry(文字, 点击)
        addEntry("设置", v -> launcher(this, com.xh.smartclasstch.setting.ui.impl.SettingActivity.class, null));
        // The edit screen receives the classroom being edited through the "classroomId" extra.
        addEntry("编辑课堂", v -> startActivity(new android.content.Intent(this, com.xh.smartclasstch.createclassroom.ui.impl.BfyCreateClassActivity.class).putExtra("classroomId", classRoomId())));
        addEntry("录屏回放", v -> com.xh.recordscreen.ui.activity.RecordListActivity.openRecordActivity(this));
        // commitAllowingStateLoss does not throw if the activity state is already saved, at the
        // cost of possibly losing this transaction on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_desk_tools, new FunctionLeftChildToolsFragment())
                .commitAllowingStateLoss();
        llDesktops = generateFindViewById(R.id.ll_desktops);
        initList(R.id.rv_prepare_tasks, prepareAdapter);
        initList(R.id.rv_class_tasks, contentAdapter);
        // 悬浮工具按钮列: 倒计时, 按钮, 底部把手(拖动上下移动, 点击收起/展开按钮)
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END);
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_61);
        // addContentView overlays the column on top of the page layout instead of placing it
        // inside it.
        addContentView(getLayoutInflater().inflate(R.layout.hover_btn_column, null), lp);
        BaseBtnLayoutHelper btnHelper = this.<BtnLayout>generateFindViewById(R.id.btn_layout).getLayoutHelper();
        // The touch helper gets the button body, the countdown layout and the handle; its Runnable
        // flips the helper's show-body flag, so each handle tap hides or reveals the buttons.
        btnTouchAssist = new BtnTouchAssist(this, generateFindViewById(R.id.btn_content), generateFindViewById(R.id.btn_top_layout),
                generateFindViewById(R.id.siv_direct), () -> btnHelper.setShowBody(!btnHelper.isShowBody()));
        TeaResBean.request(HttpRequest.RequestMethod.GET, "/api/v1/classroom/desktops", TeaResBean.params("classroomId", classRoomId()), (bean, code, msg) -> {
            // A null bean or missing data only shows the message, so no tabs are built and no
            // desktop is opened.
            DeskInfo info = bean == null ? null : bean.getData(DeskInfo.class);
            if (info == null) {
                showToast(msg);
                return;
            }
            ((TextView) generateFindViewById(R.id.tv_page_title)).setText(info.classroomName);
            contentAdapter.setCountStu(info.studentCount);
            UserVipConfig.getInstance().setVipUser(info.vipUser);
            desktops.addAll(info.desktops);
            // 分班栏: 全班和各上课桌面(小组)
            List<ClassRoomShowBean> desks = new ArrayList<>();
            desks.add(new ClassRoomShowBean("全班", "", true, info.studentCount));
            // Starting at 1 skips the prepare desktop. Each class desktop is listed with its own
            // id, while the whole-class entry has an empty id and the true flag.
            for (Desk desk : desktops.subList(1, desktops.size())) {
                desks.add(new ClassRoomShowBean(desk.desktopName, desk.desktopId, false, desk.studentCount));
            }
            DivisionClassManager.getInstance().setClassList(desks);
            for (int i = 0; i < desktops.size(); i++) {
                // Copied into a final local so each tab's listener keeps its own index.
                final int pos = i;
                addText(llDesktops, desktops.get(i).desktopName, v -> switchDesktop(pos));
            }
            // The saved default position is clamped to the last index. For example, a default of 3
            // with two desktops opens index 1.
            switchDesktop(Math.min(ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition(), desktops.size() - 1));
        });
    }

    // 顶栏加一个文字入口
    public TextView addEntry(String text, View.OnClickListener listener) {
        return addText(generateFindViewById(R.id.ll_desk_entries), text, listener);
    }

    private TextView addText(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setPadding(24, 12, 24, 12);
        tv.setOnClickListener(listener);
        parent.addView(tv);
        return tv;
    }

    private void initList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = generateFindViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    private String classRoomId() {
        return ClassRoomConfig.getInstance().getClassRoomId();
    }

    /**
     * Selects desktop pos: it updates tab colors, the send target and the visible list, announces
     * the position, then loads that desktop's tasks asynchronously.
     */
    private void switchDesktop(int pos) {
        current = pos;
        for (int i = 0; i < llDesktops.getChildCount(); i++) {
            ((TextView) llDesktops.getChildAt(i)).setTextColor(i == pos ? 0xFF3082FC : 0xFF666666);
        }
        // Only class desktops become the send target, so moving to the prepare page keeps the last
        // class desktop. Before any class desktop is chosen, the target is 1.
        if (pos > 0) {
            classDesk = pos;
        }
        String classroomId = classRoomId();
        String deskId = desktops.get(pos).desktopId;
        // Stored before the request so other modules see the new desktop at once, not only after
        // the tasks arrive.
        ClassRoomConfig.getInstance().setCurrentDesktopId(deskId);
        generateFindViewById(R.id.rv_prepare_tasks).setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        generateFindViewById(R.id.rv_class_tasks).setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
        // Other modules learn the newly selected position through this message.
        ContextMessage.sendMsg("main_desktop_current_position", pos);
        TeaResBean.request(HttpRequest.RequestMethod.GET, "/api/v1/desktop/tasks", TeaResBean.params("classroomId", classroomId, "desktopId", deskId), (bean, code, msg) -> {
            List<TaskDetail> tasks;
            if (bean == null) {
                // 取不到时用本地保存的
                showToast(msg);
                tasks = TaskDetailDaoHelper.getInstance().queryDesktopTasks(classroomId, deskId);
            } else {
                // The tasks are copied into an ArrayList because Arrays.asList is fixed-size, and
                // the adapters later insert into and remove from these lists.
                tasks = new ArrayList<>(Arrays.asList(bean.getData(TaskDetail[].class)));
                TaskDetailDaoHelper.getInstance().saveDesktopTasks(classroomId, deskId, tasks);
            }
            // Page 0 always refreshes the prepare list. A class desktop refreshes only if it is
            // still current: tapping 1 then 2 quickly drops a late reply for 1, so the list keeps
            // showing desktop 2.
            if (pos == 0) {
                prepareAdapter.setNewData(tasks);
            } else if (pos == current) {
                contentAdapter.setNewData(tasks);
            }
        });
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        // The size check skips this before the desktops have loaded, when the list is empty. The
        // raise-hand task goes to classDesk, which need not be the desktop on screen.
        if ("teacher_create_raise_hand".equals(action) && classDesk < desktops.size()) {
            // 在上课桌面发起举手(任务类型与举手工具类型相同), 新任务排在最上面
            TeaResBean.request(HttpRequest.RequestMethod.POST, "/api/v1/desktop/task/create", TeaResBean.params("classroomId", classRoomId(),
                    "desktopId", desktops.get(classDesk).desktopId, "taskType", FunctionLeftChildToolsPresenter.TOOL_HAND_UP, "content", data), (bean, code, msg) -> {
                if (bean == null) {
                    showToast(msg);
                    return;
                }
                TaskDetail task = bean.getData(TaskDetail.class);
                TaskDetailDaoHelper.getInstance().updateTaskDetail(task);
                contentAdapter.getData().add(0, task);
                contentAdapter.notifyDataSetChanged();
            });
        }
        // Every case below needs a task; the raise-hand action also reaches here and stops unless
        // its data is a TaskDetail.
        if (!(data instanceof TaskDetail)) {
            return;
        }
        TaskDetail task = (TaskDetail) data;
        switch (action) {
            case ClassRoomContentDisplayAdapter.CLASSROOM_TASK_ITEM_CLICK:
                // 同步任务: 11 视频, 14 声音
                if (task.getTaskType() == 11) {
                    com.xh.teasynplayer.tea.manager.TeaPlayerHelper.getInstance().play(task);
                } else if (task.getTaskType() == 14) {
                    com.xh.record_sound.manager.TeaSoundPlayerHelper.getInstance().play(task);
                }
                // Task types other than 11 and 14 do nothing on click.
                break;
            case "prepare_send_task_to_desktop":
                // The task is sent to the last class desktop viewed. For example, after viewing
                // desktop 2 and going back to the prepare page, it goes to desktop 2. Success
                // marks the prepared task as sent and saves it.
                if (classDesk < desktops.size()) {
                    taskRequest("/api/v1/desktop/task/send", task, desktops.get(classDesk).desktopId, sent -> {
                        task.setSentMark(1);
                        TaskDetailDaoHelper.getInstance().updateTaskDetail(task);
                        prepareAdapter.notifyDataSetChanged();
                    });
                }
                break;
            case ClassRoomPrepareContentAdapter.PREPARE_SET_REMARKS:
            case ClassRoomContentDisplayAdapter.CLASSROOM_DISPALY_SET_REMARKS:
                TaskOperHelper.getInstance().showMemoDialog(this, "备注设置", task);
                break;
            case ClassRoomPrepareContentAdapter.CLASSROOM_PREPARE_TASKDETAIL_COPY:
                taskRequest("/api/v1/desktop/task/clone", task, null, copy -> {
                    // Position + 1 places the clone directly below its source task.
                    prepareAdapter.getData().add(prepareAdapter.getAdapterPositionByTaskId(task.getTaskId()) + 1, copy);
                    prepareAdapter.notifyDataSetChanged();
                });
                break;
            case ClassRoomPrepareContentAdapter.CLASSROOM_PREPARE_TASKDETAIL_REVOKE:
            case ClassRoomContentDisplayAdapter.CLASSROOM_TASKDETAIL_REVOKE:
                taskRequest("/api/v1/desktop/task/withdraw", task, null, r -> {
                    // Withdrawal deletes the task locally and removes it from both lists, because
                    // the same action comes from either adapter.
                    TaskDetailDaoHelper.getInstance().deleteTaskDetail(task.getTaskId());
                    prepareAdapter.removeItem(task);
                    contentAdapter.removeItem(task);
                    // 撤回上课桌面任务后, 原备课任务可再发送
                    prepareAdapter.upDateItemStatus(task);
                });
                break;
            case TaskOperHelper.ACTION_TASK_CHANGED:
                // Both adapters are told, since the changed task may be in either list.
                prepareAdapter.updateTaskDetail(task);
                contentAdapter.updateTaskDetail(task);
                break;
            default:
                break;
        }
    }

    // 对一个任务的请求; 成功后保存服务端给的任务(可为空)再回调
    private void taskRequest(String path, TaskDetail task, String desktopId, Consumer<TaskDetail> done) {
        TeaResBean.request(HttpRequest.RequestMethod.POST, path, TeaResBean.params("classroomId", classRoomId(), "taskId", task.getTaskId(), "desktopId", desktopId), (bean, code, msg) -> {
            if (bean == null) {
                showToast(msg);
                return;
            }
            TaskDetail result = bean.getData(TaskDetail.class);
            // With no task in the reply nothing is saved, but done still runs, receiving null.
            if (result != null) {
                TaskDetailDaoHelper.getInstance().updateTaskDetail(result);
            }
            done.accept(result);
        });
    }

    @Override
    protected void onMyDestroy() {
        // 离开课堂桌面: 当前课堂回到空闲状态
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.IDLE);
        // Releases whatever the touch helper holds for the floating column.
        btnTouchAssist.clearAll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN updates point, and super always runs afterwards, so recording never
        // consumes or alters the event.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            point.set((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Shape of the desktops response data as read by bean.getData. Element 0 of desktops is
     * treated as the prepare desktop.
     */
    static class DeskInfo {
        String classroomName;
        int studentCount;
        boolean vipUser;
        List<Desk> desktops;
    }

    /**
     * One desktop entry: its id is sent in task requests and its name labels the tab.
     */
    static class Desk {
        String desktopId;
        String desktopName;
        int studentCount;
    }
}
