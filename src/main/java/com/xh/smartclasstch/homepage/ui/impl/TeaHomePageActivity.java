/*
 * Runs the teacher home screen. Based on the role, it picks which class-list fragment fills the
 * container, wires a left drawer of navigation items, and routes taps either to fragment switches
 * or to other activities. TeacherHomePagePresenter is built with this activity as its view; it
 * handles menus, back keys and messages and calls back through the ITeacherHomePage methods. The
 * activity passes filter results from those callbacks on to whichever fragments exist. initView
 * must run first: it binds views, sets role-based visibility, adds the first fragment, registers
 * listeners and the receiver, and starts module services that onDestroy later releases.
 */
package com.xh.smartclasstch.homepage.ui.impl;

import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.uilib.ondrawable.OneDrawable;
import com.xh.authority.AppPermissionManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.livechat.util.VolumeChangeManagerHelper;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.ScreenConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.receiver.PlatformExitOrLoginReceiver;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.PermissionReqManager2;
import com.xh.communits.DrawableIconToos;
import com.xh.filecheck.FileCheckManager;
import com.xh.makercenter.MakerCenterManager;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.FilterItem;
import com.xh.schoolmodel.SchoolModelManager;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.curriculum.ui.CurriculumCentreActivity;
import com.xh.smartclasstch.homepage.presenter.impl.TeacherHomePagePresenter;
import com.xh.smartclasstch.homepage.ui.ICalendarDateListener;
import com.xh.smartclasstch.homepage.ui.IEditStatusView;
import com.xh.smartclasstch.homepage.ui.ITeacherHomePage;
import com.xh.smartclasstch.homepage.widget.TopEditView;
import com.xh.smartclasstch.homesearch.ui.impl.SearchClassRoomActivity;
import com.xh.smartclasstch.invalid.ui.ArchiveListActivity;
import com.xh.smartclasstch.invalid.ui.RecycleListActivity;
import com.xh.smartclasstch.objectmanager.ui.impl.ObjectManagementActivity;
import com.xh.smartclasstch.personalcenter.ui.impl.PersonalCenterActivityNew;
import com.xuehai.service.ServiceCluster;
import com.xuehai.service.ServiceStatus;
import com.xuehai.service.box.BoxServer;

import java.util.Map;

public class TeaHomePageActivity extends BaseActivity<ITeacherHomePage, TeacherHomePagePresenter> implements ITeacherHomePage, View.OnClickListener, View.OnLongClickListener, IEditStatusView, ICalendarDateListener {
    // Raw screen position of the last touch-down
    public static Point point = new Point();
    /**
     * Both fragment fields are created lazily in checkFragment and may stay null; every use below
     * checks for null first.
     */
    private ClassListFragment allClassFragment;
    private ClassCalendarFragment calendarFragment;
    private View ivChoiceStu;
    private ImageView ivFilter;
    private ImageView ivMenu;
    private View ivPersonalCenter;
    private ImageView ivSearch;
    private View ivShare;
    private View llViewSelector;
    private DrawerLayout mDrawerLayout;
    private PlatformExitOrLoginReceiver mExitOrLoginReceiver;
    /**
     * Created near the end of initView, so it is null before that; setPowerExitShow and onDestroy
     * check for this.
     */
    private PowerExitAssist mPowerExitAssist;
    private TopEditView topEditView;
    private View tvAllClass;
    private View tvArchive;
    private TextView tvChooseDay;
    private TextView tvHomeTitle;
    private View tvNarratorLibrary;
    private View tvRecycleBin;
    private View viewDirectAll;
    private View viewDirectDay;

    @Override
    public TeacherHomePagePresenter initPresenter() {
        return new TeacherHomePagePresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_home_page_activity_new;
    }

