/*
 * Runs the teacher's quick-answer tool against a local socket relay, with real student sockets
 * that join, read type 60001 open and close messages and send type 60003 answers. setUp points the
 * socket client at the relay's port, connects the service and registers the test as message and
 * status listener. It then gives the desktop three tabs: the whole class with desktop id main, and
 * groups d1 and d2. join relies on the recover messages counted in onMsgEvent to know the teacher
 * side has handled a student. tearDown closes the tool and the sockets and waits for the online
 * list to empty before stopping the relay.
 */
package com.xh.quickanswertea;

import static com.xh.testing.TestEnv.waitFor;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.util.ContextMessage;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.hoverbtntea.view.btn.QuickBtnView;
import com.xh.quickanswertea.bean.QuickAnswer;
import com.xh.quickanswertea.bean.QuickAnswerStatusBean;
import com.xh.quickanswertea.bean.SubQuickAnswer;
import com.xh.quickanswertea.ui.layout.PlayerTeaTeaQuickAnswerLayout;
import com.xh.quickanswertea.viewmodel.lister.QuickAnswerStatusHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.util.XHSPUtil;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.Socket;
import java.util.*;

import stubserver.SocketRelay;

@RunWith(RobolectricTestRunner.class)
public class QuickAnswerTest implements QuickAnswerStatusHelper.OnQuickAnswerStatusListener, ContextMessage.IMessageListener {
    /**
     * Kept in join order, because answer derives each student's userId from its index plus 2001.
     */
    private final List<Socket> students = new ArrayList<>();
    /**
     * Count of recover actions seen, raised by onMsgEvent and polled by join.
     */
    private int joins;
    /**
     * Last submit rate reported to onSubmitRate, as "submitted/total".
     */
    private String rate;
    private SocketRelay relay;
    private ActivityController<MainDeskTopActivity> controller;
    private MainDeskTopActivity desk;
    private QuickBtnView btn;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the relay take any free port, which is then stored where the socket client
        // reads its address.
        relay = new SocketRelay().start(0);
        XHSPUtil.put("socket_relay", "127.0.0.1:" + relay.getPort());
        ContextMessage.addMessageListener(this);
        StartServiceHelper.getInstance().connect();
        QuickAnswerStatusHelper.getInstance().addSyncStatusQuickAnswerListener(this);
        desk = (controller = Robolectric.buildActivity(MainDeskTopActivity.class).setup()).get();
        ClassRoomConfig.getInstance().setCurrentDesktopId("main");
        DivisionClassManager.getInstance().setClassList(Arrays.asList(new ClassRoomShowBean("全班", "main", true, 4),
                new ClassRoomShowBean("一组", "d1", false, 2), new ClassRoomShowBean("二组", "d2", false, 2)));
        // Child 1 of the button column is the quick-answer button.
        btn = (QuickBtnView) ((ViewGroup) desk.findViewById(R.id.btn_layout)).getChildAt(1);
    }

    @After
    public void tearDown() throws Exception {
        // Forcing the close stops a tool that a test left open, so the next test starts with it
        // closed.
        QuickAnswerTeaManager.getInstance().forceRequestToClose(true);
        controller.destroy();
        for (Socket s : students) {
            s.close();
        }
        waitFor(() -> PersonStatisticsHelper.getInstance().getOnlineList().isEmpty());
        relay.stop();
        ContextMessage.removeMessageListener(this);
        QuickAnswerStatusHelper.getInstance().removeSyncQuickAnswerStatusListener(this);
        // Resets the voice status set in the pause test, and the class list given in setUp.
        AgoraTeaVoiceChatManager.getInstance().setStatus(0);
        DivisionClassManager.getInstance().setClassList(null);
    }

    @Test
    public void twoStudentsAnswerInTwoDesksThroughTheRelay() throws Exception {
        Socket s1 = join(2001), s2 = join(2002);
        btn.performClick();
        // Opening sends each student an open message with isOpen true and a start time above zero.
        assertTrue(data(next(s1, 60001)).getBoolean("isOpen") && data(next(s2, 60001)).getLong("startTime") > 0);
        assertTrue(btn.isDoing());
        answer(s1, "d1", "A");
        answer(s2, "d2", "B");
        waitFor(() -> count() == 2);
        // After one answer each in d1 and d2, the whole-class tab shows 2, each group tab shows 1
        // with a dot, and the rate is 2/2.
        assertEquals("全班 2一组 1 ●二组 1 ●2/2", text() + rate);
        tabs().getChildAt(1).performClick();
        tabs().getChildAt(2).performClick();
        // After both group tabs are visited their dots are gone, and the selected d2 list holds
        // one answer.
        assertEquals("1全班 1一组 1二组 1", count() + text());
        answer(s1, "d1", "C");
        // A second answer from the first student brings the dot back on the d1 tab while d2 stays
        // selected.
        waitFor(() -> text().contains("一组 1 ●"));
        assertEquals(1, count());
        tabs().getChildAt(0).performClick();
        // The whole-class tab lists all three answers, including the repeat.
        assertEquals(3, count());
        btn.performClick();
        assertFalse(data(next(s1, 60001)).getBoolean("isOpen") || data(next(s2, 60001)).getBoolean("isOpen"));
        // Closing sends isOpen false to both students and removes the panel, and the handler no
        // longer consumes answers.
        assertTrue(desk.findViewById(R.id.rl_main) == null && !btn.isDoing() && !dispatch(60003, "{}"));
    }

    @Test
    public void handlerConsumesCloseAndSendWhileOpen() {
        btn.performClick();
        // While open, the handler consumes 60003 and 60002 even with null data, but leaves 60001
        // and 60004 unconsumed.
        assertTrue(dispatch(60003, "{\"desktopId\":\"d1\"}") && dispatch(60002, null));
        assertFalse(dispatch(60001, "{}") || dispatch(60004, "{}"));
        waitFor(() -> true);
        // The d1 answer message without an answerMsg added nothing to the list.
        assertTrue(count() == 0 && dispatch(60002, "{\"id\":\"q\"}"));
        waitFor(() -> true);
        // After the 60002 message with an id, the panel is gone and the button is no longer
        // running.
        assertTrue(desk.findViewById(R.id.rl_main) == null && !btn.isDoing());
    }

    @Test
    public void anAnswerBeforeTheFirstShowCountsWhenShown() {
        PlayerTeaTeaQuickAnswerLayout layout = new PlayerTeaTeaQuickAnswerLayout();
        QuickAnswer quickAnswer = new QuickAnswer("q");
        // The layout gets its quick answer and an answer before show is called, and the count must
        // still be right once shown.
        layout.setQuickAnswer(quickAnswer, null);
        SubQuickAnswer sub = new SubQuickAnswer("d1");
        quickAnswer.getSubQuickAnswerList().add(sub);
        sub.addAnswerMsg(new SubQuickAnswer.AnswerMsg(2001, "s1", "A"));
        layout.addAnswerMsg(sub, sub.getAnswerMsgList().get(0));
        layout.show(desk);
        assertEquals("1全班 1一组 1二组 0", count() + text());
    }

    @Test
    public void lateStudentsGetItAndPauseNeedsTheBroadcast() throws Exception {
        Socket s1 = join(2001);
        btn.performClick();
        // The first open message is a broadcast, so it has no toIds.
        assertFalse(next(s1, 60001).has("toIds"));
        Socket s2 = join(2002);
        // A student who joins after opening gets a copy addressed to it alone.
        assertEquals("2002", next(s2, 60001).getString("toIds"));
        // Both a request for all data and a recover action send the open message again to just the
        // named student.
        ContextMessage.sendMsg("action_get_all_data", "2001");
        assertEquals("2001", next(s1, 60001).getString("toIds"));
        ContextMessage.sendMsg(KeepSyncManager.ACTION_RECOVER, Collections.singletonList("2002"));
        assertEquals("2002", next(s2, 60001).getString("toIds"));
        ContextMessage.sendMsg("teacher_connbax_status", true);
        // A connection-status change sends it to everyone again, without toIds.
        assertFalse(next(s1, 60001).has("toIds") || next(s2, 60001).has("toIds"));

        View toggle = desk.findViewById(R.id.rl_toggle), running = desk.findViewById(R.id.img_toggle_start_pause);
        toggle.performClick();
        // Pausing is refused with a toast until the voice broadcast status is 1.
        assertEquals("暂停前请开启语音广播!", ShadowToast.getTextOfLatestToast());
        AgoraTeaVoiceChatManager.getInstance().setStatus(1);
        toggle.performClick();
        // A pause sends 60004 with currentStatus 2 and clears the running icon; toggling again
        // sends 1 and selects it.
        assertEquals(2, data(next(s1, 60004)).getInt("currentStatus"));
        waitFor(() -> !running.isSelected());
        toggle.performClick();
        assertEquals(1, data(next(s1, 60004)).getInt("currentStatus"));
        waitFor(running::isSelected);
    }

    public void onMsgEvent(String key, Object obj) {
        // Each recover action means the teacher side has handled a join.
        joins += KeepSyncManager.isRecoverAction(key) ? 1 : 0;
    }

    public void doStatus(QuickAnswerStatusBean bean) {
    }

    public void onSubmitRate(int submitNum, int totalNum) {
        rate = submitNum + "/" + totalNum;
    }

    // waits for the teacher to handle the join
    private Socket join(long id) throws Exception {
        Socket s = new Socket("127.0.0.1", relay.getPort());
        // A five-second read timeout makes next fail instead of waiting forever for a message type
        // that never comes.
        s.setSoTimeout(5000);
        students.add(s);
        // The count is read before the join is written, so only a rise caused by this join ends
        // the wait.
        int joined = joins;
        s.getOutputStream().write(("{\"event\":\"join\",\"userId\":\"" + id + "\"}\n").getBytes());
        waitFor(() -> joins > joined);
        return s;
    }

    private void answer(Socket s, String desk, String msg) throws Exception {
        JSONObject answer = new JSONObject().put("userId", students.indexOf(s) + 2001).put("msg", msg);
        // The data field is a JSON string, not a nested object, which is also how data() reads it
        // back.
        JSONObject line = new JSONObject().put("type", 60003).put("data", new JSONObject().put("desktopId", desk).put("answerMsg", answer).toString());
        s.getOutputStream().write((line + "\n").getBytes());
    }

    // unbuffered: no line is read away
    private static JSONObject next(Socket s, int type) throws Exception {
        JSONObject json;
        do {
            // Each call wraps the stream anew, and lines of other types are skipped until the
            // wanted type arrives.
            json = new JSONObject(new DataInputStream(s.getInputStream()).readLine());
        } while (json.optInt("type") != type);
        return json;
    }

    private static JSONObject data(JSONObject message) throws Exception {
        return new JSONObject(message.getString("data"));
    }

    private static boolean dispatch(int type, String data) {
        SocketMessage m = new SocketMessage();
        m.setMessageType(type);
        m.setDataString(data);
        // Returns whether the server-message handler consumed the message.
        return MessageHandleForServerHelper.getInstance().dispatch(m);
    }

    private int count() {
        return ((RecyclerView) desk.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    private ViewGroup tabs() {
        ViewGroup main = desk.findViewById(R.id.rl_main);
        // The tab strip is the first child of the panel's first child, with one tab for each of
        // the three class entries.
        return (ViewGroup) ((ViewGroup) main.getChildAt(0)).getChildAt(0);
    }

    private String text() {
        String text = "";
        for (int i = 0; i < 3; i++) {
            text += ((TextView) tabs().getChildAt(i)).getText();
        }
        return text;
    }
}
