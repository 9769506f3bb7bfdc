/*
 * Drives the teacher sync player through the tool status helpers and checks the ToolsStatus that
 * the video and sound players report for each tool type. One test loads a classroom task from the
 * stub school server, opens it on the desktop and lets playback reach a dot that opens quick
 * answer. The other tests call initSyn directly and feed each helper raw states. map sends each
 * input of an "in:out" list and expects a fresh ToolsStatus with the given status, held as the
 * same object by both players; unchanged expects the very same object back.
 */
package com.xh.teamoduleconfig.player;

import static com.xh.testing.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.bean.ToolsStatus;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.handsup.tea.manager.TutorTeaHandsUpManager;
import com.xh.quickanswertea.bean.QuickAnswerStatusBean;
import com.xh.quickanswertea.viewmodel.lister.QuickAnswerStatusHelper;
import com.xh.quickhandwrite.tea.manager.*;
import com.xh.record_sound.manager.TeaSoundPlayerHelper;
import com.xh.smartclasstch.R;
import com.xh.teasynplayer.tea.manager.TeaPlayerHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.function.IntConsumer;

@RunWith(RobolectricTestRunner.class)
public class SynPlaybackTest {
    private final TeaPlayerModuleManager syn = TeaPlayerModuleManager.getInstance();
    private final TeaPlayerHelper video = TeaPlayerHelper.getInstance();
    private final TeaSoundPlayerHelper sound = TeaSoundPlayerHelper.getInstance();
    private final ClassRoomConfig room = ClassRoomConfig.getInstance();
    private stubserver.SchoolServer server;
    private org.robolectric.android.controller.ActivityController<MainDeskTopActivity> desk;

    @After
    public void tearDown() {
        video.stop();
        sound.stop();
        syn.exitSyn();
        sound.setOnForceCloseListener(null);
        room.setClassRoomViewpagerDefaultPosition(0);
        // The fields hold shared instances, so tearDown undoes what a test leaves on them; the
        // desktop activity is built only in the test that starts a server, hence its teardown
        // under the same check.
        if (server != null) {
            desk.pause().stop().destroy();
            server.stop();
        }
    }

    @Test
    public void dotOpensQuickAnswerStopClosesIt() throws Exception {
        // Classroom c1 has desktops p and d1; its one task, on d1, carries a single type-8 dot at
        // time 2000 with batch qa1.
        server = startServer("{classroomDesktops:{c1:{desktops:[{desktopId:p},{desktopId:d1}]}},desktopTasks:[{taskId:s1,classroomId:c1,desktopId:d1,"
                + "taskType:11,timeLength:60000,content:'{dots:[{time:2000,type:8,hasData:true,batchId:qa1}]}'}]}");
        room.setClassRoomId("c1");
        // Position 1 is d1, the second desktop in c1's list, which holds the task.
        room.setClassRoomViewpagerDefaultPosition(1);
        desk = Robolectric.buildActivity(MainDeskTopActivity.class).setup();
        android.view.ViewGroup tasks = desk.get().findViewById(R.id.rv_class_tasks);
        waitFor(() -> tasks.getChildCount() == 1);
        SystemClock.sleep(1100);
        tasks.getChildAt(0).findViewById(R.id.rlContainer).performClick();

        // Two seconds of looper time let playback reach the dot at 2000, which opens quick answer
        // qa1 while sync is on and the class may not be broken off.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("qa1", status(8).getToolsId());
        assertFalse(room.isCanBreak());
        assertTrue(com.xh.communits.OnSyncStatusHelper.getInstance().isSync());
        // Force-closing the sound player leaves type 8 alone; stopping the video player then
        // closes it with status 3, ends sync and allows a break again.
        unchanged(8, () -> sound.doPreForceClose(true));
        video.stop();
        assertEquals(3, status(8).getStatus());
        assertFalse(com.xh.communits.OnSyncStatusHelper.getInstance().isSync());
        assertTrue(room.isCanBreak());
        // After the close, a status for another batch, qa2, no longer replaces the type-8 status.
        unchanged(8, () -> QuickAnswerStatusHelper.getInstance().doStatus(new QuickAnswerStatusBean("qa2", 2, false)));
    }

