/*
 * Drives record playback end to end under Robolectric against a server seeded with DATA, which
 * lists classroom c1's five records and holds their files. setUp logs a teacher in and starts the
 * server before each test. Activities go through open so tearDown can close them before the server
 * stops. Downloads and requests are awaited with TestEnv.waitFor, while playback time is moved
 * with idle on the main looper clock. The tests cover a courseware played through to the next one
 * with saved positions and viewing-time reports, failures that keep the list, and
 * ScreenRecordPlayManager stepping to the next record.
 */
package com.xh.recordscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.recordscreen.ui.activity.CwpPreviewActivity;
import com.xh.recordscreen.ui.activity.RecordListActivity;
import com.xh.recordscreen.ui.activity.RecordPlayMp4Activity;
import com.xh.smartclasstch.R;
import com.xh.testing.TestEnv;
import com.xh.xhcore.common.util.XHSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
// System.currentTimeMillis there follows the looper clock
@Config(instrumentedPackages = "com.xh.recordscreen.ui")
public class RecordPlaybackTest {
    private static final String URL = "http://media-bucket.example/r/";
    /**
     * Record index and list row 0 to 4 are 0.mp4, 1.mp4, a.cwp, b.cwp and gone.cwp. recordFiles
     * has no body for gone.cwp, which gives the tests a failing download. The cwp.json durations,
     * 330000 and 400000 ms, become the seek bar max.
     */
    private static final String DATA = "{records:{c1:[{type:0,mediaUrl:'" + URL + "0.mp4'},{type:1,mediaUrl:'" + URL + "1.mp4'},{type:2,mediaUrl:'"
            + URL + "a.cwp'},{type:2,mediaUrl:'" + URL + "b.cwp'},{type:2,mediaUrl:'" + URL + "gone.cwp'}]},recordFiles:{'/r/0.mp4':'AAAA',"
            + "'/r/1.mp4':'AAAA','/r/a.cwp':{'cwp.json':{duration:330000}},'/r/b.cwp':{'cwp.json':{duration:400000}}}}";
    /**
     * Controllers are closed in tearDown; a test that destroys one itself removes it here first,
     * so it is not destroyed twice.
     */
    private final ArrayList<ActivityController<?>> opened = new ArrayList<>();
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        TestEnv.grantPermissions();
        TestEnv.loginTeacher(TestEnv.teacher());
        server = TestEnv.startServer(DATA);
        // the report host (a fixed IP in test) and the media host reach the stand-in via the override
        XHSPUtil.put("dns_tea_ip", server.getBaseUrl());
        ClassRoomConfig.getInstance().setClassRoomId("c1");
        ClassRoomConfig.getInstance().setUserId("1001");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        StudentClassRoomConfig.getInstance().set("", "");
        server.stop();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * A stopped spinner marks the end of the load. The layout at 800 by 1600 px gives the
     * RecyclerView a size, so click can find view holders by position.
     */
    private RecordListActivity openList(Intent intent) {
        RecordListActivity list = open(RecordListActivity.class, intent);
        RecyclerView rv = list.findViewById(R.id.rv_main);
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_refresh_layout);
        TestEnv.waitFor(() -> !refresh.isRefreshing());
        assertEquals(5, rv.getAdapter().getItemCount());
        rv.layout(0, 0, 800, 1600);
        return list;
    }

    private static void click(RecordListActivity list, int row) {
        ((RecyclerView) list.findViewById(R.id.rv_main)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Advances the main looper clock by ms and runs the tasks due in that span; playback timing in
     * the instrumented ui package follows this clock.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void listFromDesktopDownloadsPlaysAndReportsViewingTime() {
        MainDeskTopActivity desk = open(MainDeskTopActivity.class, null);
        ArrayList<View> entry = new ArrayList<>();
        desk.findViewById(R.id.ll_desk_entries).findViewsWithText(entry, "录屏回放", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        RecordListActivity list = openList(shadowOf(desk).getNextStartedActivity());
        // Row 2 is a.cwp. Peek waits for the start without taking it off the queue, so the get
        // below still finds it.
        click(list, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestEnv.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent toCwp = shadowOf(list).getNextStartedActivity();
        assertEquals(FilePathUtil.getDownLoadPath() + "a.cwp", toCwp.getStringExtra("path"));

        // the position is kept under record_<classroom>_<student>_<file>
        StudentClassRoomConfig.getInstance().set("s1", "c9");
        // Playback must resume from the saved 20000 ms, with less than one second of slack.
        XHSPUtil.put("record_c9_s1_a.cwp", 20000);
        ActivityController<?> playing = Robolectric.buildActivity(CwpPreviewActivity.class, toCwp).setup();
        opened.add(playing);
        SeekBar seek = playing.get().findViewById(R.id.cwp_seek_bar);
        TestEnv.waitFor(() -> seek.getMax() == 330000);
        assertTrue(seek.getProgress() >= 20000 && seek.getProgress() < 21000);
        // 5 s before the end the next courseware is fetched; at the end it plays in place
        idle(310000);
        // From about 20000 ms, the 310000 ms just run reach a.cwp's 330000 ms end and pass 325000
        // ms, five seconds before it.
        assertEquals("即将播放下一个课件", ShadowToast.getTextOfLatestToast());
        // b.cwp now plays in the same activity, and the index has moved from 2 to 3.
        TestEnv.waitFor(() -> seek.getMax() == 400000);
        assertEquals(3, ScreenRecordPlayManager.getInstance().getRecordIndex());
        // This stops 390500 ms into b.cwp, short of its 400000 ms end. The 500 ms played after the
        // resume stays under one second, so the final pause adds no report.
        idle(390500);
        playing.pause().resume();
        idle(500);
        // Destroy stores the seek position under the b.cwp key. Removing the controller keeps
        // tearDown from destroying it a second time.
        opened.remove(playing.pause().stop().destroy());
        assertEquals(seek.getProgress(), XHSPUtil.getInt("record_c9_s1_b.cwp"));
        // one report per five minutes and on pause, whole seconds, nothing under one
        TestEnv.waitFor(() -> server.data().has("playStats") && server.data().getAsJsonArray("playStats").size() == 3);
        ArrayList<String> sent = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("playStats")) {
            sent.add(e.getAsJsonObject().get("playDuration") + " " + e.getAsJsonObject().get("batchNo"));
        }
        // The sort compares strings, so both "300 ..." entries come before "90 ..." because '3'
        // sorts before '9'.
        sent.sort(null);
        // substring(3) keeps the space and the batch of the first entry, so the expected text
        // matches only if all three reports share one batchNo.
        String batch = sent.get(0).substring(3);
        assertEquals("[300" + batch + ", 300" + batch + ", 90" + batch + "]", sent.toString());
    }

    @Test
    public void failuresKeepTheListAndTheCachedFileIsReused() throws Exception {
        RecordListActivity list = openList(null);
        // no file on the server: nothing opens
        click(list, 4);
        TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
        File cached = new File(FilePathUtil.getDownLoadPath() + "a.cwp");
        // The server stops next, so the click on row 2 can only reuse this non-zip file at a.cwp's
        // download path, and the intent is queued at once.
        Files.write(cached.toPath(), "no zip".getBytes());
        server.stop();
        click(list, 2);
        Intent toCwp = shadowOf(list).getNextStartedActivity();
        assertEquals(cached.getPath(), toCwp.getStringExtra("path"));
        // a failed reload stops the spinner and keeps the rows
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_refresh_layout);
        // The spinner is turned on by hand, so the reload that fails with the server stopped has a
        // spinner to stop.
        refresh.setRefreshing(true);
        ScreenRecordPlayManager.getInstance().getRecordList();
        TestEnv.waitFor(() -> !refresh.isRefreshing());
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.rv_main)).getAdapter().getItemCount());
        // the cached file is no courseware: the message and its exit
        Activity broken = open(CwpPreviewActivity.class, toCwp);
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("课件解压失败!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(broken.isFinishing());
    }

    @Test
    public void nextRecordFollowsIndexAndType() {
        RecordListActivity list = openList(null);
        ScreenRecordPlayManager m = ScreenRecordPlayManager.getInstance();
        boolean[] ran = new boolean[1];
        Runnable run = () -> ran[0] = true;
        m.setRecordIndex(0);
        // The record after index 0 is the recording 1.mp4, so the int overload returns null and
        // keeps the index. After index 2 it is b.cwp, so the overload returns a value and moves to
        // 3.
        assertNull(m.playNextRecord(2));
        assertEquals(0, m.getRecordIndex());
        // a recording plays at once
        m.playNextRecord(run);
        assertTrue(ran[0]);
        assertEquals(1, m.getRecordIndex());
        assertEquals(RecordPlayMp4Activity.class.getName(), next(list));
        // a courseware moves on only once its file is there
        ran[0] = false;
        // The next record is a.cwp, so the index moves to 2 and the callback runs only after its
        // download.
        m.playNextRecord(run);
        assertEquals(1, m.getRecordIndex());
        TestEnv.waitFor(() -> ran[0]);
        assertEquals(2, m.getRecordIndex());
        assertEquals(CwpPreviewActivity.class.getName(), next(list));
        assertNotNull(m.playNextRecord(2));
        assertEquals(3, m.getRecordIndex());
        // a failed download moves nothing; past the end nothing happens
        ran[0] = false;
        // The next record is gone.cwp, which has no file, so the index stays at 3.
        m.playNextRecord(run);
        TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, m.getRecordIndex());
        m.setRecordIndex(4);
        assertNull(m.playNextRecord(2));
        m.playNextRecord(run);
        assertFalse(ran[0]);
        assertEquals(4, m.getRecordIndex());
    }
}
