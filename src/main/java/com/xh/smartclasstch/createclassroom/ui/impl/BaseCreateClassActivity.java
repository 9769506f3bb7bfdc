/*
 * Drives the page for creating or editing a classroom: a name, a subject, a time span, and tabs
 * for choosing classes and students. classIds is one selection list shared as the checked ids of
 * both the class tab and the selected-class tab, so every change to it goes through
 * refreshClassAdapters. Loading runs in a fixed order: classes first, then, only when editing, the
 * classroom details, which fill the fields and tick the saved classes. Students are reloaded for
 * the current classes each time their tab opens, all ticked except excluded ids, and submit posts
 * everything to the create or update endpoint.
 */
package com.xh.smartclasstch.createclassroom.ui.impl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.base.PlainPageActivity;
import com.xh.smartclasstch.createclassroom.adapter.ChooseListAdapter;
import com.xh.smartclasstch.createclassroom.manager.CreateClassroomTimeManager;
import com.xh.smartclasstch.http.TeaResBean;
import com.xh.smartclasstch.personalcenter.helper.ShowSubjectHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 创建/编辑课堂：名称、学科、时间段，页签里选班级和学生。带 classroomId 打开时为编辑
 */
public abstract class BaseCreateClassActivity extends PlainPageActivity implements View.OnClickListener {
    // 开课前十分钟内不能修改
    protected static final long MAX_INTERVAL_TIME = 10 * 60 * 1000L;
    protected TextView classTimeTitle, subjectNameTitle, tvSubjectName, tvChooseDate;
    protected EditText etClassRoomName;
    protected CheckBox checkOpen;
    protected ChooseListAdapter<ClassDetail> tabClassListAdapter, tabSelectListAdapter;
    protected ChooseListAdapter<JsonObject> tabStuListAdapter;
    // 已选班级 id，与班级列表的勾选共用
    protected ArrayList<Long> classIds = new ArrayList<>();
    // 距开课还有多久(ms)
    protected long intervalTime = Long.MAX_VALUE;
    protected CreateClassroomTimeManager createClassroomTimeManager;
    /**
     * Ids of students the teacher unticked; kept across student reloads and class changes, and
     * seeded from the saved classroom when editing.
     */
    private final HashSet<Long> excludeStuIds = new HashSet<>();
    private RecyclerView rvList;

    @Override
    protected String pageTitle() {
        // Create versus edit is decided only by whether a classroomId extra was passed.
        return isCreateClass() ? "创建课堂" : "编辑课堂";
    }

    @Override
    public void initView() {
        // The base sets the title and back button first; the form layout must be inflated into the
        // content frame before findView can locate its views.
        super.initView();
        View.inflate(this, R.layout.activity_create_class, generateFindViewById(R.id.fl_page_content));
        findView();
        initVisible();
        initListener();
        setTitleSelected();
        // Called last because its reply fills adapters that findView creates.
        loadClasses();
    }

    protected boolean isCreateClass() {
        return getIntent().getStringExtra("classroomId") == null;
    }

