/*
 * Drives the teacher home page. It re-enters or checks a classroom through the server, pops filter
 * menus under the view's anchors, and handles double-back-to-exit. Both network paths end in
 * enterClassRoom, which fills the shared ClassRoomConfig and the class state before launching the
 * classroom desktop. The back-key timestamp is the only mutable state held here.
 */
package com.xh.smartclasstch.homepage.presenter.impl;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.desktop.ui.impl.MainDeskTopActivity;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.FilterItem;
import com.xh.smartclasstch.homepage.ui.ITeacherHomePage;
import com.xh.smartclasstch.http.TeaResBean;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class TeacherHomePagePresenter extends XhBasePresenter<ITeacherHomePage> {
    // 两次返回键的最大间隔
    private static final long EXIT_INTERVAL = 2000;
    private final ITeacherHomePage view;
    /**
     * Starting one interval in the past keeps the first press from exiting. elapsedRealtime is at
     * least 0, so with now = 500 the difference is 2500, which is not below 2000, and only the
     * hint shows.
     */
    private long lastBackTime = -EXIT_INTERVAL;

    public TeacherHomePagePresenter(ITeacherHomePage view) {
        this.view = view;
    }

    /**
     * 有未结束的课堂时重新进入其桌面
     */
    public void recoveryClassRoom() {
        TeaResBean.request(HttpRequest.RequestMethod.GET, "/api/v1/classroom/recovery", null, (bean, code, msg) -> {
            // Replies that arrive after the view has detached are dropped.
            if (mView == null) {
                return;
            }
            ClassRoomDetail detail = bean == null ? null : bean.getData(ClassRoomDetail.class);
            // A missing bean is an error. A bean without classroom data means nothing to recover,
            // so it stays silent.
            if (bean == null) {
                view.callBackHasError(code, msg);
            } else if (detail != null) {
                enterClassRoom(detail);
            }
        });
    }

    /**
     * 先向服务端确认课堂可以进入，再打开课堂桌面
     */
    public void checkClassRoomStatus(ClassRoomDetail detail) {
        TeaResBean.request(HttpRequest.RequestMethod.POST, "/api/v1/classroom/status", detail, (bean, code, msg) -> {
            if (mView == null) {
                return;
            }
            ClassRoomDetail checked = bean == null ? null : bean.getData(ClassRoomDetail.class);
            // Unlike recovery, a reply without classroom data is also shown as an error, because
            // the user asked to enter.
            if (checked == null) {
                view.callBackHasError(code, msg);
            } else {
                enterClassRoom(checked);
            }
        });
    }

    /**
     * The config must be written before launching, so the desktop sees this classroom's id and
     * flags. A class type of 1 marks a formal class. A class not yet in progress starts in the
     * loading state.
     */
    private void enterClassRoom(ClassRoomDetail detail) {
        ClassRoomConfig.getInstance().setClassRoomId(detail.getClassroomId());
        ClassRoomConfig.getInstance().setFormalClass(detail.getClassType() == 1);
        ClassRoomConfig.getInstance().setOldClassRoom(detail.isOldClassRoom());
        UpClassStateHelper.setUpClassState(detail.isInProgress() ? UpClassStateHelper.UpClassState.UP_CLASS : UpClassStateHelper.UpClassState.LOADING_UP_CLASS);
        MainDeskTopActivity.launcher(Utils.getContext(), MainDeskTopActivity.class, null);
    }

    public void showFilterMenu() {
        showMenu(FilterItemsAbilitiesHelper.getInstance().getFilterItems(), view.getIvFilter(), view::callBackFilterLimit);
    }

    public void showTitleFilterMenu() {
        showMenu(FilterItemsAbilitiesHelper.getInstance().getClassTypeFilterItems(), view.getTvTitleFilter(), item -> {
            // The title text is updated before the view is told the new class type.
            view.getTvTitleFilter().setText(item.getName());
            view.callBackClassTypeLimit(item);
        });
    }

    // 在 anchor 下方弹出筛选项
    private void showMenu(List<FilterItem> items, View anchor, OnPickListener listener) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        XhFloatMenu floatMenu = new XhFloatMenu((Activity) view).items(names);
        floatMenu.setOnItemClickListener((v, position) -> listener.onPick(items.get(position)));
        floatMenu.show(new Point(location[0], location[1] + anchor.getHeight()));
    }

    /**
     * 再按一次返回键退出；其他键不处理
     */
    public boolean onKeyDownBack(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        // Two presses less than 2000 ms apart exit. Otherwise the timestamp resets, so presses at
        // 0, 2500 and 3000 show the hint twice and then exit.
        if (now - lastBackTime < EXIT_INTERVAL) {
            view.exitApp();
        } else {
            lastBackTime = now;
            view.showPressBackMsg("再按一次退出应用");
        }
        // Back is always consumed here, whether it exits or only shows the hint.
        return true;
    }

    private interface OnPickListener {
        void onPick(FilterItem item);
    }
}
