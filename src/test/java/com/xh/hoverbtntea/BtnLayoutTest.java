/*
 * Checks the desktop's floating button column. The tests cover which tool buttons are shown and
 * enabled across class states and helper flags, how opening one tool disables others, and how
 * dragging its handle moves the column within limits. shown turns the layout into visible button
 * labels joined by spaces, each disabled one prefixed with '-', so each state is checked with one
 * string compare. tearDown resets the hands-up listener, the class state and the old-classroom
 * flag, which the tests change on shared singletons.
 */
package com.xh.hoverbtntea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.handsup.tea.manager.TutorTeaHandsUpManager;
import com.xh.hoverbtntea.rule.BaseBtnLayoutHelper;
import com.xh.preparetask.tea.manager.PrepareTaskTeaManager;
import com.xh.smartclasstch.R;
import com.xh.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import frame.utils.ScreenUtil;

@RunWith(RobolectricTestRunner.class)
public class BtnLayoutTest {
    @After
    public void tearDown() {
        TutorTeaHandsUpManager.getInstance().addOnHandsUpStateListener(null);
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.IDLE);
        ClassRoomConfig.getInstance().setOldClassRoom(false);
    }

    // shown buttons, '-' = disabled
    private static String shown(ViewGroup layout) {
        String s = "";
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView v = (TextView) layout.getChildAt(i);
            // Hidden buttons add nothing; a visible but disabled 快答 adds "-快答 ", and the final
            // trim drops the trailing space.
            s += v.getVisibility() != View.VISIBLE ? "" : (v.isEnabled() ? "" : "-") + v.getText() + " ";
        }
        return s.trim();
    }

    @Test
    public void desktopButtonsOpenOneToolDisableTheOthersAndFollowTheShowRules() {
        // The class state is set before the desktop is built, and all seven buttons then show
        // enabled.
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.UP_CLASS);
        ActivityController<MainDeskTopActivity> desk = Robolectric.buildActivity(MainDeskTopActivity.class).setup();
        BtnLayout layout = desk.get().findViewById(R.id.btn_layout);
        assertEquals("准备上课 快答 音答 板书 互动 标注 录屏", shown(layout));
        // Child 3 is 板书: opening it disables every other button except 录屏, and a second tap closes
        // it and re-enables them.
        layout.getChildAt(3).performClick();
        assertEquals("-准备上课 -快答 -音答 板书 -互动 -标注 录屏", shown(layout));
        layout.getChildAt(3).performClick();
        assertEquals("准备上课 快答 音答 板书 互动 标注 录屏", shown(layout));

        BaseBtnLayoutHelper helper = layout.getLayoutHelper();
        // Turning sync off hides 快答, 板书, 互动 and 标注.
        helper.setIsSync(layout, false);
        assertEquals("准备上课 音答 录屏", shown(layout));
        helper.setIsSync(layout, true);
        // Sync is back on, and the prepare status now hides 准备上课 and 音答 instead.
        helper.setPrePareViewStatus(layout, true);
        assertEquals("快答 板书 互动 标注 录屏", shown(layout));
        // With the body hidden, only 录屏 is left.
        helper.setShowBody(false);
        assertEquals("录屏", shown(layout));
        desk.destroy();
    }

    @Test
    public void mutexRulesActInTheirPhaseAndTheCloseRuleClosesTheRunningTool() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare activity hosts a new BtnLayout, so the mutex rules are checked without the
        // desktop around it.
        BtnLayout layout = new BtnLayout(activity, null);
        activity.setContentView(layout);
        boolean[] canHandsUp = {true};
        // Keeps the latest can-hands-up flag passed to the listener.
        TutorTeaHandsUpManager.getInstance().addOnHandsUpStateListener((state, progress, can) -> canHandsUp[0] = can);
        View quickWrite = layout.getChildAt(3);
        // Auto-opening a prepare file with an empty task disables 标注 only.
        PrepareTaskTeaManager.getInstance().autoOpenPrepareFile(true, new TaskDetail());
        assertEquals("准备上课 快答 音答 板书 互动 -标注 录屏", shown(layout));
        // Outside class, opening 板书 turns hands-up off and re-enables 标注.
        quickWrite.performClick();
        assertFalse(canHandsUp[0]);
        assertEquals("准备上课 快答 音答 板书 互动 标注 录屏", shown(layout));
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.UP_CLASS);
        ClassRoomConfig.getInstance().setOldClassRoom(true);
        // In an old classroom during class, opening and then closing 板书 leaves 准备上课 and 标注
        // disabled.
        quickWrite.performClick();
        quickWrite.performClick();
        assertEquals("-准备上课 快答 音答 板书 互动 -标注 录屏", shown(layout));
        layout.getLayoutHelper().clearAll();
        // After clearAll, a single tap of 板书 shows the same disabled set as the open-and-close
        // pair before it.
        quickWrite.performClick();
        assertEquals("-准备上课 快答 音答 板书 互动 -标注 录屏", shown(layout));
    }

    @Test
    @Config(qualifiers = "w1000dp-h1600dp")
    public void theHandleDragsTheColumnWithinItsLimitsAndATapFoldsTheButtons() {
        ActivityController<MainDeskTopActivity> desk = Robolectric.buildActivity(MainDeskTopActivity.class).setup();
        MainDeskTopActivity activity = desk.get();
        BtnLayout layout = activity.findViewById(R.id.btn_layout);
        View timer = activity.findViewById(R.id.btn_top_layout);
        View handle = activity.findViewById(R.id.siv_direct);
        // The limit depends on the handle's laid-out height of 16, so the test waits for layout
        // first; bottom is the content height minus 20 minus that 16.
        TestEnv.waitFor(() -> handle.getHeight() == 16);
        int bottom = ScreenUtil.getContentHeight(activity) - 20 - 16;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.btn_content).getLayoutParams();

        touch(handle, 100, -1000);
        // Dragging far above the top clamps the margin to 61.
        assertEquals(61, lp.topMargin);
        touch(handle, 100, 5000);
        assertEquals(bottom, lp.topMargin);
        timer.setVisibility(View.VISIBLE);
        touch(handle, 100, 5000);
        // With the timer shown above the column, the lowest margin drops by 48.
        assertEquals(bottom - 48, lp.topMargin);
        // A 10-pixel move still counts as a tap and folds the column to 音答 录屏. The 11-pixel move
        // is taken as a drag and leaves it folded. The zero move taps again and unfolds all seven
        // buttons.
        touch(handle, 0, 10);
        assertEquals("音答 录屏", shown(layout));
        touch(handle, 0, 11);
        assertEquals("音答 录屏", shown(layout));
        touch(handle, 0, 0);
        assertEquals("准备上课 快答 音答 板书 互动 标注 录屏", shown(layout));
        // Child 6 is 录屏, which only shows the unsupported-tool toast.
        layout.getChildAt(6).performClick();
        assertEquals("暂不支持该工具,请升级客户端", ShadowToast.getTextOfLatestToast());
        desk.destroy();
    }

    private static void touch(View v, float y, float toY) {
        // Every gesture also moves 10 pixels along x, so the tap-or-drag choice above is made with
        // that sideways shift present.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, toY, 0));
    }
}