    @Test
    public void statusMappings() {
        syn.initSyn(1, 2, 14, "t");
        // Quick write (10) and reading (9) share this mapping: for example, state 3 gives status 4
        // and state 4 gives 3.
        String write = "1:1 2:2 3:4 4:3 5:6 9:0";
        map(10, write, s -> QuickWriteStatusHelper.getInstance().doStatus(new com.xh.quickhandwrite.common.QuickWriteStatusBean("w", s)));
        map(9, write, s -> com.xh.reading.tea.manager.ReadingStatusHelper.getInstance().doStatus("r", s));
        // A negative input sets the helper's flag: -1 sends state 1 with true and must give 3,
        // while a plain 1 gives 2. Runs such as 2:1 followed by 5:1 still need a new object at
        // each step.
        map(8, "1:2 2:1 5:1 3:5 7:5 4:4 6:6 9:0 -1:3", s -> QuickAnswerStatusHelper.getInstance().doStatus(new QuickAnswerStatusBean("q", Math.abs(s), s < 0)));
        map(5, "1:2 2:1 6:1 5:3 7:6 3:0", s -> com.xh.business_module.arouter.OnQuickChoiceTeaHelper.getInstance().onStatusChange(s));
        map(6, "1:2 2:1 3:0", s -> com.xh.moduleconfig.audioanswer.AudioAnswerModuleManager.getInstance().doStatusChange(s));
        map(11, "0:2 1:1 2:0", s -> com.xh.business_module.helper.StudentListStatusHelper.getInstance().doStatus(s));
        map(7, "1:2 3:1 2:0", s -> com.xh.wenda.tea.manager.AskAnswerStatusHelper.getInstance().doStatus(new com.xh.wenda.common.bean.TeaAskAnswerStatus(s)));
        map(12, "1:2 2:1 3:3 4:0", s -> com.xh.explain.tea.manager.ExplainStatusHelper.getInstance().doStatus(new com.xh.explain.bean.ExplainStatusBean(s)));
        map(13, "1:1 0:0", s -> com.xh.leaveingmsg.tea.manager.LeavingMsgListenerHelper.getInstance().onStatusChanged(s == 1));
        map(4, "1:1 0:2", s -> com.xh.teamoduleconfig.survey.ISurveyTeaManager.getInstance().doSurvey(s == 1));
        IntConsumer pdf = s -> com.xh.pdfmaterial.tea.manager.PdfMaterialtatusHelper.getInstance().doStatus(new com.xh.pdfmaterial.tea.bean.PdfMaterialStatusBean(s));
        map(1, "1:1 2:2 7:4 3:0", s -> com.xh.preparetask.tea.manager.PrepareTaskStatusHelper.getInstance().doStatus(new com.xh.preparetask.tea.bean.PrepareTaskStatusBean(s, "a", "r", "m", 1, false, null)));
        // PDF states 2 to 5 leave a false canBreak false; only state 1 sets it back to true.
        room.setCanBreak(false);
        map(2, "2:2 3:3 4:0 5:1", pdf);
        assertFalse(room.isCanBreak());
        map(2, "1:1", pdf);
        assertTrue(room.isCanBreak());
    }

    @Test
    public void initSynTypeRule() {
        IntConsumer write = s -> QuickWriteTeaManger.getInstance().autoOpenQuickWriteWithMaterial(s > 0, "w");
        syn.initSyn(1, 2, 12, "t");
        // Under initSyn with 12, and before the sound player plays anything, auto-opening quick
        // write leaves type 10 as it is.
        unchanged(10, () -> write.accept(1));
        sound.play(new com.xh.business_module.db.TaskDetail());
        // Once a task plays, an open with false (input 0) gives status 1; the video player's force
        // close and auto-launch leave it, and stopping the sound player closes it with 3.
        map(10, "0:1", write);
        unchanged(10, () -> video.doPreForceClose(true));
        unchanged(10, () -> video.doAutoLaunchTool(10, true, null, "w"));
        sound.stop();
        assertEquals(3, status(10).getStatus());
    }

    @Test
    public void handsUpFollowsPermission() {
        IntConsumer state = s -> TutorTeaHandsUpManager.getInstance().onHandsUpState(s, 8);
        // With showHangUp false, hands-up state 2 is ignored even while sync is on.
        hangUp(false);
        syn.initSyn(1, 2, 14, "t");
        unchanged(3, () -> state.accept(2));
        syn.exitSyn();
        hangUp(true);
        syn.initSyn(1, 2, 14, "t");
        map(3, "2:1 1:3", state);
        // The 0 is only a label: this lambda ignores its input and calls
        // checkExplainStatus(false), which must give status 2.
        map(3, "0:2", s -> TutorTeaHandsUpManager.getInstance().checkExplainStatus(false));
        map(3, "7:0", state);
        // The stored progress is 8, the second argument that every hands-up call in this test
        // passes.
        assertEquals(8, sound.getToolsStatus(3).getStuProgress());
        syn.exitSyn();
        unchanged(3, () -> state.accept(2));
    }

    private ToolsStatus status(int type) {
        return video.getToolsStatus(type);
    }

    private void unchanged(int type, Runnable send) {
        ToolsStatus before = status(type);
        send.run();
        // assertSame compares identity, so even a new ToolsStatus with equal values counts as a
        // change.
        assertSame(before, status(type));
    }

    // "in:out ...": both players get a new status
    private void map(int type, String pairs, IntConsumer send) {
        for (String pair : pairs.split(" ")) {
            ToolsStatus before = status(type);
            send.accept(Integer.parseInt(pair.split(":")[0]));
            // Every input must build a fresh ToolsStatus, even when its status equals the previous
            // one.
            assertNotSame(before, status(type));
            assertEquals(Integer.parseInt(pair.split(":")[1]), status(type).getStatus());
            // The sound player must hold the very object the video player reports.
            assertSame(status(type), sound.getToolsStatus(type));
        }
    }

    private void hangUp(boolean show) {
        ClassRoomPermissionManager.getInstance().setSwitchInfo(new com.google.gson.Gson().fromJson("{showHangUp:" + show + "}", ClassRoomPermissionManager.SwitchInfo.class));
    }
}
