/*
 * Tests the classroom create and edit page, BfyCreateClassActivity, against a server holding three
 * classes, three students, a desktop task for classroom k and the classrooms each test passes to
 * start. start must run first: it logs in, starts the server and grants permission 400. reset
 * destroys every launched activity and clears the permissions while the server still answers, then
 * stops the server and sets the class state back to IDLE. The page is driven by clicks and real
 * touches, and what it saved is read back from the server's classrooms array.
 */
package com.xh.smartclasstch.createclassroom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.authority.AppPermissionManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.util.Utils;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.createclassroom.ui.impl.BfyCreateClassActivity;
import com.xh.smartclasstch.homepage.ui.impl.TeaHomePageActivity;
import com.xh.smartclasstch.personalcenter.helper.ShowSubjectHelper;
import com.xh.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1600dp")
public class CreateClassroomTest {
    private SchoolServer server;
    private BfyCreateClassActivity page;
    private RecyclerView rows;
    private CheckBox small;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void reset() {
        opened.forEach(ActivityController::destroy);
        permissions("[]");
        server.stop();
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.IDLE);
    }

    private void start(String classrooms) throws Exception {
        TestEnv.grantPermissions();
        TestEnv.loginTeacher(TestEnv.teacher());
        // SOON becomes now plus 300000 ms, which is five minutes ahead and inside the ten-minute
        // lock. The single quotes are then swapped for double ones to make valid JSON.
        server = TestEnv.startServer(("{'teacher':{},'classes':[{'classId':1},{'classId':2},{'classId':3}],"
                + "'students':[{'studentId':11,'classId':1},{'studentId':12,'classId':1},{'studentId':21,'classId':2}],"
                + "'desktopTasks':[{'classroomId':'k','desktopId':'d1'}],'classrooms':["
                + classrooms.replace("SOON", "" + (System.currentTimeMillis() + 300000)) + "]}").replace('\'', '"'));
        permissions("[400]");
    }

    private void permissions(String codes) {
        server.data().getAsJsonObject("teacher").add("permissions", JsonParser.parseString(codes));
        AppPermissionManager.getInstance().init();
        // The wait ends when hasPermission(400) matches whether codes contains a 4, so "[400]"
        // waits for true and "[]" waits for false.
        TestEnv.waitFor(() -> AppPermissionManager.getInstance().hasPermission(400) == codes.contains("4"));
    }

    private <T extends Activity> T launch(Class<T> c, Intent intent) {
        opened.add(Robolectric.buildActivity(c, intent).setup());
        // The controller just added is the last one in opened.
        return c.cast(opened.get(opened.size() - 1).get());
    }

    private void open(Intent intent) {
        page = launch(BfyCreateClassActivity.class, intent);
        rows = page.findViewById(R.id.rv_create_list);
        small = page.findViewById(R.id.check_small);
        // The comparison parses as (length > 0) == hasExtra, so editing waits for the loaded name
        // and creating waits for an empty one.
        TestEnv.waitFor(() -> rows.getAdapter().getItemCount() == 3
                && page.<TextView>findViewById(R.id.et_class_room_name).length() > 0 == intent.hasExtra("classroomId"));
    }

    private View row(int position) {
        TestEnv.waitFor(() -> true);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View v) {
        v.performClick();
        TestEnv.waitFor(() -> true);
    }

    private void click(int id) {
        click(page.findViewById(id));
    }

    // a real tap; a locked switch passes it on
    private void tapSmall() {
        // action runs from ACTION_DOWN (0) to ACTION_UP (1) with no move, 2 px inside the switch's
        // top-left corner. Dispatching at the root, unlike performClick, lets the view hierarchy
        // decide who gets the touch.
        int[] p = new int[2];
        small.getLocationInWindow(p);
        for (int action = MotionEvent.ACTION_DOWN; action <= MotionEvent.ACTION_UP; action++) {
            small.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0] + 2, p[1] + 2, 0));
        }
        TestEnv.waitFor(() -> true);
    }

    // colour: on, usable, locked
    private void assertSmall(boolean checked, boolean clickable) {
        assertEquals(checked, small.isChecked());
        assertEquals(clickable, small.isClickable());
        // Checked wins over clickable, so a checked switch expects the menu text colour either
        // way.
        int color = checked ? R.color.comm_btn_menu_text_color : clickable ? R.color.color_333333 : R.color.color_aaaaaa;
        assertEquals(Utils.getColor(color), small.getCurrentTextColor());
    }

    // name, subject, classes, students out, mode
    private String saved(int index) {
        JsonObject c = server.data().getAsJsonArray("classrooms").get(index).getAsJsonObject();
        // Each value is JSON text, so strings keep their quotes and a missing field prints null.
        return "" + c.get("classroomName") + c.get("subjectName") + c.get("classIds") + c.get("excludeStudentIds") + c.get("classroomMode");
    }

    private void saveLeavingOut() {
        click(R.id.tv_tab_stu);
        TestEnv.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        click(row(0));
        click(row(1));
        click(R.id.tv_create_sure);
        TestEnv.waitFor(page::isFinishing);
    }

    @Test
    public void createsFromTheClassList() throws Exception {
        start("{'classroomId':'s','classroomName':'s','inProgress':true}");
        ShowSubjectHelper.getInstance().setSubjectNames(Arrays.asList("数学"));
        TeaHomePageActivity home = launch(TeaHomePageActivity.class, null);
        RecyclerView list = home.findViewById(R.id.rv_class);
        // the classroom in class is re-entered, then its desktop is left
        TestEnv.waitFor(UpClassStateHelper::isUpClass);
        // The desktop intent queued by the home page is launched as opened[1], after the home page
        // at 0, then removed and destroyed.
        launch(MainDeskTopActivity.class, shadowOf(TestEnv.app()).getNextStartedActivity());
        opened.remove(1).destroy();
        click(home.findViewById(R.id.tv_create));
        open(shadowOf(TestEnv.app()).getNextStartedActivity());

        // The spaces around the name are trimmed on save, as the check of saved(1) shows.
        page.<EditText>findViewById(R.id.et_class_room_name).setText(" 数学复习课 ");
        click(R.id.tv_subject_name);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        click(R.id.tvChooseDate);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        click(row(0));
        click(row(1));
        saveLeavingOut();

        // The new classroom follows s at index 1. Two classes give classroomMode 1, and the
        // clicked students 11 and 12 are left out.
        assertEquals("\"数学复习课\"\"数学\"[1,2][11,12]1", saved(1));
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void editLocksBySignInTenMinutesTasksAndFormal() throws Exception {
        start("{'classroomId':'s','classroomName':'s','inProgress':true},"
                + "{'classroomId':'t','classroomName':'t','startTime':SOON},"
                + "{'classroomId':'k','classroomName':'k','classroomMode':1},"
                + "{'classroomId':'f','classroomName':'f','classType':1,'classIds':[1],'unChangeClassIds':[1],'unChangeStuIds':[11]}");
        // Each case is a classroom id, the toast on tapping the switch, and the toast on tapping
        // the date. Null for k means its date is not locked, so the switch toast stays the latest
        // one and the date picker opens.
        String[][] cases = {{"s", "上课之后无法切换大小班模式", "上课后无法修改时间"},
                {"t", "十分钟内无法切换大小班模式", "上课前十分钟内无法修改时间"}, {"k", "上课桌面有任务无法切换大小班模式", null}};
        for (String[] c : cases) {
            open(new Intent().putExtra("classroomId", c[0]));
            tapSmall();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // Only k, saved with classroomMode 1, shows the switch on after the refused tap.
            assertEquals(c[2] == null, small.isChecked());
            // Adding class 3 at row 2 is refused in every locked case.
            click(row(2));
            assertFalse(row(2).<CheckBox>findViewById(R.id.cb_check).isChecked());
            click(R.id.tvChooseDate);
            assertEquals(c[2] == null ? c[1] : c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(c[2] == null, ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        }

        // formal, from the desktop entry: class 1, student 11 stay
        ClassRoomConfig.getInstance().setClassRoomId("f");
        MainDeskTopActivity desk = launch(MainDeskTopActivity.class, null);
        ArrayList<View> entry = new ArrayList<>();
        desk.findViewById(R.id.ll_desk_entries).findViewsWithText(entry, "编辑课堂", View.FIND_VIEWS_WITH_TEXT);
        click(entry.get(0));
        open(shadowOf(TestEnv.app()).getNextStartedActivity());
        for (int id : new int[]{R.id.et_class_room_name, R.id.tv_subject_name, R.id.tvChooseDate}) {
            assertFalse(page.findViewById(id).isEnabled());
        }
        assertSmall(false, true);
        // Class 1 is in unChangeClassIds, so clicking it leaves it chosen and class 2 is added,
        // giving [1,2]. Student 11 is in unChangeStuIds and stays in, leaving only 12 excluded.
        click(row(0));
        click(row(1));
        saveLeavingOut();
        assertEquals("\"f\"\"\"[1,2][12]1", saved(3));
    }

    @Test
    public void classCountRuleManualCloseAndPermission400() throws Exception {
        start("");
        open(new Intent());
        // With no class chosen, the tap is refused and the switch locks.
        tapSmall();
        assertEquals("选择的班级个数小于1无法开启小班化", ShadowToast.getTextOfLatestToast());
        assertSmall(false, false);
        click(row(0));
        assertSmall(false, true);
        // Choosing two classes turns the switch on by itself.
        click(row(1));
        assertSmall(true, true);
        // A tap then turns it off by hand.
        tapSmall();
        assertSmall(false, true);
        // Rows 2, 2 and 1 give three, two and then one class, and the switch stays off after the
        // manual close. Dropping row 0 leaves no class and locks it.
        for (int i : new int[]{2, 2, 1}) {
            click(row(i));
            assertSmall(false, true);
        }
        click(row(0));
        assertSmall(false, false);

        // Without permission 400, two classes still leave the switch unclickable, and a tap keeps
        // whatever state it had.
        permissions("[]");
        open(new Intent());
        click(row(0));
        click(row(1));
        boolean on = small.isChecked();
        tapSmall();
        assertEquals(on, small.isChecked());
        assertFalse(small.isClickable());
    }
}