    protected void findView() {
        classTimeTitle = generateFindViewById(R.id.tv_class_time_title);
        subjectNameTitle = generateFindViewById(R.id.tv_subject_title);
        tvSubjectName = generateFindViewById(R.id.tv_subject_name);
        tvChooseDate = generateFindViewById(R.id.tvChooseDate);
        etClassRoomName = generateFindViewById(R.id.et_class_room_name);
        checkOpen = generateFindViewById(R.id.check_open);
        tabClassListAdapter = new ChooseListAdapter<>("classId", "className", classIds, this::onClassClick);
        // Tapping a row in the selected tab always removes that class.
        tabSelectListAdapter = new ChooseListAdapter<>("classId", "className", classIds,
                detail -> removeItemSelectAdapter("remove", tabSelectListAdapter.idOf(detail)));
        // Students get their own checked list, so ticking students never touches classIds.
        tabStuListAdapter = new ChooseListAdapter<>("studentId", "studentName", new ArrayList<>(), this::onStudentClick);
        createClassroomTimeManager = new CreateClassroomTimeManager(tvChooseDate);
        rvList = generateFindViewById(R.id.rv_create_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The class tab is shown first.
        rvList.setAdapter(tabClassListAdapter);
    }

    protected void initVisible() {
        // Hidden here; a subclass can override initVisible to show it.
        checkOpen.setVisibility(View.GONE);
    }

    protected void initListener() {
        tvSubjectName.setOnClickListener(v -> onSubjectClick());
        for (int id : new int[]{R.id.tv_create_sure, R.id.tv_tab_class, R.id.tv_tab_select, R.id.tv_tab_stu}) {
            generateFindViewById(id).setOnClickListener(this);
        }
        // 锁定的小班化开关不可点，点击落到外层，由开关的点击说明原因
        generateFindViewById(R.id.ll_open).setOnClickListener(v -> generateFindViewById(R.id.check_small).callOnClick());
    }

    // 可修改的项标题为选中样式
    protected void setTitleSelected() {
        subjectNameTitle.setSelected(true);
        // canChooseTime returns false in this class, so the time title stays unselected unless a
        // subclass overrides it.
        classTimeTitle.setSelected(canChooseTime());
    }

    protected boolean canChooseTime() {
        return false;
    }

    // 1 小班化，0 普通
    public int getClassroomMode() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_create_sure) {
            submit();
        } else if (id == R.id.tv_tab_class) {
            rvList.setAdapter(tabClassListAdapter);
        } else if (id == R.id.tv_tab_select) {
            rvList.setAdapter(tabSelectListAdapter);
        } else if (id == R.id.tv_tab_stu) {
            rvList.setAdapter(tabStuListAdapter);
            // Each visit reloads, so the students always match the classes chosen at that moment.
            loadStudents();
        }
    }

    protected void onSubjectClick() {
        String[] names = ShowSubjectHelper.getInstance().getSubjectNames().toArray(new String[0]);
        // The tapped index picks from the same array that is shown, so the text set is exactly the
        // chosen name.
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> tvSubjectName.setText(names[which])).show();
    }

    private void onClassClick(ClassDetail detail) {
        long id = tabClassListAdapter.idOf(detail);
        // Toggles: a ticked class is removed, an unticked one added.
        if (classIds.contains(id)) {
            removeUpdateClassAdapter(id, tabClassListAdapter.getData().indexOf(detail));
        } else {
            addToAddAdapterNewData(detail);
        }
    }

    // 学生默认全选，取消的记下来，换班级重载后仍不选
    private void onStudentClick(JsonObject student) {
        long id = tabStuListAdapter.idOf(student);
        // Set.remove returns false when the id was absent, so the id is then added: one tap
        // unticks a student and the next tap ticks it again.
        if (!excludeStuIds.remove(id)) {
            excludeStuIds.add(id);
        }
        // Rebuilds ticks over the rows already shown, without a reload.
        showStudents(tabStuListAdapter.getData());
    }

    private void showStudents(List<JsonObject> students) {
        ArrayList<Long> checked = tabStuListAdapter.getCheckClassIds();
        // Cleared and refilled in place because the adapter holds this same list object.
        checked.clear();
        for (JsonObject student : students) {
            long id = tabStuListAdapter.idOf(student);
            if (!excludeStuIds.contains(id)) {
                checked.add(id);
            }
        }
        tabStuListAdapter.setNewData(students);
    }

    public void addToAddAdapterNewData(ClassDetail data) {
        classIds.add(tabClassListAdapter.idOf(data));
        refreshClassAdapters();
    }

    public void removeItemSelectAdapter(String action, long classId) {
        // classId is a long, so this call resolves to remove(Object) with boxing and removes the
        // value, not the element at that index.
        classIds.remove(classId);
        refreshClassAdapters();
    }

    public void removeUpdateClassAdapter(long classId, int adapterPos) {
        classIds.remove(classId);
        refreshClassAdapters();
    }

    // 已选页签按 classIds 重建
    private void refreshClassAdapters() {
        ArrayList<ClassDetail> selected = new ArrayList<>();
        // Selected classes keep the class list's order; an id that is not in the loaded class list
        // gets no row here.
        for (ClassDetail detail : tabClassListAdapter.getData()) {
            if (classIds.contains(tabClassListAdapter.idOf(detail))) {
                selected.add(detail);
            }
        }
        tabSelectListAdapter.setNewData(selected);
        // The class tab shares classIds, so it only needs a redraw to show the new ticks.
        tabClassListAdapter.notifyDataSetChanged();
    }

    // 老师的班级；编辑时随后 doEditClassInitEvent
    private void loadClasses() {
        TeaResBean.request(HttpRequest.RequestMethod.GET, "/api/v1/teacher/classes", null, (bean, code, msg) -> {
            ClassDetail[] classes = bean == null ? null : bean.getData(ClassDetail[].class);
            // A missing reply or missing data shows the message and stops, so edit details are not
            // loaded either.
            if (classes == null) {
                ToastUtils.showShort(msg);
                return;
            }
            // Wrapped in an ArrayList because Arrays.asList returns a fixed-size list.
            tabClassListAdapter.setNewData(new ArrayList<>(Arrays.asList(classes)));
            if (!isCreateClass()) {
                // Edit details wait for the class list so that ticking the saved classes can find
                // their rows.
                doEditClassInitEvent();
            }
        });
    }

    private void loadStudents() {
        // Sends the current classIds; with none chosen the request still goes out.
        TeaResBean.request(HttpRequest.RequestMethod.GET, "/api/v1/class/students", TeaResBean.params("classIds", classIds), (bean, code, msg) -> {
            JsonObject[] students = bean == null ? null : bean.getData(JsonObject[].class);
            if (students == null) {
                ToastUtils.showShort(msg);
            } else {
                showStudents(new ArrayList<>(Arrays.asList(students)));
            }
        });
    }

    // 编辑：取课堂详情，填入名称、学科、时间，记下上课状态和距开课时间，再交给 callBackExtraParameter
    protected void doEditClassInitEvent() {
        TeaResBean.request(HttpRequest.RequestMethod.GET, "/api/v1/classroom/detail", TeaResBean.params("classroomId", getIntent().getStringExtra("classroomId")), (bean, code, msg) -> {
            EditInfo info = bean == null ? null : bean.getData(EditInfo.class);
            if (info == null) {
                ToastUtils.showShort(msg);
                return;
            }
            etClassRoomName.setText(info.classroomName);
            tvSubjectName.setText(info.subjectName);
            createClassroomTimeManager.setTime(info.startTime, info.endTime);
            // Added rather than replaced, so ids already unticked on this page stay excluded.
            excludeStuIds.addAll(info.excludeStudentIds);
            UpClassStateHelper.setUpClassState(info.upClassState);
            // Example: a start 15 minutes ahead gives 900000 ms, above the 600000 ms limit; a
            // start of 0 means no start and gives Long.MAX_VALUE, and a past start gives a
            // negative value.
            intervalTime = info.startTime == 0 ? Long.MAX_VALUE : info.startTime - System.currentTimeMillis();
            // The map argument is always an empty map here; only the reply's fields are passed on.
            callBackExtraParameter(info.classroomMode, info.beginTaskSize, info.formal, info.unChangeClassIds, info.unChangeStuIds, new LinkedHashMap<>(), info.classIds);
            // Re-applied once the edit state above is known.
            setTitleSelected();
        });
    }

    // 编辑时的课堂状态：勾选其班级
    public void callBackExtraParameter(int classroomMode, int beginTaskSize, boolean isFormalClass, ArrayList<Long> unChangeClassIds, ArrayList<Long> unChangeStuIds, LinkedHashMap<Integer, ArrayList<ClassDetail>> nocarrierUpClassClassMap, ArrayList<Integer> choseClassId) {
        classIds.clear();
        // Saved ids arrive as Integer while classIds holds Long, and Long.equals never matches an
        // Integer, so each id is converted for the contains checks to work.
        for (Integer id : choseClassId) {
            classIds.add(id.longValue());
        }
        refreshClassAdapters();
    }

    private void submit() {
        String name = etClassRoomName.getText().toString().trim();
        // The name is trimmed first, so whitespace alone counts as empty.
        if (name.isEmpty() || classIds.isEmpty()) {
            ToastUtils.showShort("请填写课堂名称并选择班级");
            return;
        }
        // Progress is hidden in the reply callback for both outcomes.
        showProgress();
        // The endpoint depends on create versus edit, and classroomId is null when creating.
        TeaResBean.request(HttpRequest.RequestMethod.POST, isCreateClass() ? "/api/v1/classroom/create" : "/api/v1/classroom/update",
                TeaResBean.params("classroomName", name, "subjectName", tvSubjectName.getText().toString(),
                        "startTime", createClassroomTimeManager.getStartTime(), "endTime", createClassroomTimeManager.getEndTime(),
                        "classIds", classIds, "excludeStudentIds", excludeStuIds,
                        "classroomMode", getClassroomMode(), "classroomId", getIntent().getStringExtra("classroomId")),
                (bean, code, msg) -> {
                    hideProgress();
                    // Any non-null reply counts as success.
                    if (bean == null) {
                        ToastUtils.showShort(msg);
                    } else {
                        callBackCreateSuccess();
                    }
                });
    }

    public void callBackCreateSuccess() {
        ToastUtils.showShort(isCreateClass() ? "创建成功" : "修改成功");
        // Broadcast with an empty payload before the page closes.
        ContextMessage.sendMsg("create_classroom_success", "");
        finish();
    }

    /**
     * Shape of the detail reply that getData reads.
     */
    static class EditInfo {
        String classroomName, subjectName;
        long startTime, endTime;
        int classroomMode, beginTaskSize;
        boolean formal;
        UpClassStateHelper.UpClassState upClassState;
        /**
         * Empty lists by default so addAll and the loop over classIds do not meet null when these
         * values are left unset.
         */
        ArrayList<Long> unChangeClassIds = new ArrayList<>(), unChangeStuIds = new ArrayList<>(), excludeStudentIds = new ArrayList<>();
        ArrayList<Integer> classIds = new ArrayList<>();
    }
}
