/*
 * Drives the personal-center screen under Robolectric against a stub school server. Each test
 * seeds its own SchoolServer with JSON teacher data and opens PersonalCenterActivityNew, either
 * from the home page or directly. It then taps views and waits until both the screen and the
 * server's stored JSON show the change. setUp grants permissions and logs a teacher in. tearDown
 * strips the teacher entry, reloads the recorder until it has no record rights, stops the server
 * and resets the singletons the tests change, so no test inherits another's state. The static
 * helpers wrap view lookups, bursts of clicks and clock-driven long presses.
 */
package com.xh.smartclasstch.personalcenter;

import static com.xh.testing.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.authority.AppPermissionManager;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.log.LogManager;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.homepage.ui.impl.TeaHomePageActivity;
import com.xh.smartclasstch.personalcenter.helper.ShowSubjectHelper;
import com.xh.smartclasstch.personalcenter.ui.impl.PersonalCenterActivityNew;
import com.xh.testing.TestEnv;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xuehai.provider.PlatformUserProvider;
import com.xuehai.provider.core.dto.CPVDUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * Shared recorder whose mp4 and cwp flags are re-read from the server's teacher "record"
     * object on each init(), which is why tests edit that object and then call init again.
     */
    private static final ScreenRecordManager REC = ScreenRecordManager.getInstance();
    /**
     * Assigned inside each test so each can seed its own data; tearDown dereferences it, so every
     * test must start a server.
     */
    private SchoolServer server;

    @Before
    public void setUp() {
        TestEnv.grantPermissions();
        TestEnv.loginTeacher(TestEnv.teacher());
    }

    @After
    public void tearDown() {
        // Removing the teacher first means the init() below reloads with no record data, and the
        // wait blocks until both permissions have dropped to false.
        server.data().remove("teacher");
        REC.init();
        waitFor(() -> !REC.isHasMp4Permission() && !REC.isHasCwpPermission());
        server.stop();
        ClassRoomConfig.getInstance().setNickName(null);
        AppPermissionManager.getInstance().setAgentMode(0);
        ShowSubjectHelper.getInstance().setSubjectNames(null);
        LogManager.getInstance().clearAll();
    }

    @Test
    public void opensFromHomePageAndSavesToTheServer() throws Exception {
        // Seed values the assertions trace: agentMode 1 makes rb_man checked, control 7 true turns
        // the hands-up switch on, control 1 false leaves simple camera off, and mp4 true shows the
        // record row.
        server = TestEnv.startServer("{'teacher':{'nickName':'班主任','agentMode':1,'controls':{'7':true,'1':false},'record':{'mp4':true},'switchInfo':{'showHangUp':true}}}");
        ShowSubjectHelper.getInstance().setSubjectNames(Arrays.asList("数学", "物理"));
        TeaHomePageActivity home = Robolectric.buildActivity(TeaHomePageActivity.class).setup().get();
        // The home page loads the teacher asynchronously; waiting for both the nickname and the
        // mp4 permission ensures that fetch has landed before the personal center opens.
        waitFor(() -> ClassRoomConfig.getInstance().getNickName() != null && REC.isHasMp4Permission());
        assertTrue(ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowHangUp());
        home.findViewById(R.id.ivPersonalCenter).performClick();
        // Builds the screen from the exact Intent the icon click queued, so the navigation itself
        // is covered rather than a fresh launch.
        Activity pc = Robolectric.buildActivity(PersonalCenterActivityNew.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // One assertion covers four fields; the two subject names set above come out joined by 、.
        assertEquals("王老师 班主任 实验中学 数学、物理", text(pc, R.id.tvName) + " " + text(pc, R.id.tvNickName) + " "
                + text(pc, R.id.tvSchoolName) + " " + text(pc, R.id.tvSubjectName));
        assertGone(pc, false, R.id.rl_record);
        assertTrue(checked(pc, R.id.rb_man));
        waitFor(() -> checked(pc, R.id.hands_up_switch));
        assertEquals("开启", text(pc, R.id.tv_hand_up_status));

        // 无此权限的开关保存失败后复原
        tap(pc.findViewById(R.id.simple_camera_switch));
        // Control 1 goes from false to true on the server, so this switch's save is accepted.
        waitFor(() -> controls(server).get("1").getAsBoolean());
        tap(pc.findViewById(R.id.red_green_switch));
        // Checking right after the tap and again after the wait proves the switch flips at once
        // and then flips back when the server refuses the save.
        assertTrue(checked(pc, R.id.red_green_switch));
        waitFor(() -> !checked(pc, R.id.red_green_switch));
        assertEquals("关闭", text(pc, R.id.tv_red_green_status));

        pc.findViewById(R.id.rb_woman).performClick();
        waitFor(() -> AppPermissionManager.getInstance().getAgentMode() == AppPermissionManager.AgentVoiceMode.WOMAN);
        // The server stores the woman choice as 2, in place of the seeded 1.
        assertEquals(2, server.data().getAsJsonObject("teacher").get("agentMode").getAsInt());

        pc.findViewById(R.id.ivEdit).performClick();
        waitFor(() -> dialog() != null);
        AlertDialog edit = dialog();
        ((EditText) shadowOf(edit).getView()).setText("三班班主任");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "三班班主任".equals(text(pc, R.id.tvNickName)));
    }

    @Test
    public void rowsFollowTheVariantAndTheRecordPermissions() throws Exception {
        server = TestEnv.startServer("{'teacher':{'record':{'cwp':true}}}");
        // Re-running init makes the recorder pick up the cwp-only record seeded above.
        REC.init();
        waitFor(REC::isHasCwpPermission);
        // Record type 2 selects the tip text checked below.
        REC.setRecordType(2);
        Activity pc = open();
        assertEquals("完整版", text(pc, R.id.tv_record_tip));
        // With only cwp permission and the default role, the record row and ll_in_out are hidden.
        assertGone(pc, true, R.id.rl_record, R.id.ll_in_out);
        assertGone(pc, false, R.id.ll_hands_up, R.id.ll_sign_camera, R.id.ll_leave_msg);

        // The app_role value swaps the row set, so the screen is reopened after each change.
        XHSPUtil.put("app_role", "baifenyun");
        pc = open();
        assertGone(pc, true, R.id.ll_hands_up, R.id.ll_simple_camera, R.id.ll_red_green);
        assertGone(pc, false, R.id.rl_record, R.id.ll_sign_camera, R.id.ll_in_out);

        XHSPUtil.put("app_role", "yunketang");
        // Replacing record with an empty object and re-running init leaves neither permission set.
        server.data().getAsJsonObject("teacher").add("record", new JsonObject());
        REC.init();
        waitFor(() -> !REC.isHasCwpPermission());
        Activity ykt = open();
        assertGone(ykt, true, R.id.rl_record, R.id.ll_sign_camera, R.id.ll_leave_msg);
        assertGone(ykt, false, R.id.ll_hands_up, R.id.ll_red_green);
        server.data().getAsJsonObject("teacher").add("record", JsonParser.parseString("{'mp4':true}"));
        REC.init();
        // The already-open screen shows the record row once mp4 permission arrives, without being
        // reopened.
        waitFor(() -> ykt.findViewById(R.id.rl_record).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tapCountersAndTheEnvironmentRule() throws Exception {
        String data = "{'teacher':{'controls':{'7':false}}}";
        server = TestEnv.startServer(data);
        // A second server with identical data on port 0, so any free port is used; it shows where
        // saves go after the IP is changed.
        SchoolServer other = new SchoolServer(JsonParser.parseString(data).getAsJsonObject()).start(0);
        Activity pc = open();
        View name = pc.findViewById(R.id.tvName), area = pc.findViewById(R.id.ll_schoold_subject);
        // Clears the dialog record so dialog() is null until this screen raises one.
        ShadowAlertDialog.reset();
        click(name, 7);
        assertNull(dialog());
        // The eighth click is the one that opens the IP dialog; seven are not enough.
        click(name, 1);
        AlertDialog ip = dialog();
        assertEquals("IP配置", shadowOf(ip).getTitle());
        ((EditText) shadowOf(ip).getView()).setText(other.getBaseUrl());
        ip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before the next tap depends on the new address.
        shadowOf(Looper.getMainLooper()).idle();
        tap(pc.findViewById(R.id.hands_up_switch));
        waitFor(() -> controls(other).get("7").getAsBoolean());
        // After re-pointing, the save reaches only the second server, and the first keeps false.
        assertFalse(controls(server).get("7").getAsBoolean());
        other.stop();

        // A 10-second press turns the log manager on; the same press again turns it off.
        press(area, 10000);
        assertTrue(LogManager.getInstance().isInit());
        press(area, 10000);
        assertFalse(LogManager.getInstance().isInit());

        // 环境1: 不开IP弹框和日志浮层
        PlatformUserProvider.setUser(new CPVDUser(1001L, "王老师", "实验中学", 1, "t"));
        // Reset again so the null check below only sees dialogs raised after the user switch.
        ShadowAlertDialog.reset();
        click(name, 8);
        press(area, 10000);
        assertNull(dialog());
        assertFalse(LogManager.getInstance().isInit());
        // Eight clicks on the nickname still open a dialog, titled for file checking; it appears
        // asynchronously, hence the wait.
        click(pc.findViewById(R.id.tvNickName), 8);
        waitFor(() -> dialog() != null);
        assertEquals("文件检查", shadowOf(dialog()).getTitle());
    }

    private static AlertDialog dialog() {
        // Robolectric's most recently created AlertDialog, or null after reset until another is
        // created.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Activity open() {
        // Launches without an Intent, so the screen reads whatever singleton and preference state
        // is current.
        return Robolectric.buildActivity(PersonalCenterActivityNew.class).setup().get();
    }

    private static JsonObject controls(SchoolServer s) {
        // Returns the server's live JsonObject, so later reads see values saved after this call.
        return s.data().getAsJsonObject("teacher").getAsJsonObject("controls");
    }

    /**
     * gone=true demands GONE; gone=false accepts VISIBLE or INVISIBLE.
     */
    private static void assertGone(Activity a, boolean gone, int... ids) {
        for (int id : ids) {
            assertEquals(gone, a.findViewById(id).getVisibility() == View.GONE);
        }
    }

    private static void tap(View v) {
        // Marks the view pressed before clicking, so a listener that checks isPressed treats the
        // change as the user's.
        v.setPressed(true);
        v.performClick();
    }

    private static void click(View v, int times) {
        // Clicks run back to back without advancing the clock, so the screen counts them as one
        // quick burst.
        for (int i = 0; i < times; i++) {
            v.performClick();
        }
    }

    private static void press(View v, long ms) {
        // Idling the main looper for ms between DOWN and UP lets any delayed callbacks the view
        // posted on DOWN fire before release.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
