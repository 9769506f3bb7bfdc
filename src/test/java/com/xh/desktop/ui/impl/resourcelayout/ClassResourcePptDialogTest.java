/*
 * Drives the desktop's PPT resource dialog end to end under Robolectric, against a stub school
 * server whose tool list holds one PPT tool with toolType 8. Both tests open the dialog by tapping
 * the first entry of the desktop's tool list. They then read the dialog's RecyclerView through tap
 * and shown. The first test seeds one resource in the database and checks the preview and record
 * launches. The second starts empty, fires the download page's download listener and waits for the
 * list to refresh. setUp and tearDown pair the stub server with a fresh desktop activity for each
 * test.
 */
package com.xh.desktop.ui.impl.resourcelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.ppt.ui.impl.tea.TeaPreviewPptDisplayActivity;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.startpage.manager.MenuToolManager;
import com.xh.testing.TestEnv;
import com.xh.yktwebview.ui.impl.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ClassResourcePptDialogTest {
    private SchoolServer server;
    private ActivityController<MainDeskTopActivity> controller;
    private MainDeskTopActivity desk;
    private ClassResourcePptDialog dialog;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // the tap guard outlives the test's clock
        Field last = QuickClickCheckHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A negative last-click time puts every later tap well past the guard's window, so the
        // first tap of each test is not dropped as a repeat.
        last.setLong(QuickClickCheckHelper.getInstance(), -10000);
        TestEnv.loginTeacher(TestEnv.teacher());
        server = TestEnv.startServer("{\"tools\":[{\"toolType\":8,\"toolName\":\"PPT资源\"}]}");
        MenuToolManager.getMenuTool(null);
        // The desktop is built only after the menu load reaches MENU_SUCCESS, so its tool list
        // already holds the stub server's PPT tool at position 0.
        TestEnv.waitFor(() -> MenuToolManager.getMenuState() == MenuToolManager.MENU_SUCCESS);
        controller = Robolectric.buildActivity(MainDeskTopActivity.class).setup();
        desk = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private void openFromToolsMenu() {
        // Advances the clock one second before the tap, so the tap is not taken as a quick repeat
        // of an earlier one.
        SystemClock.sleep(1000);
        ((RecyclerView) desk.findViewById(R.id.recycleList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dialog is attached after the click returns, so the test waits for its fragment tag
        // before looking it up.
        TestEnv.waitFor(() -> desk.getSupportFragmentManager().findFragmentByTag("ClassResourcePptDialog") != null);
        dialog = (ClassResourcePptDialog) desk.getSupportFragmentManager().findFragmentByTag("ClassResourcePptDialog");
        list = dialog.getView().findViewById(R.id.ppt_rv);
    }

    // a header sits in the adapter's slot
    private void tap(int position, int id) {
        // An id of 0 taps the row's first child instead of a view found by id; it is used for rows
        // at positions 0 and 1 that are tapped as a whole.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? ((ViewGroup) row).getChildAt(0) : row.findViewById(id)).performClick();
    }

    private String shown() {
        // Gives "<item count> <empty view visible>": two fixed rows come before the resources, so
        // one stored resource gives "3 false" and none gives "2 true".
        return list.getAdapter().getItemCount() + " " + (dialog.getView().findViewById(R.id.tv_pic_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void listsResourcesFromTheToolsMenuPreviewsAndRecordsOnlyWithTheRecorder() {
        String zip = FilePathUtil.getDownLoadPath() + "lesson1.zip";
        // The local path "/index.html" is later appended to the zip path without its ".zip" suffix
        // to form the preview URL.
        ResourceInfoDaoHelper.getInstance().insert(new ResourceInfo("lesson1", zip, "/index.html", 1));
        // Desktop position 2 must come back in the record intent's desktopPosition extra; it is
        // set back to 0 at the end of the test.
        ClassRoomConfig.getInstance().setClassRoomViewpagerDefaultPosition(2);
        openFromToolsMenu();
        assertEquals("3 false", shown());
        tap(2, R.id.tv_ppt_preview);
        // Builds the preview activity from the intent the tap started, so its WebView can be
        // checked for the loaded page.
        WebView page = Robolectric.buildActivity(TeaPreviewPptDisplayActivity.class, shadowOf(desk).getNextStartedActivity()).setup().get().findViewById(R.id.a3_web_view);
        assertEquals("file://" + zip.replace(".zip", "") + "/index.html", shadowOf(page).getLastLoadedUrl());

        tap(2, R.id.tv_ppt_record);
        // Without the recorder package installed, the record tap only shows a toast, and the
        // dialog stays added.
        assertEquals("请先安装录课宝", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        // Registering the recorder's package with the shadow package manager lets the next record
        // tap go through.
        shadowOf(desk.getPackageManager()).addPackage("com.xuehai.cwpmaker");
        tap(2, R.id.tv_ppt_record);
        TestEnv.waitFor(() -> !dialog.isAdded());
        Intent record = shadowOf(desk).getNextStartedActivity();
        // The record intent carries the zip path itself, the title, desktop position 2 and
        // resource type 8, the same number as the stub tool's toolType.
        assertEquals("com.xuehai.cwpmaker.MainActivity " + zip + " 交互课件 2 8", record.getComponent().getClassName() + " "
                + record.getStringExtra("filePath") + " " + record.getStringExtra("title") + " "
                + record.getIntExtra("desktopPosition", -1) + " " + record.getIntExtra("resourceType", -1));
        // The dialog was dismissed by the record launch, so it is opened again before the fixed
        // row at position 1 is tapped.
        openFromToolsMenu();
        tap(1, 0);
        record = shadowOf(desk).getNextStartedActivity();
        // That fixed row starts a record with an empty file path and resource type 0.
        assertEquals(" 0", record.getStringExtra("filePath") + " " + record.getIntExtra("resourceType", -1));
        ClassRoomConfig.getInstance().setClassRoomViewpagerDefaultPosition(0);
    }

    @Test
    public void emptyListIsListedAgainAfterADownloadFromTheResourcePage() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Builds an in-memory zip with the single entry "pages/index.html" and serves its bytes at
        // /lesson2.zip.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pages/index.html"));
        }
        server.route("GET", "/lesson2.zip", r -> zip.toByteArray());
        openFromToolsMenu();
        assertEquals("2 true", shown());
        SystemClock.sleep(1000);
        // The fixed row at position 0 opens the download page in a WebViewActivity.
        tap(0, 0);
        WebView web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(desk).getNextStartedActivity()).setup().get().findViewById(R.id.a3_web_view);
        assertEquals(server.getBaseUrl() + "/h5/resource/download", shadowOf(web).getLastLoadedUrl());
        // Simulates the page starting a download of the served zip, with empty user agent,
        // disposition and mime type and a length of 0.
        shadowOf(web).getDownloadListener().onDownloadStart(server.getBaseUrl() + "/lesson2.zip", "", "", "", 0);
        TestEnv.waitFor(() -> shown().equals("3 false"));
        ResourceInfo stored = ResourceInfoDaoHelper.getInstance().getPPtResource().get(0);
        // The stored record keeps the zip's download path, and its local path is the archive entry
        // with a leading slash.
        assertEquals(FilePathUtil.getDownLoadPath() + "lesson2.zip /pages/index.html", stored.getDownloadFilePath() + " " + stored.getLocalPath());
    }
}