    @Override
    public void initView() {
        mDrawerLayout = generateFindViewById(R.id.drawer_layout);
        ivMenu = generateFindViewById(R.id.iv_menu);
        tvHomeTitle = generateFindViewById(R.id.tvHomeTitle);
        ivFilter = generateFindViewById(R.id.ivFilter);
        // The search icon is made with a 0.4f dark-mode variant, built before ivSearch is looked
        // up and applied to it further down.
        Drawable drawableForDarkMode = OneDrawable.createBgDrawableWithDarkMode(this, R.mipmap.teacher_search_icon, 0.4f);
        ivPersonalCenter = generateFindViewById(R.id.ivPersonalCenter);
        ivChoiceStu = generateFindViewById(R.id.ivChoiceStu);
        // The course-maker role hides the student picker and the filter.
        if (RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
            ivChoiceStu.setVisibility(View.GONE);
            ivFilter.setVisibility(View.GONE);
        }
        ivSearch = generateFindViewById(R.id.ivSearch);
        ivSearch.setImageDrawable(drawableForDarkMode);
        ivShare = generateFindViewById(R.id.ivShare);
        tvRecycleBin = generateFindViewById(R.id.tv_recycle_bin);
        tvNarratorLibrary = generateFindViewById(R.id.tv_narrator_library);
        tvArchive = generateFindViewById(R.id.tv_archive);
        llViewSelector = generateFindViewById(R.id.ll_view_selector);
        // With isSupportDayView returning false in this class, the day/all selector is hidden and
        // the plain title is shown instead.
        llViewSelector.setVisibility(isSupportDayView() ? View.VISIBLE : View.GONE);
        tvHomeTitle.setVisibility(isSupportDayView() ? View.GONE : View.VISIBLE);
        tvChooseDay = generateFindViewById(R.id.tv_choose_day);
        tvAllClass = generateFindViewById(R.id.tv_all_text);
        viewDirectAll = generateFindViewById(R.id.view_direct_all);
        viewDirectDay = generateFindViewById(R.id.view_direct_day);
        topEditView = generateFindViewById(R.id.top_edit_view);
        // The correct-center check runs twice. The later block wins for ivShare, so that role ends
        // with the share button hidden.
        if (!RoleJudgmentHelper.getInstance().isCorrectCenter()) {
            ivShare.setVisibility(View.VISIBLE);
        }
        if (RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
            tvNarratorLibrary.setVisibility(View.VISIBLE);
        }
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
            ivShare.setVisibility(View.GONE);
            tvRecycleBin.setVisibility(View.GONE);
            tvArchive.setVisibility(View.GONE);
            ivChoiceStu.setVisibility(View.GONE);
        }
        // The presenter is asked to recover a classroom before any fragment is added.
        presenter.recoveryClassRoom();
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
            // The correct-center role gets a fragment loaded by class name. Every other role
            // starts from checkFragment(0).
            showCorrectCenterFragment();
        } else {
            checkFragment(0);
        }
        initListLimit();
        initListener();
        initBox();
        initModuleSDK();
        // Needs the content view, so it can only be built after the layout is in place.
        this.mPowerExitAssist = new PowerExitAssist(this, getContentView());
        initBugly();
        // The completion callback does nothing; only the permission check itself matters here.
        PermissionReqManager2.INSTANCE.checkSpecialPermission(this, () -> null);
    }

    public void setPowerExitShow(boolean isShow) {
        if (mPowerExitAssist != null) {
            mPowerExitAssist.setShow(isShow);
        }
    }

    private void initBugly() {
        // Crash reporting and upgrade checks start only when ScreenConfig.isShowWxQrCode() is
        // true. Beta.initDelay delays the Beta start by 500 ms.
        if (ScreenConfig.isShowWxQrCode()) {
            Beta.initDelay = 500L;
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        }
    }

    /**
     * Index 0 asks for the day view and any other index asks for the full list. For index 0,
     * tvAllClass is enabled, tvChooseDay is disabled and the day indicator is shown. Because
     * isSupportDayView is false here, both indexes still end in the list branch.
     */
    public void checkFragment(int index) {
        boolean isDayView = index == 0;
        tvAllClass.setEnabled(isDayView);
        tvChooseDay.setEnabled(!isDayView);
        viewDirectAll.setVisibility(isDayView ? View.GONE : View.VISIBLE);
        viewDirectDay.setVisibility(isDayView ? View.VISIBLE : View.GONE);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (isSupportDayView() && isDayView) {
            if (this.allClassFragment != null) {
                beginTransaction.hide(this.allClassFragment);
            }
            // Looking the fragment up by tag first reuses an instance the FragmentManager restored
            // after recreation, instead of adding a second copy to fl_container.
            this.calendarFragment = (ClassCalendarFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment_0");
            if (this.calendarFragment == null) {
                this.calendarFragment = ClassCalendarFragment.newInstance();
                beginTransaction.add(R.id.fl_container, this.calendarFragment, "HomeFragment_0");
            } else {
                beginTransaction.show(this.calendarFragment);
            }
        } else {
            if (this.calendarFragment != null) {
                beginTransaction.hide(this.calendarFragment);
            }
            // On the first call the list fragment is created and added. On later calls the
            // existing one is told about the tab click and shown again.
            this.allClassFragment = (ClassListFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment_1");
            if (this.allClassFragment == null) {
                this.allClassFragment = ClassListFragment.getClassListFragmentByType(ClassListFragment.FragmentType.ALL, "");
                beginTransaction.add(R.id.fl_container, this.allClassFragment, "HomeFragment_1");
            } else {
                this.allClassFragment.tabClick();
                beginTransaction.show(this.allClassFragment);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // at the cost that the change may not survive a restore.
        beginTransaction.commitAllowingStateLoss();
    }

    private void showCorrectCenterFragment() {
        try {
            // The fragment class is resolved by name at runtime, so this class has no compile-time
            // reference to it. If the class is absent, the stack trace is printed and the
            // container stays empty.
            Class<?> cls = Class.forName("com.xh.correctcenter.ui.CorrectClassListFragment");
            Fragment fragment = (Fragment) cls.newInstance();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(R.id.fl_container, fragment, "CorrectClassListFragment");
            beginTransaction.commitAllowingStateLoss();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void initModuleSDK() {
        // File checking is rooted at the XueHai base path. Its clearAll in onDestroy is the
        // matching release.
        FileCheckManager.getInstance().init(FilePathUtil.getXueHaiFileBasePath());
        ScreenRecordManager.getInstance().init();
        AppPermissionManager.getInstance().init();
        // Initialised here with this activity; onDestroy calls clean() on the same helper.
        VolumeChangeManagerHelper.getInstance(this).init();
    }

    private void initListener() {
        ivMenu.setOnClickListener(this);
        tvHomeTitle.setOnLongClickListener(this);
        ivFilter.setOnClickListener(this);
        ivPersonalCenter.setOnClickListener(this);
        ivChoiceStu.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvRecycleBin.setOnClickListener(this);
        tvArchive.setOnClickListener(this);
        // The exit/login receiver is registered during listener setup, so it exists only if
        // initView ran; onDestroy checks it for null.
        registerBroadcastReceiver();
        tvChooseDay.setOnClickListener(this);
        tvAllClass.setOnClickListener(this);
        tvNarratorLibrary.setOnClickListener(this);
        // The edit bar drives only the list fragment. Checking selects or clears all of its items,
        // and cancelling hides the bar and leaves edit mode.
        topEditView.setOnCallBackListener(new TopEditView.OnEditChangeListener() {
            @Override
            public void onCheckChange(boolean isChecked) {
                if (allClassFragment != null) {
                    allClassFragment.setAllSelectStatus(isChecked);
                }
            }

            @Override
            public void onCancelClick() {
                topEditView.setVisibility(View.GONE);
                if (allClassFragment != null) {
                    allClassFragment.cancelEditMode();
                }
            }
        });
    }

    private void initBox() {
        SchoolModelManager.getInstance().checkSchoolMode();
        // The box-status result is only logged; nothing on the screen changes.
        BoxServer.getInstance().checkBoxStatus(serviceCluster -> onInitBoxStatusChecked(serviceCluster));
    }

    /**
     * Has the same logic as onNetworkBoxStatusChecked. An empty status map logs one line;
     * otherwise one line is logged per service with its type and enabled flag.
     */
    private static void onInitBoxStatusChecked(ServiceCluster serviceCluster) {
        Map<String, ServiceStatus> serviceStatusMap = serviceCluster.getServiceStatusMap();
        if (serviceStatusMap.isEmpty()) {
            HLog.d("TeacherHomePageActivity", "statusMap.isEmpty");
            return;
        }
        for (ServiceStatus serviceStatus : serviceStatusMap.values()) {
            HLog.d("TeacherHomePageActivity", "checkBoxStatus = " + serviceStatus.getServerType() + " : " + serviceStatus.isEnable());
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for a launcher exit and a session reset. PlatformExitOrLoginReceiver decides
        // what each one does.
        intentFilter.addAction("com.xh.launcher.exit");
        intentFilter.addAction("com.xuehai.cpvd.session.reset.success");
        this.mExitOrLoginReceiver = new PlatformExitOrLoginReceiver();
        registerReceiver(this.mExitOrLoginReceiver, intentFilter);
    }

    /**
     * Applies only when RoleJudgmentHelper reports isLianYunKeApp. The title gets fixed text, an
     * arrow drawable and a click listener, which turn it into the class-type menu handled in
     * onClick.
     */
    private void initListLimit() {
        if (!RoleJudgmentHelper.getInstance().isLianYunKeApp()) {
            return;
        }
        tvHomeTitle.setText("全部");
        DrawableIconToos.getInstance().setDrawableRight(tvHomeTitle, R.mipmap.icon_arrow_class_type);
        tvHomeTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Filter, title and the two view-switch buttons work without a network. Every other id is
        // handled only when noNetWorkCheck() returns false.
        if (viewId == R.id.ivFilter) {
            presenter.showFilterMenu();
        } else if (viewId == R.id.tvHomeTitle) {
            presenter.showTitleFilterMenu();
        } else if (viewId == R.id.tv_choose_day) {
            checkFragment(0);
        } else if (viewId == R.id.tv_all_text) {
            checkFragment(1);
        } else if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            if (viewId == R.id.ivSearch) {
                // Correct-center users get a search screen loaded by class name. If that class is
                // missing, the method returns without falling back to SearchClassRoomActivity.
                if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
                    try {
                        launcher(this, Class.forName("com.xh.correctcenter.ui.CorrectSearchActivity"), null);
                        return;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                SearchClassRoomActivity.launcher(this, SearchClassRoomActivity.class, null);
            } else if (viewId == R.id.ivPersonalCenter) {
                PersonalCenterActivityNew.launcher(this, PersonalCenterActivityNew.class, null);
                // Drawer items close the drawer without animation after launching, so it is
                // already shut when the user returns. The menu button, by contrast, opens it with
                // animation.
                mDrawerLayout.closeDrawer(Gravity.LEFT, false);
            } else if (viewId == R.id.ivChoiceStu) {
                ObjectManagementActivity.launcher(this, ObjectManagementActivity.class, null);
                mDrawerLayout.closeDrawer(Gravity.LEFT, false);
            } else if (viewId == R.id.tv_recycle_bin) {
                launcher(this, RecycleListActivity.class, null);
                mDrawerLayout.closeDrawer(Gravity.LEFT, false);
            } else if (viewId == R.id.tv_archive) {
                launcher(this, ArchiveListActivity.class, null);
                mDrawerLayout.closeDrawer(Gravity.LEFT, false);
            } else if (viewId == R.id.iv_menu) {
                mDrawerLayout.openDrawer(Gravity.LEFT, true);
            } else if (viewId == R.id.ivShare) {
                launcher(this, CurriculumCentreActivity.class, null);
            } else if (viewId == R.id.tv_narrator_library) {
                MakerCenterManager.getInstance().launchNarratorLibrary(this);
                mDrawerLayout.closeDrawer(Gravity.LEFT, false);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the title starts the net-speed service. Returning false leaves the long
        // press unconsumed.
        StartServiceHelper.getInstance().startNetSpeedService();
        return false;
    }

    @Override
    protected void netWorkChange(boolean isConnect, int netType) {
        // On reconnect the school-mode and box checks from initBox run again. On disconnect the
        // school-mode data is cleared, so it is not kept while offline.
        if (isConnect) {
            SchoolModelManager.getInstance().checkSchoolMode();
            BoxServer.getInstance().checkBoxStatus(serviceCluster -> onNetworkBoxStatusChecked(serviceCluster));
        } else {
            SchoolModeConfig.clearData();
        }
    }

    /**
     * Logs the box status after a reconnect, in the same way as onInitBoxStatusChecked.
     */
    private static void onNetworkBoxStatusChecked(ServiceCluster serviceCluster) {
        Map<String, ServiceStatus> serviceStatusMap = serviceCluster.getServiceStatusMap();
        if (serviceStatusMap.isEmpty()) {
            HLog.d("TeacherHomePageActivity", "statusMap.isEmpty");
            return;
        }
        for (ServiceStatus serviceStatus : serviceStatusMap.values()) {
            HLog.d("TeacherHomePageActivity", "checkBoxStatus = " + serviceStatus.getServerType() + " : " + serviceStatus.isEnable());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the drawer instantly whenever the activity leaves the foreground.
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    @Override
    public void onMsgEvent(String type, Object value) {
        // The base class handles the event first, and only then are the two home-page event types
        // routed to the presenter.
        super.onMsgEvent(type, value);
        // type must not be null. For this event value must be a ClassRoomDetail, or the cast throws.
        if (type.equals("teacher_enter_classroom_detail")) {
            presenter.checkClassRoomStatus((ClassRoomDetail) value);
        } else if (type.equals("teacher_start_success_recoverclassroom")) {
            presenter.recoveryClassRoom();
        }
    }

    @Override
    public void setNum(String num) {
        topEditView.setChooseNum(num);
    }

    @Override
    public void setEditStatus(boolean isEdit) {
        // Called with true when the list enters edit mode; the bar also hides itself through
        // onCancelClick.
        topEditView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isCheckAll() {
        return topEditView.isCheckAll();
    }

    @Override
    public void onDateChange(String date) {
        // Guards against a date arriving before initView has bound the view.
        if (tvChooseDay != null) {
            tvChooseDay.setText(date);
        }
    }

    @Override
    public void setCheckAll(boolean checked) {
        topEditView.setChecked(checked);
    }

    @Override
    public void showPressBackMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void exitApp() {
        // Finishes only this activity; any other process-wide shutdown is left to the caller.
        finish();
    }

    @Override
    public void callBackHasError(int errCode, String message) {
        HttpCallBackHandleHelper.getInstance().showErrorToast(errCode, message);
    }

    @Override
    public ImageView getIvFilter() {
        return ivFilter;
    }

    @Override
    public TextView getTvTitleFilter() {
        return tvHomeTitle;
    }

    @Override
    public void callBackClassTypeLimit(FilterItem filterItem) {
        // The same class-type filter is passed to each fragment that exists. The calendar one is
        // null unless the day view was ever shown.
        if (this.allClassFragment != null) {
            this.allClassFragment.setClassTypeLimit(filterItem);
        }
        if (this.calendarFragment != null) {
            this.calendarFragment.setClassTypeLimit(filterItem);
        }
    }

    @Override
    public void callBackFilterLimit(FilterItem filterItem) {
        if (this.allClassFragment != null) {
            this.allClassFragment.setFilterLimit(filterItem);
        }
        if (this.calendarFragment != null) {
            this.calendarFragment.setClassNameLimit(filterItem);
        }
        // The correct-center fragment is added by class name and not kept in a field, so it
        // receives the filter as a message instead of a direct call.
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
            ContextMessage.sendMsg("action_correct_class_filter", filterItem);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only the down position is kept, and the event is always passed on.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen-absolute, and the point is static, so every instance
            // shares the latest value.
            point.x = (int) motionEvent.getRawX();
            point.y = (int) motionEvent.getRawY();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key handling is delegated entirely to the presenter; its return value decides whether
        // the key is consumed.
        return presenter.onKeyDownBack(keyCode, keyEvent);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in reverse of setup: the receiver is unregistered, then the presenter,
        // exit assist and volume helper are released. The file-check manager is cleared only after
        // super.onDestroy().
        if (mExitOrLoginReceiver != null) {
            unregisterReceiver(mExitOrLoginReceiver);
        }
        presenter.onDestroy();
        if (this.mPowerExitAssist != null) {
            this.mPowerExitAssist.clearAll();
        }
        VolumeChangeManagerHelper.getInstance(this).clean();
        super.onDestroy();
        FileCheckManager.getInstance().clearAll();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public boolean isSupportDayView() {
        // Controls both the selector visibility in initView and the branch in checkFragment.
        // Returning false here keeps the full list as the only view.
        return false;
    }

    @Override
    public boolean nativeStatusBarIsDark() {
        // Returning false reports that the native status bar is not dark.
        return false;
    }
}
