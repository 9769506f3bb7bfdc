/*
 * Binds quick-answer rows for two students, with student 1 marked as speaking, and reads each row
 * as four flags through row. Permission 19 comes from a stub school server: permissions swaps it
 * by editing the server's teacher data and re-initialising AppPermissionManager, then waits until
 * the check agrees.
 */
package com.xh.quickanswertea.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonParser;
import com.xh.authority.AppPermissionManager;
import com.xh.quickanswertea.bean.SubQuickAnswer;
import com.xh.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerQuickItemAdapterTest {
    private SchoolServer server;
    // the row that row() bound last
    private PlayerQuickItemAdapter.ViewHolder holder;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowStatesAndPermission19() throws Exception {
        server = TestEnv.startServer("{\"teacher\":{}}");
        permissions("[19]");
        PlayerQuickItemAdapter adapter = adapter();
        adapter.setCurrentSelectedStuId(1);
        // With permission 19 and student 1 selected, row 0 is selected and shows the speaking icon
        // and speak views without the label, and row 1 shows only the speak views.
        assertEquals("true true true false|false false true false", row(adapter, 0) + "|" + row(adapter, 1));
        adapter.setCurrentSelectedStuId(2);
        // Selecting student 2 moves the selection and the label to row 1, while the speaking icon
        // stays with student 1 on row 0.
        assertEquals("false true true false|true false true true", row(adapter, 0) + "|" + row(adapter, 1));
        // the selected student's 通话 starts the call
        long[] started = new long[1];
        adapter.setOnStartSpeakListener(msg -> started[0] = msg.getUserId());
        // holder is row 1, bound by the last row call.
        holder.speakLl.performClick();
        assertEquals(2, started[0]);
        permissions("[]");
        // Without permission 19 no speak control shows, not even the speaking icon.
        assertEquals("false false false false", row(adapter(), 0));
    }

    private void permissions(String codes) {
        server.data().getAsJsonObject("teacher").add("permissions", JsonParser.parseString(codes));
        AppPermissionManager.getInstance().init();
        // Waits until hasPermission(19) matches whether the new codes contain 19.
        TestEnv.waitFor(() -> AppPermissionManager.getInstance().hasPermission(19) == codes.contains("19"));
    }

    private static PlayerQuickItemAdapter adapter() {
        PlayerQuickItemAdapter adapter = new PlayerQuickItemAdapter(TestEnv.app(),
                Arrays.asList(new SubQuickAnswer.AnswerMsg(1, "s1", "A"), new SubQuickAnswer.AnswerMsg(2, "s2", "B")));
        adapter.setStuIdOnSpeak(1);
        return adapter;
    }

    // selected, speaking icon, speak views, speak label shown
    private String row(PlayerQuickItemAdapter a, int i) {
        // The FrameLayout only serves as the parent the view holder is created against; the holder
        // is also kept for later taps.
        PlayerQuickItemAdapter.ViewHolder h = holder = a.onCreateViewHolder(new FrameLayout(TestEnv.app()), 0);
        a.onBindViewHolder(h, i);
        return h.itemView.isSelected() + " " + (h.speakIv.getVisibility() == View.VISIBLE) + " " + (h.speakLl.getVisibility() == View.VISIBLE)
                + " " + (h.speakTv.getVisibility() == View.VISIBLE);
    }
}
