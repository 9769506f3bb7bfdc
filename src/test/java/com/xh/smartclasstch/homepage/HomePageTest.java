/*
 * Tests the teacher home page, TeaHomePageActivity with its ClassListFragment, against a server
 * whose rooms c1 to c45 have createTime equal to their number. c45 is formal (classType 1) with
 * filter code 21. Each test opens the page with open, which finds the fragment by tag and its
 * list, and row lays the list out before reading rows. The test class is itself the
 * GetClassListTask callback and records refresh flags in answers. bus collects
 * MovePackageNotifyBean messages from ContextMessage between setUp and tearDown. The tests cover
 * re-entry into the classroom in class, request filters and paging, back to exit, icon navigation
 * online and offline, deletion with one failure, and the creation quota.
 */
package com.xh.smartclasstch.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.commbean.MovePackageNotifyBean;
import com.xh.common.util.ContextMessage;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.requestbean.ClassListRequestBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.homepage.presenter.impl.ClassListPresenter;
import com.xh.smartclasstch.homepage.presenter.impl.TeacherHomePagePresenter;
import com.xh.smartclasstch.homepage.task.GetClassListTask;
import com.xh.smartclasstch.homepage.ui.impl.ClassCalendarFragment;
import com.xh.smartclasstch.homepage.ui.impl.ClassListFragment;
import com.xh.smartclasstch.homepage.ui.impl.TeaHomePageActivity;
import com.xh.testing.TestEnv;
import com.xh.xhcore.common.util.XHSPUtil;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.SchoolServer;

