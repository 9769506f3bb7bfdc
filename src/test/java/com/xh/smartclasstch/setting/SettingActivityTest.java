/*
 * Exercises SettingActivity with Robolectric against a stub server seeded with one classroom, c1,
 * in mode 0. setUp selects c1 and registers a ContextMessage listener that captures the
 * classroom-detail payload into detail, which pressSmallClass waits on. tearDown undoes each of
 * these and clears the division-class singleton. Tests check switch states, tip colors against ON
 * and OFF, values written to XHSPUtil and to the server, and which rows each app_role shows,
 * encoded by shown as a string of 0s and 1s.
 */
package com.xh.smartclasstch.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.setting.ui.impl.SettingActivity;
import com.xh.testing.TestEnv;
import com.xh.xhcore.common.util.XHSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * ARGB text colors of the tip labels, which follow the stored setting rather than the switch's
     * current position.
     */
    private static final int ON = 0xFF3082FC, OFF = 0xFFAAAAAA;
    private SchoolServer server;
    /**
     * Last payload posted under the classroom-detail key; null until the screen's detail request
     * answers.
     */
    private Object detail;
    /**
     * Any other key leaves detail as it was, so unrelated messages cannot clear a captured
     * payload.
     */
    private final ContextMessage.IMessageListener onDetail = (key, obj) -> detail = "get_classroom_detail_editinfo".equals(key) ? obj : detail;

    @Before
    public void setUp() throws Exception {
        TestEnv.grantPermissions();
        TestEnv.loginTeacher(TestEnv.teacher());
        server = TestEnv.startServer("{\"classrooms\":[{\"classroomId\":\"c1\",\"classroomName\":\"初一1班\",\"classroomMode\":0}]}");
        ClassRoomConfig.getInstance().setClassRoomId("c1");
        ContextMessage.addMessageListener(onDetail);
    }

    @After
    public void tearDown() {
        server.stop();
        ContextMessage.removeMessageListener(onDetail);
        ClassRoomConfig.getInstance().setClassRoomId("");
        DivisionClassManager.getInstance().setClassroomMode(0);
        DivisionClassManager.getInstance().setClassList(null);
        // the voice row's tap guard would outlive this test's clock
        ReflectionHelpers.setField(QuickClickCheckHelper.getInstance(), "lastClickTime", -10000L);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void press(View v) {
        // Setting pressed marks the change as a user tap, and clearing it afterwards keeps later
        // programmatic setChecked calls from looking like taps.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    private static int color(SettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void fromTheDesktopShowsStoredStatesSavesUserTogglesOnly() {
        XHSPUtil.put("setting_note", true);
        // Mode 1 on the server is what later turns the small-class switch on once the details
        // load.
        server.data().getAsJsonArray("classrooms").get(0).getAsJsonObject().addProperty("classroomMode", 1);
        MainDeskTopActivity desk = Robolectric.buildActivity(MainDeskTopActivity.class).setup().get();
        ViewGroup entries = desk.findViewById(R.id.ll_desk_entries);
        View entry = null;
        // Keeps the last child whose text equals 设置; if none matches, entry stays null and the
        // click below throws.
        for (int i = 0; i < entries.getChildCount(); i++) {
            entry = "设置".contentEquals(((TextView) entries.getChildAt(i)).getText()) ? entries.getChildAt(i) : entry;
        }
        entry.performClick();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, shadowOf(desk).getNextStartedActivity()).setup().get();

        CompoundButton note = a.findViewById(R.id.switch_note), voice = a.findViewById(R.id.switch_voice);
        assertTrue(note.isChecked());
        assertFalse(voice.isChecked());
        assertEquals(ON, color(a, R.id.tv_note_tip));
        assertEquals(OFF, color(a, R.id.tv_voice_tip));
        // the classroom's details from the server set the small-class switch
        CompoundButton small = a.findViewById(R.id.switch_small_class);
        // The switch is set only after the classroom details arrive from the server, hence the
        // wait.
        TestEnv.waitFor(small::isChecked);
        assertEquals(ON, color(a, R.id.tv_small_class));

        press(voice);
        assertTrue(XHSPUtil.get("setting_voice", false));
        assertEquals(ON, color(a, R.id.tv_voice_tip));
        // setChecked without the pressed flag counts as programmatic, so the stored value stays
        // true and the tip stays ON.
        note.setChecked(false);
        assertTrue(XHSPUtil.get("setting_note", false));
        assertEquals(ON, color(a, R.id.tv_note_tip));
    }

    private SettingActivity pressSmallClass() {
        SettingActivity a = open();
        // For c1 the press waits until the detail message has arrived; with any other id that wait
        // is skipped.
        if ("c1".equals(ClassRoomConfig.getInstance().getClassRoomId())) {
            TestEnv.waitFor(() -> detail != null);
        }
        press(a.findViewById(R.id.switch_small_class));
        // The common dialog shows while the mode request runs and closes when it completes,
        // success or failure.
        assertTrue(CommonDialogHelper.getInstance().getDialog().isShowing());
        TestEnv.waitFor(() -> !CommonDialogHelper.getInstance().getDialog().isShowing());
        return a;
    }

    @Test
    public void smallClassChangesTheClassroomModeOnTheServer() {
        SettingActivity a = pressSmallClass();
        // The server's classroom now holds mode 1.
        assertEquals(1, server.data().getAsJsonArray("classrooms").get(0).getAsJsonObject().get("classroomMode").getAsInt());
        assertTrue(DivisionClassManager.getInstance().isSmallClass());
        assertTrue(((CompoundButton) a.findViewById(R.id.switch_small_class)).isChecked());
        assertEquals(ON, color(a, R.id.tv_small_class));
    }

    @Test
    public void smallClassRevertsWithTheServersReasonOnFailure() {
        // An id the server does not know, so the mode change fails and the switch must roll back.
        ClassRoomConfig.getInstance().setClassRoomId("gone");
        SettingActivity a = pressSmallClass();
        assertFalse(((CompoundButton) a.findViewById(R.id.switch_small_class)).isChecked());
        assertFalse(DivisionClassManager.getInstance().isSmallClass());
        assertEquals(OFF, color(a, R.id.tv_small_class));
        // The toast carries the server's failure text.
        assertEquals("课堂不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceSummaryListsClosedDesktopsAndFollowsThePopup() {
        DivisionClassManager.getInstance().setClassList(Arrays.asList(new ClassRoomShowBean("全班", "", true, 30),
                new ClassRoomShowBean("一组", "d1", false, 10), new ClassRoomShowBean("二组", "d2", false, 10),
                new ClassRoomShowBean("三组", "d3", false, 10)));
        // Closed ids d1 and d3 name the first and third groups; the whole-class entry has an empty
        // id.
        XHSPUtil.put("sign_voice_closed_ids", "d1,d3");
        SettingActivity a = open();
        TextView info = a.findViewById(R.id.tv_voice_info), close = a.findViewById(R.id.tv_voice_info_close);
        // Closed groups are listed by name in class-list order, joined by 、.
        assertEquals("一组、三组", info.getText().toString());
        assertEquals(View.VISIBLE, close.getVisibility());

        a.findViewById(R.id.ll_voice_setting).performClick();
        // The popup's content children are the toggles; the assertions below show child 2 reopens
        // d3 and child 0 reopens d1.
        ViewGroup list = (ViewGroup) shadowOf(TestEnv.app()).getLatestPopupWindow().getContentView();
        ((CompoundButton) list.getChildAt(2)).toggle();
        assertEquals("一组", info.getText().toString());
        ((CompoundButton) list.getChildAt(0)).toggle();
        assertEquals(View.GONE, info.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        // The default "x" tells an empty stored list apart from a missing key; reopening every
        // group leaves "".
        assertEquals("", XHSPUtil.get("sign_voice_closed_ids", "x"));
    }

    private static String shown(SettingActivity a) {
        // One digit per row in the fixed id order below, 1 when VISIBLE, else 0.
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.ll_record_progress, R.id.ll_voice_setting, R.id.view_line2, R.id.ll_leave,
                R.id.ll_sign_camera, R.id.ll_exit_tip, R.id.ll_hang_up, R.id.ll_small_class, R.id.ll_emoji}) {
            out.append(a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return out.toString();
    }

    @Test
    public void rowsAndDividerFollowTheVariant() {
        try {
            // Default role: only exit tip, hang up, small class and emoji rows show.
            assertEquals("000001111", shown(open()));
            XHSPUtil.put("app_role", "lianyunke");
            SettingActivity lyk = open();
            // This role shows every row except the exit tip.
            assertEquals("111110111", shown(lyk));
            lyk.findViewById(R.id.ll_record_progress).performClick();
            // The record-progress row opens an AlertDialog.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            XHSPUtil.put("app_role", "baifenyun");
            // This role keeps only the voice row and its divider.
            assertEquals("011000000", shown(open()));
        } finally {
            // Restores the default role even when an assertion fails, so later tests start from
            // it.
            XHSPUtil.put("app_role", null);
        }
    }
}
