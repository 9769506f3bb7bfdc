/*
 * End-to-end Robolectric tests of the classroom desktop screen against a stub school server seeded
 * with DATA: a prepare desktop and a class desktop with tasks, tools with desk types, and student
 * counts. The first test sends and withdraws tasks, checks row numbers and percentages, locks a
 * task, raises a hand through a tool dialog, and switches VIP status and desktops. The other two
 * check the tool menu's loading and reload states. Each test opens the screen as a logged-in
 * teacher through the launcher intent; tearDown destroys the activity, stops the server and resets
 * static state that tests share.
 */
package com.xh.desktop.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.UserVipConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.desktop.model.adapter.ClassRoomContentDisplayAdapter;
import com.xh.desktop.model.adapter.ClassRoomPrepareContentAdapter;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.startpage.manager.MenuToolManager;
import com.xh.testing.TestEnv;
import com.xh.xhcore.common.util.XHSPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.SchoolServer;

/**
 * A 1200 by 1600 dp screen, so the lists lay out the rows the test reads by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h1600dp")
public class MainDeskTopActivityTest {
    /**
     * Tools: type 8 on desk type 1, type 9 (举手) on desk type 2, and type 3 with no desk type.
     */
    private static final String TOOLS = "[{toolType:8,toolName:PPT,deskType:1},{toolType:9,toolName:'举手',deskType:2},{toolType:3,toolName:'白板'}]";
    /**
     * Prefix for each task's classroom and desktop fields; the desktop id follows it.
     */
    private static final String C = "classroomId:c1,desktopId:";
    /**
     * Seed: classroom c1 with 300 students; prepare desktop p with tasks p1 and p2 (p2 in status
     * 4); and class desktop d with 30 students and tasks k1 to k5, including type 20 and the
     * unknown type 99.
     */
    private static final String DATA = "{tools:" + TOOLS + ",classroomDesktops:{c1:{studentCount:300,"
            + "desktops:[{desktopId:p,desktopName:'备课'},{desktopId:d,desktopName:'上课1',studentCount:30}]}},desktopTasks:[{taskId:p1," + C + "p,taskType:1,"
            + "content:'读课文'},{taskId:p2," + C + "p,taskType:1,taskStatus:4},{taskId:k1," + C + "d,taskType:20},{taskId:k2," + C + "d,taskType:14,"
            + "taskStatus:1,viewedNum:1},{taskId:k3," + C + "d,taskType:2,viewedNum:200},{taskId:k4," + C + "d,taskType:9,positive:12,negative:3},"
            + "{taskId:k5," + C + "d,taskType:99}]}";
    private SchoolServer server;
    private ActivityController<MainDeskTopActivity> controller;
    private MainDeskTopActivity desk;

    @After
    public void tearDown() {
        // Drives the activity through pause, stop and destroy so its destroy-time cleanup runs
        // before the next test.
        controller.pause().stop().destroy();
        server.stop();
        // The VIP flag lives in a singleton that survives between tests.
        UserVipConfig.getInstance().setVipUser(false);
        // the next test's clock starts over below the last tap
        ReflectionHelpers.setField(QuickClickCheckHelper.getInstance(), "lastClickTime", -10000L);
    }

    // as the home page opens a classroom
    private void open() {
        // the tap guard keeps an earlier test's last tap; the clock starts over
        ReflectionHelpers.setField(QuickClickCheckHelper.getInstance(), "lastClickTime", -10000L);
        // Permissions and a logged-in teacher are set up before launch, and classroom c1 is
        // selected to match the seed.
        TestEnv.grantPermissions();
        TestEnv.loginTeacher(TestEnv.teacher());
        ClassRoomConfig.getInstance().setClassRoomId("c1");
        // launcher starts the screen through the application; buildActivity then takes the
        // recorded intent, so the screen gets exactly the intent launcher built.
        MainDeskTopActivity.launcher(TestEnv.app(), MainDeskTopActivity.class, null);
        // setup drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainDeskTopActivity.class, shadowOf(TestEnv.app()).getNextStartedActivity()).setup();
        desk = controller.get();
    }

    private RecyclerView rv(int id) {
        return desk.findViewById(id);
    }

    private View row(int id, int position) {
        // Throws NullPointerException if the row is not bound yet, which is why callers wait for
        // the row count first.
        return rv(id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        // Advances the clock 1.1 s before each click so the tap guard does not drop it as a quick
        // repeat.
        SystemClock.sleep(1100);
        view.performClick();
    }

    @Test
    public void deskFromTheHomePageSendsTasksAndOpensTools() throws Exception {
        // The server keeps DATA live; server.data() edits it later in this test.
        server = TestEnv.startServer(DATA);
        // Menu tools are fetched before the screen opens, and the wait ensures the screen finds
        // them already loaded.
        MenuToolManager.getMenuTool(null);
        TestEnv.waitFor(() -> MenuToolManager.getMenuState() == MenuToolManager.MENU_SUCCESS);
        open();
        // The two prepare rows are tasks p1 and p2 on desktop p.
        TestEnv.waitFor(() -> rv(R.id.rv_prepare_tasks).getChildCount() == 2);
        // the class bar: the whole class, then each class desktop
        List<ClassRoomShowBean> desks = DivisionClassManager.getInstance().getClassList();
        // The whole-class entry uses the classroom's 300 students, and the desk entry its own 30.
        assertEquals("全班 300 上课1 30", desks.get(0).getTitle() + " " + desks.get(0).getTotalNum() + " " + desks.get(1).getTitle() + " " + desks.get(1).getTotalNum());
        // Sends the first prepare task; its button text becomes 已发送 once the send goes through.
        tap(row(R.id.rv_prepare_tasks, 0).findViewById(R.id.tvMakeSureSend));
        TestEnv.waitFor(() -> "已发送".equals(text(row(R.id.rv_prepare_tasks, 0), R.id.tvMakeSureSend)));
        // the update is acknowledged (checked again after switching desktops and back)
        tap(row(R.id.rv_prepare_tasks, 1).findViewById(R.id.rlContainer));

        // The second tab is class desktop d.
        View tab = ((ViewGroup) desk.findViewById(R.id.ll_desktops)).getChildAt(1);
        tab.performClick();
        // Six rows: the five seeded tasks plus the task just sent.
        TestEnv.waitFor(() -> rv(R.id.rv_class_tasks).getChildCount() == 6);
        // numbered from the bottom, stage row skipped; percentages of 300 students
        String[] index = {"5", "", "4", "3", "2", "1"}, shown = {"读课文", "", "1%已看", "67%已看", "举手: 12 人\t\t不举手: 3 人", "暂不支持该任务,请升级客户端"};
        for (int i = 0; i < 6; i++) {
            View row = row(R.id.rv_class_tasks, i);
            assertEquals(index[i], text(row, R.id.tvIndex));
            // Rows 2 and 3 show their value in tvHandin, the others in tvContent.
            assertEquals(shown[i], text(row, i == 2 || i == 3 ? R.id.tvHandin : R.id.tvContent));
        }
        // lock, then withdraw the sent task: its prepare row is free again
        ClassRoomContentDisplayAdapter content = (ClassRoomContentDisplayAdapter) rv(R.id.rv_class_tasks).getAdapter();
        // Locking row 2 (task k2) is confirmed when its status becomes 2.
        tap(row(R.id.rv_class_tasks, 2).findViewById(R.id.ivLock));
        TestEnv.waitFor(() -> content.getItem(2).getTaskStatus() == 2);
        // Withdraws row 0, the sent prepare task, by posting the revoke message directly instead
        // of going through the menu.
        ContextMessage.sendMsg(ClassRoomContentDisplayAdapter.CLASSROOM_TASKDETAIL_REVOKE, content.getItem(0));
        TestEnv.waitFor(() -> content.getItemCount() == 5);
        ClassRoomPrepareContentAdapter prepare = (ClassRoomPrepareContentAdapter) rv(R.id.rv_prepare_tasks).getAdapter();
        // The prepare row's sentMark drops back to 0 after the withdrawal.
        assertEquals(0, prepare.getItem(0).getSentMark());

        // class tool set; the broadcast row for VIP users only
        assertEquals("举手", text(row(R.id.recycleList, 0), R.id.tv_tool_name));
        // The broadcast row is invisible, not gone, for non-VIP users.
        assertEquals(View.INVISIBLE, desk.findViewById(R.id.rlBroadCast).getVisibility());
        tap(row(R.id.recycleList, 0));
        TestEnv.waitFor(() -> desk.getSupportFragmentManager().findFragmentByTag("create_raise_hand_dialog") != null);
        // The tool tap also stores 1 under bury_9 in XHSPUtil.
        assertEquals(1, XHSPUtil.getInt("bury_9"));
        raiseHand("懂了吗");
        // Raising a hand adds a sixth row at the top with zero counts.
        TestEnv.waitFor(() -> content.getItemCount() == 6);
        assertEquals("举手: 0 人\t\t不举手: 0 人", text(row(R.id.rv_class_tasks, 0), R.id.tvContent));
        // recycled rows show the count and the lock again (type 14: both, type 2: the count)
        assertEquals("true true true", visible(2, R.id.tvHandin) + " " + visible(2, R.id.ivLock) + " " + visible(3, R.id.tvHandin));
        // On the server, the new task is first in desktopTasks and carries the typed question.
        assertEquals("\"懂了吗\"", "" + server.data().getAsJsonArray("desktopTasks").get(0).getAsJsonObject().get("content"));
        // the class desktop is gone on the server: its message, no row
        server.data().getAsJsonObject("classroomDesktops").getAsJsonObject("c1").getAsJsonArray("desktops").remove(1);
        tap(row(R.id.recycleList, 0));
        raiseHand("");
        TestEnv.waitFor(() -> "上课桌面不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, content.getItemCount());
        // The tool at position 1 is not supported by this client, so tapping it only shows a
        // toast.
        tap(row(R.id.recycleList, 1));
        assertEquals("暂不支持该工具,请升级客户端", ShadowToast.getTextOfLatestToast());
        // VIP status takes effect when the class tab is clicked again.
        UserVipConfig.getInstance().setVipUser(true);
        tab.performClick();
        assertEquals(View.VISIBLE, desk.findViewById(R.id.rlBroadCast).getVisibility());

        // Keeps the old list reference; switching back to the prepare desktop reloads the data and
        // replaces that list.
        List<TaskDetail> before = prepare.getData();
        ((ViewGroup) desk.findViewById(R.id.ll_desktops)).getChildAt(0).performClick();
        TestEnv.waitFor(() -> prepare.getData() != before);
        // After the reload, the second prepare row hides its update marker, confirming the update
        // acknowledged earlier.
        assertEquals(View.GONE, row(R.id.rv_prepare_tasks, 1).findViewById(R.id.item_tv_update).getVisibility());
    }

    private boolean visible(int position, int id) {
        return row(R.id.rv_class_tasks, position).findViewById(id).getVisibility() == View.VISIBLE;
    }

    // the 发起举手 dialog: a question, then 发起
    private void raiseHand(String question) {
        TestEnv.waitFor(() -> desk.getSupportFragmentManager().findFragmentByTag("create_raise_hand_dialog") != null);
        // The fragment's dialog is an AlertDialog whose custom view is the question field.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) desk.getSupportFragmentManager().findFragmentByTag("create_raise_hand_dialog")).getDialog();
        ((EditText) shadowOf(dialog).getView()).setText(question);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void menuShowsLoadingUntilTheFetchEnds() throws Exception {
        server = TestEnv.startServer(DATA);
        // warm-up: the next page opens within the read timeout
        open();
        // Destroys the warm-up screen so the second open starts a fresh activity.
        controller.pause().stop().destroy();
        synchronized (server) {
            // the server answers only after this block
            MenuToolManager.getMenuTool(null);
            // The fetch started just before is still pending, so the new screen shows the loading
            // state.
            open();
            TestEnv.waitFor(() -> desk.findViewById(R.id.tv_state) != null);
            assertEquals("正在加载中", text(desk.getWindow().getDecorView(), R.id.tv_state));
        }
        // Once the block ends the fetch completes; sleeping inside the check gives the server
        // thread time to answer between polls, until the list shows two tool rows.
        TestEnv.waitFor(() -> {
            SystemClock.sleep(100);
            return rv(R.id.recycleList).getChildCount() == 2;
        });
    }

    @Test
    public void failedMenuOffersReloadAndATapFetchesAgain() throws Exception {
        // Stopping the server at once makes the menu fetch fail.
        server = TestEnv.startServer("{}");
        server.stop();
        MenuToolManager.getMenuTool(null);
        // Waits for the failure state before opening, so the screen starts in its reload view.
        TestEnv.waitFor(() -> MenuToolManager.getMenuState() == MenuToolManager.MENU_FILED);
        open();
        TestEnv.waitFor(() -> desk.findViewById(R.id.tv_state) != null);
        TextView state = desk.findViewById(R.id.tv_state);
        assertEquals("点击重新加载", state.getText().toString());
        // A new server seeded with tools only, started before the tap, answers the refetch.
        server = TestEnv.startServer("{tools:" + TOOLS + "}");
        tap(state);
        // The reload fills the list with two tool rows.
        TestEnv.waitFor(() -> rv(R.id.recycleList).getChildCount() == 2);
    }
}