/** 45 classrooms, c45 in class. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest implements GetClassListTask.OnTaskCallBackListener {
    /**
     * Holds the isRefresh flags passed to callBackClassRoomList, in arrival order.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private SchoolServer server;
    private TeaHomePageActivity activity;
    private ClassListFragment list;
    private RecyclerView rv;
    private final List<MovePackageNotifyBean> sent = new ArrayList<>();
    private final ContextMessage.IMessageListener bus = (key, obj) -> {
        if (obj instanceof MovePackageNotifyBean) {
            sent.add((MovePackageNotifyBean) obj);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestEnv.grantPermissions();
        TestEnv.loginTeacher(TestEnv.teacher());
        ShadowSettings.setCanDrawOverlays(true);
        StringBuilder rooms = new StringBuilder("{\"classrooms\":[");
        // The list shows the newest createTime first, so row 0 is c45 and row 1 is c44.
        for (int i = 1; i < 45; i++) {
            rooms.append(room("c" + i, i)).append(',');
        }
        server = TestEnv.startServer(rooms + "{\"classroomId\":\"c45\",\"classroomName\":\"c45\",\"createTime\":45,"
                + "\"classType\":1,\"filterCodes\":[21],\"inProgress\":true}]}");
        ContextMessage.addMessageListener(bus);
    }

    @After
    public void tearDown() {
        ContextMessage.removeMessageListener(bus);
        server.stop();
    }

    private static JsonElement room(String id, long createTime) {
        return JsonParser.parseString("{\"classroomId\":\"" + id + "\",\"classroomName\":\"" + id + "\",\"createTime\":" + createTime + "}");
    }

    private void notInClass() {
        // Index 44 is c45; removing inProgress leaves no classroom in class.
        server.data().getAsJsonArray("classrooms").get(44).getAsJsonObject().remove("inProgress");
    }

    private void open() {
        activity = Robolectric.buildActivity(TeaHomePageActivity.class).setup().get();
        list = (ClassListFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment_1");
        rv = list.getView().findViewById(R.id.rv_class);
    }

    private View row(int position) {
        // The list is measured and laid out at 480 by 800 on every call, so holders exist for rows
        // loaded since the last call. -1 returns the list itself.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        rv.layout(0, 0, 480, 800);
        return position < 0 ? rv : rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_class_name)).getText().toString();
    }

    private void toBottom() {
        // 100000 px is far past any end, so the list reaches its bottom and asks for the next
        // page.
        row(-1).scrollBy(0, 100000);
    }

    private int rows() {
        return rv.getAdapter().getItemCount();
    }

    private static String started() {
        Intent intent = shadowOf(TestEnv.app()).getNextStartedActivity();
        // Takes the next intent started from the application and strips everything up to the last
        // dot. Returns null when nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * item is the child index inside the latest popup's content view.
     */
    private static void pick(int item) {
        ((ViewGroup) shadowOf(TestEnv.app()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
    }

    private static void settle(long ms) throws InterruptedException {
        // This waits in real time, not looper time: ms / 50 rounds, each running the tasks due now
        // and sleeping 50 ms so network answers can arrive. For example, 500 gives 10 rounds.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void homePageEndToEnd() {
        open();
        // The first page holds 20 rooms, the pageSize the request asks for.
        TestEnv.waitFor(() -> rows() == 20);
        // the classroom still in class is re-entered
        assertEquals("MainDeskTopActivity", started());
        activity.findViewById(R.id.ivFilter).performClick();
        pick(1);
        // Filter popup item 1 leaves only c45.
        TestEnv.waitFor(() -> rows() == 1);

        // The id is cleared so the wait below proves the tap set it.
        ClassRoomConfig.getInstance().setClassRoomId("");
        row(0).performClick();
        TestEnv.waitFor(() -> "c45".equals(ClassRoomConfig.getInstance().getClassRoomId()));
        assertTrue(ClassRoomConfig.getInstance().isFormalClass());
        assertTrue(UpClassStateHelper.isUpClass());
        assertEquals("MainDeskTopActivity", started());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only warns; a second back right after finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presenterRules() throws Exception {
        open();
        TestEnv.waitFor(() -> started() != null);
        TeacherHomePagePresenter presenter = new TeacherHomePagePresenter(activity);
        presenter.attachView(activity);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(presenter.onKeyDownBack(KeyEvent.KEYCODE_BACK, back));
        // 2100 ms of looper time passes between the presses, so the second press counts as a new
        // first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        presenter.onKeyDownBack(KeyEvent.KEYCODE_BACK, back);
        assertFalse("late second back only warns", activity.isFinishing());
        // nothing in class: recovery opens nothing; a deleted classroom fails the check
        notInClass();
        presenter.recoveryClassRoom();
        // No classroom named gone exists on the server.
        presenter.checkClassRoomStatus(SchoolServer.GSON.fromJson("{\"classroomId\":\"gone\"}", ClassRoomDetail.class));
        TestEnv.waitFor(() -> "课堂不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        settle(500);
        assertNull(started());
    }

    @Test
    public void iconTapsOpenOnlineDroppedOffline() {
        XHSPUtil.put("app_role", "course_maker");
        notInClass();
        open();
        // Each icon is paired with the simple name of the activity it starts.
        Object[][] taps = {{R.id.ivSearch, "SearchClassRoomActivity"}, {R.id.ivPersonalCenter, "PersonalCenterActivityNew"},
                {R.id.ivChoiceStu, "ObjectManagementActivity"}, {R.id.tv_recycle_bin, "RecycleListActivity"},
                {R.id.tv_archive, "ArchiveListActivity"}, {R.id.ivShare, "CurriculumCentreActivity"},
                {R.id.tv_narrator_library, "NarratorLibraryActivity"}};
        for (Object[] tap : taps) {
            activity.findViewById((Integer) tap[0]).performClick();
            assertEquals(tap[1], started());
        }
        // With no active network the same taps start nothing, but the filter popup still opens.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (Object[] tap : taps) {
            activity.findViewById((Integer) tap[0]).performClick();
            assertNull(started());
        }
        activity.findViewById(R.id.ivFilter).performClick();
        assertTrue(shadowOf(TestEnv.app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void pagesUntilTheLastThenNoMore() throws Exception {
        open();
        TestEnv.waitFor(() -> rows() == 20);
        toBottom();
        TestEnv.waitFor(() -> rows() == 40);
        toBottom();
        TestEnv.waitFor(() -> rows() == 45);
        // The third page held 5 rows, fewer than the 20 asked for. The 25 rooms added afterwards
        // have negative createTime, so they would sort last, and they must not appear on
        // scrolling.
        for (int i = 46; i <= 70; i++) {
            server.data().getAsJsonArray("classrooms").add(room("c" + i, -i));
        }
        toBottom();
        settle(1000);
        assertEquals("no page after the last", 45, rows());
    }

    @Test
    public void aClearedTaskDropsItsResponse() throws Exception {
        GetClassListTask first = new GetClassListTask(), second = new GetClassListTask();
        first.getClassList(new ClassListRequestBean(0, 20, 0, 0, 0, 1, "", ""), this);
        // The first task is cleared before its answer arrives. Only the second, which asks from
        // start 20, calls back, with isRefresh false.
        first.clearTaskCallBack();
        second.getClassList(new ClassListRequestBean(20, 20, 0, 0, 0, 1, "", ""), this);
        TestEnv.waitFor(() -> !answers.isEmpty());
        settle(500);
        assertEquals("only the second (no refresh)", Arrays.asList(false), answers);
    }

    @Override
    public void callBackClassRoomList(boolean isRefresh, ClassRoomListResponseBean.ClassListResponseBean data) {
        answers.add(isRefresh);
    }

    @Override
    public void callBackHasError(boolean isRefresh, int errCode, String message) {
    }

    @Test
    public void theFiltersShapeTheRequest() {
        List<SchoolServer.Request> seen = new ArrayList<>();
        // The route answers with an empty page and records each list request.
        server.route("GET", "/api/v1/classroom/list", r -> {
            seen.add(r);
            return JsonParser.parseString("{\"page\":[],\"pageIndex\":0,\"pageCount\":0}");
        });
        open();
        TestEnv.waitFor(() -> seen.size() == 1);
        SchoolServer.Request r = seen.get(0);
        assertEquals(Arrays.asList("0", "20", "0", "1", "0", "0", "0", "[{\"name\":\"全部班级\",\"type\":0,\"code\":20}]"),
                Arrays.asList(r.param("start"), r.param("pageSize"), r.param("classType"), r.param("packageType"),
                        r.param("startTime"), r.param("endTime"), r.param("requestType"), r.param("filters")));
        FilterItemsAbilitiesHelper filters = FilterItemsAbilitiesHelper.getInstance();
        // The class type, filter and package order changes each send a request, so the fourth
        // request carries all three.
        list.setClassTypeLimit(filters.getClassTypeFilterItems().get(1));
        list.setFilterLimit(filters.getFilterItems().get(1));
        list.getView().findViewById(R.id.tv_package_order).performClick();
        pick(2);
        TestEnv.waitFor(() -> seen.size() == 4);
        r = seen.get(3);
        assertEquals(Arrays.asList("1", "[{\"name\":\"我的班级\",\"type\":1,\"code\":21}]", "2"),
                Arrays.asList(r.param("classType"), r.param("filters"), r.param("packageType")));
        assertEquals(2, (int) XHSPUtil.get("tea_package_order_position", 0));
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, ClassCalendarFragment.newInstance()).commitNow();
        TestEnv.waitFor(() -> seen.size() == 5);
        r = seen.get(4);
        // The calendar asks by day: requestType 1, from local midnight today to midnight tomorrow,
        // in milliseconds.
        LocalDate day = LocalDate.now();
        assertEquals(Arrays.asList("1", "" + day.toDate().getTime(), "" + day.plusDays(1).toDate().getTime()),
                Arrays.asList(r.param("requestType"), r.param("startTime"), r.param("endTime")));
    }

    @Test
    public void deleteKeepsTheFailedOne() {
        open();
        TestEnv.waitFor(() -> rows() == 20);
        // Long-press enters edit mode and c44 is then picked. c45 is in class and fails, so only
        // c44 is deleted and notified, and c45 stays above c43.
        row(0).performLongClick();
        row(1).performClick();
        list.getView().findViewById(R.id.tv_edit_delete).performClick();
        TestEnv.waitFor(() -> sent.size() == 1);
        assertEquals(Arrays.asList("c44", "[c44]"), Arrays.asList(sent.get(0).getIds(), sent.get(0).getItems().keySet().toString()));
        assertEquals("1项操作失败(上课中或已不存在)", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(19, "c45", "c43"), Arrays.asList(rows(), name(0), name(1)));
        assertEquals(View.GONE, activity.findViewById(R.id.top_edit_view).getVisibility());
        // the success ids leave out the failed ones
        ClassListPresenter presenter = new ClassListPresenter(list);
        presenter.attachView(list);
        // Each case gives the ids, the one failed id or null, and the ids expected in the bean.
        // For example, a,b,c without b gives a,c, and no failure keeps a,b.
        String[][] cases = {{"a,b,c", "b", "a,c"}, {"a", "a", ""}, {"a,b", null, "a,b"}, {"", "x", ""}};
        for (String[] c : cases) {
            ArrayList<String> failed = c[1] == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(c[1]));
            presenter.callBackDeleteSuccess(c[0], c[0], c[0], new HashMap<>(), failed, failed, "");
            MovePackageNotifyBean bean = sent.get(sent.size() - 1);
            assertEquals(Arrays.asList(c[2], c[2]), Arrays.asList(bean.getIds(), bean.getFolderIds()));
        }
    }

    @Test
    public void createChecksTheQuota() throws Exception {
        XHSPUtil.put("app_role", "lianyunke");
        notInClass();
        open();
        TextView create = list.getView().findViewById(R.id.tv_create);
        // The button shows the remaining count, which is zero at first.
        TestEnv.waitFor(() -> create.getText().toString().contains("剩余0"));
        create.performClick();
        TestEnv.waitFor(() -> "可创建课堂数为0，请联系示例老师".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started());
        server.data().add("course", JsonParser.parseString("{\"classroomRemain\":2}"));
        // With a quota of 2, the second tap made while the first check runs is ignored, so only
        // one start is queued.
        create.performClick();
        create.performClick();
        settle(1000);
        assertEquals("BfyCreateClassActivity", started());
        assertNull("tap during the check ignored", started());
        XHSPUtil.put("app_role", "");
        // Without that role, the tap starts the page at once, with no quota check.
        create.performClick();
        assertEquals("BfyCreateClassActivity", started());
    }
}
