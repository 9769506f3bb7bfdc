/*
 * Robolectric test of which ContextMessage each popup menu item of the desk task adapters posts,
 * by role, adapter and task type. A stub XhFloatMenu captures the item click listener instead of
 * showing anything. picks then clicks each position in turn and records the posted key joined with
 * the task's create mode, using "" where nothing is posted. The recorder is added on each picks
 * call and removed after each test.
 */
package com.xh.desktop.model.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;

import com.google.gson.Gson;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.util.XHSPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class DeskTaskAdaptersTest {
    /**
     * A plain Activity is enough to host the menus and the dialogs they open.
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);
    private String posted;
    /**
     * Keeps only the last message; for example, key "prepare_set_remarks" with create mode 0 is
     * recorded as "prepare_set_remarks0".
     */
    private final ContextMessage.IMessageListener recorder = (key, obj) -> posted = key + ((TaskDetail) obj).getTaskCreateMode();

    @After
    public void tearDown() {
        // Removes the recorder so the static ContextMessage listener list does not carry it into
        // later tests.
        ContextMessage.removeMessageListener(recorder);
    }

    // the message each menu item posts, with the create mode ("" for none)
    private List<String> picks(BiConsumer<TaskDetail, XhFloatMenu> show, String json) {
        ContextMessage.addMessageListener(recorder);
        XhFloatMenu.OnItemClickListener[] click = new XhFloatMenu.OnItemClickListener[1];
        XhFloatMenu menu = new XhFloatMenu(host) {
            // The stub shows nothing and keeps the click listener, so items can be clicked
            // directly by position.
            @Override
            public void show(Point point) {
            }

            @Override
            public void setOnItemClickListener(OnItemClickListener listener) {
                click[0] = listener;
            }
        };
        // The adapter method fills the menu items and sets the listener before the loop reads
        // them; Gson's default lenient parsing accepts the unquoted keys.
        show.accept(new Gson().fromJson(json, TaskDetail.class), menu);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < menu.getMenuItemListSize(); i++) {
            // Reset before each click, so a position that posts nothing records "" instead of the
            // previous key.
            posted = "";
            click[0].onItemClick(null, i);
            keys.add(posted);
        }
        return keys;
    }

    @Test
    public void menusMapEachPositionByRoleStyleAndType() {
        ClassRoomPrepareContentAdapter p = new ClassRoomPrepareContentAdapter(null);
        String img = "{taskType:2}", micro = "{taskType:10}", op = "classroom_task_operation";
        String r = "prepare_set_remarks0", c = "classroom_prepare_taskdetail_copy0", w = "classroom_prepare_taskdetail_revoke0";
        // Default role: an image task's menu has remarks, copy and revoke.
        assertEquals(Arrays.asList(r, c, w), picks(p::showMoreOperMenu, img));
        // XHSPUtil preferences persist for the rest of this test, so every call after this one
        // runs as course_maker.
        XHSPUtil.put("app_role", "course_maker");
        // The course_maker role adds a second item that posts nothing but opens the 任务设置 dialog
        // checked on the next line.
        assertEquals(Arrays.asList(r, "", c, w), picks(p::showMoreOperMenu, img));
        assertEquals("任务设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A micro task (type 10) adds one more silent item before revoke.
        assertEquals(Arrays.asList(r, "", c, "", w), picks(p::showMoreOperMenu, micro));
        // relation menus: the position is the create mode, 14 always 4, 18 posts nothing
        assertEquals(Arrays.asList(op + 0, op + 1, op + 2), picks(p::showRelationOperMenu, img));
        assertEquals(Arrays.asList(op + 4), picks(p::showRelationOperMenu, "{taskType:14}"));
        assertEquals(Arrays.asList("", "", "", "", ""), picks(p::showRelationOperMenu, "{taskType:18}"));

        // The display adapter is built without arguments and posts its own keys.
        ClassRoomContentDisplayAdapter d = new ClassRoomContentDisplayAdapter();
        assertEquals(Arrays.asList("classroom_dispaly_set_remarks0", "classroom_taskdetail_revoke0"), picks(d::showMoreOperMenu, "{taskType:1}"));
        // A type 15 task's menu offers only remarks, with no revoke.
        assertEquals(Arrays.asList("classroom_dispaly_set_remarks0"), picks(d::showMoreOperMenu, "{taskType:15}"));
    }
}
