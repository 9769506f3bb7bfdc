/*
 * Launches StartPageActivity against a stub school server and follows startup to the home page, a
 * platform-login prompt or error dialogs. start optionally grants permissions, logs in the given
 * teacher (null for none) and keeps the ActivityController so tearDown can destroy the activity.
 * tearDown stops the server only when the test created one. nextScreen steps the main looper in
 * 100 ms slices until an activity start is queued, and StartQrModeTest reuses it.
 */
package com.xh.smartclasstch.startpage;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xh.business_module.dbhelper.MenuDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.homepage.ui.impl.TeaHomePageActivity;
import com.xh.smartclasstch.personalcenter.helper.ShowSubjectHelper;
import com.xh.smartclasstch.startpage.manager.MenuToolManager;
import com.xh.smartclasstch.startpage.ui.impl.StartPageActivity;
import com.xh.testing.TestEnv;
import com.xuehai.provider.core.dto.CPVDUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private static final String HOME = TeaHomePageActivity.class.getName();
    private SchoolServer server;
    private ActivityController<StartPageActivity> controller;

    @After
    public void tearDown() {
        // Every test calls start, so controller is always set here.
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startsAgainstTheSchoolServerAndOpensTheHomePage() throws Exception {
        server = TestEnv.startServer("{teacher:{subjects:['语文','数学']},tools:[{toolType:1},{toolType:2}]}");
        File old = new File(FilePathUtil.getDownLoadPath(), "a"), fresh = new File(FilePathUtil.getDownLoadPath(), "b");
        // Dating file a at time 0 while b stays current lets the test see that startup removes old
        // downloads and keeps recent ones.
        assertTrue(old.createNewFile() && fresh.createNewFile() && old.setLastModified(0));
        Activity activity = start(true, TestEnv.teacher());

        assertEquals("4.0.0", text(activity, R.id.stu_version_name_tv));
        assertTrue(!old.exists() && fresh.exists() && new File(FilePathUtil.getOperationLogPath(), "audio").isDirectory());
        // Startup opens the home page and finishes itself.
        assertTrue(HOME.equals(nextScreen(activity)) && activity.isFinishing());
        // Each of the two seeded tools becomes one stored menu row, written asynchronously.
        TestEnv.waitFor(() -> MenuDetailDaoHelper.getInstance().queryAll().size() == 2);
        assertEquals(MenuToolManager.MENU_SUCCESS, MenuToolManager.getMenuState());
        assertTrue(TestEnv.app().getDatabasePath("ztkt_tea_v4.db").exists());
        assertEquals(Arrays.asList("语文", "数学"), ShowSubjectHelper.getInstance().getSubjectNames());
        // Matches a success text followed by a rate such as 12.5KB/s or 300B/s.
        TestEnv.waitFor(() -> text(activity, R.id.service_state_tv).matches("注册服务成功[0-9.]+[KM]?B/s"));
    }

    @Test
    public void asksForMissingPermissionsThenWithoutATeacherAsksToLogInFromThePlatformAndExits() {
        Activity activity = start(false, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Before permissions are granted the version label stays empty.
        assertEquals("", text(activity, R.id.stu_version_name_tv));

        TestEnv.grantPermissions();
        // A zero-filled array of the request's length reports each permission as granted, since
        // PERMISSION_GRANTED is 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals("4.0.0", text(activity, R.id.stu_version_name_tv));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_from_platform), shadowOf(dialog).getMessage().toString());
        click(dialog, BUTTON_POSITIVE);
        // Confirming the prompt both finishes the activity and kills the process.
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aServerDownOrRefusingShowsTheErrorRetryGoesOnOnceItAnswersExitFinishes() throws Exception {
        // Points the app at local port 1, where the stub server does not listen, so the first
        // connection fails.
        TestEnv.pointAt("http://127.0.0.1:1");
        start(true, TestEnv.teacher());
        // Passing null makes any dialog count as new.
        AlertDialog down = dialogAfter(null);
        assertTrue(shadowOf(down).getTitle().toString().startsWith("Failed to connect"));

        // The server now answers, but with no teacher entry, so the retry is refused rather than
        // failing to connect.
        server = TestEnv.startServer("{tools:[]}");
        click(down, BUTTON_POSITIVE);
        AlertDialog refused = dialogAfter(down);
        assertEquals("教师未在本校登记", shadowOf(refused).getTitle().toString());

        server.data().add("teacher", new JsonObject());
        click(refused, BUTTON_POSITIVE);
        // With the teacher added, the same retry goes on to the home page.
        assertEquals(HOME, nextScreen(controller.get()));

        // Destroys this activity before start replaces controller, since tearDown only destroys
        // the last one.
        controller.pause().stop().destroy();
        server.data().remove("teacher");
        Activity again = start(true, TestEnv.teacher());
        // Exiting from the refusal dialog finishes the activity but, unlike the platform-login
        // prompt, leaves the process alive.
        click(dialogAfter(refused), BUTTON_NEGATIVE);
        assertTrue(again.isFinishing() && !ShadowProcess.wasKilled(Process.myPid()));
    }

    private Activity start(boolean granted, CPVDUser teacher) {
        if (granted) {
            TestEnv.grantPermissions();
        }
        TestEnv.loginTeacher(teacher);
        return (controller = Robolectric.buildActivity(StartPageActivity.class).setup()).get();
    }

    // runs the clock on until the next screen opens
    static String nextScreen(Activity activity) {
        // Each poll idles 100 ms so delayed navigation can fire; peek leaves the start queued, and
        // the get below consumes it.
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static AlertDialog dialogAfter(AlertDialog previous) {
        // Compares by identity, so it returns the newest dialog once it differs from previous.
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs the work the button posted before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
