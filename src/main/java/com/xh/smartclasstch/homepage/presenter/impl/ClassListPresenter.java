/*
 * Loads a paged class-room list and carries out delete, copy, archive and create-class checks for
 * the list screen. Filter fields (name, class type, package, date, request type) are set through
 * the setters, and getList reads them to build a ClassListRequestBean. A GetClassListTask sends
 * that request, and its callback updates the paging state (offset, last, isLoadMore) before
 * passing rows to the view. Delete, copy and archive go through ClassListModel, which reports back
 * through the callBack methods; those methods broadcast a ContextMessage and then update the view.
 */
package com.xh.smartclasstch.homepage.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.business_module.control.ControlManager;
import com.xh.business_module.control.bean.CourseInfoDataBean;
import com.xh.business_module.control.listener.IResultObserver;
import com.xh.commbean.MovePackageNotifyBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.requestbean.ClassListRequestBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.responsebean.FilterItem;
import com.xh.smartclasstch.homepage.CalendarLimitConfig;
import com.xh.smartclasstch.homepage.model.impl.ClassListModel;
import com.xh.smartclasstch.homepage.presenter.IClassListPresenter;
import com.xh.smartclasstch.homepage.task.GetClassListTask;
import com.xh.smartclasstch.homepage.ui.IClassListView;
import com.xh.smartclasstch.homepage.ui.impl.ClassListFragment;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.LocalDate;

public class ClassListPresenter extends XhBasePresenter<IClassListView> implements IClassListPresenter {

    private final IClassListView classListView;
    private final ClassListModel classListModel;
    /**
     * True once the server reports that the next page index has reached the page count;
     * canLoadMore returns its negation.
     */
    private boolean last;
    private static final int PAGE_SIZE = 20;
    private GetClassListTask getClassListTask;
    private ClassListFragment.FragmentType requestListType;
    protected String packageId;
    private LocalDate localDate;
    private ArrayList<FilterItem> filterItems = new ArrayList<>();
    private String filters = "";
    /**
     * Several view calls pass the flag defaultClassTypePosition == 2, and isPreSet returns the
     * same flag; nothing in this class assigns it after initialisation.
     */
    private int defaultClassTypePosition = 0;
    private FilterItem packageFilterItem;
    private FilterItem mClassNameFilter;
    /**
     * Starts with the first class-type item so that getList and isSameLimit have a type to read
     * before any setter runs.
     */
    private FilterItem mClassTypeFilterItem = FilterItemsAbilitiesHelper.getInstance().getClassTypeFilterItems().get(0);
    /**
     * Set while a load-more request is running so that scroll or retry triggers don't start a
     * second request; both task callbacks clear it.
     */
    private boolean isLoadMore = false;
    /**
     * Page index of the next request, multiplied by PAGE_SIZE to get the start row; a refresh
     * resets it to 0 and every successful response sets it to the returned pageIndex + 1.
     */
    private int offset = 1;

    public ClassListPresenter(final IClassListView classListView) {
        this.classListView = classListView;
        this.classListModel = new ClassListModel(this);
        // 读取保存的封包筛选位置，不同应用默认值不同
        Integer position;
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() || RoleJudgmentHelper.getInstance().isLianYunKeApp() || RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
            position = XHSPUtil.get("tea_package_order_position", 2);
        } else {
            position = XHSPUtil.get("tea_package_order_position", 1);
        }
        packageFilterItem = FilterItemsAbilitiesHelper.getInstance().getPackageFilterItems().get(position);
        ArrayList<FilterItem> classNameFilterItems = FilterItemsAbilitiesHelper.getInstance().getFilterItems();
        // When no class-name filter items exist, mClassNameFilter stays null and getList sends an
        // empty filters string.
        if (!Utils.isListEmpty(classNameFilterItems)) {
            mClassNameFilter = classNameFilterItems.get(0);
        }
    }

    @Override
    public void doHandleRollingBottom(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        // Loads the next page only when the list has scrolled to the bottom, more pages remain,
        // and no load-more is already running.
        boolean slideToBottom = RecycleViewCheckUnits.isSlideToBottom(recyclerView);
        if (canLoadMore() && slideToBottom && !isLoadMore) {
            getList(false, false);
        }
    }

    /**
     * Same guard as doHandleRollingBottom without the scroll check, for retrying a page load from
     * code.
     */
    public void tryGetMoreData() {
        if (canLoadMore() && !isLoadMore) {
            getList(false, false);
        }
    }

    @Override
    public void getList(boolean isRefresh, boolean allNeedRequest) {
        ZhLog.logNoToSave("获取课堂列表");
        // Course info is fetched only on a full refresh, not on a plain pull-to-refresh or a
        // load-more.
        if (isRefresh && allNeedRequest) {
            getCourseInfo();
        }
        // 页码计算
        if (isRefresh) {
            offset = 0;
        } else {
            if (mView != null) {
                // isLoadMore is set only while a view is attached, since the callbacks return
                // early when the view is gone.
                isLoadMore = true;
            }
        }
        // filterItems is rebuilt on every call, so it never holds more than the one class-name
        // filter when it is serialized to JSON.
        filterItems.clear();
        if (mClassNameFilter != null) {
            filterItems.add(mClassNameFilter);
            filters = GsonUtil.toJsonStr(filterItems);
        } else {
            this.filters = "";
        }
        int type = 0;
        if (mClassTypeFilterItem != null) {
            type = mClassTypeFilterItem.getType();
        }
        long startTime = 0;
        long endTime = 0;
        // Limits the query to one calendar day: from the start of localDate to the start of the
        // next day, both in epoch milliseconds; with no date both stay 0.
        if (localDate != null) {
            startTime = localDate.toDate().getTime();
            endTime = localDate.plusDays(1).toDate().getTime();
        }
        // Clears the callback of any earlier task before the new task replaces it.
        if (getClassListTask != null) {
            getClassListTask.clearTaskCallBack();
        }
        getClassListTask = new GetClassListTask();
        // Start row is offset * PAGE_SIZE; for example, with offset 2 the request asks for rows 40
        // to 59.
        ClassListRequestBean classListRequestBean = new ClassListRequestBean(offset * PAGE_SIZE, PAGE_SIZE,
                type, endTime, startTime, packageFilterItem.getType(), packageId, filters);
        // The DAY fragment type asks for calendar results; every other type, including null, asks
        // for the full list.
        if (requestListType == ClassListFragment.FragmentType.DAY) {
            classListRequestBean.setRequestTypeCalendar();
        } else {
            classListRequestBean.setRequestTypeAll();
        }
        getClassListTask.getClassList(classListRequestBean, new GetClassListTask.OnTaskCallBackListener() {
            @Override
            public void callBackClassRoomList(boolean isRefresh, ClassRoomListResponseBean.ClassListResponseBean classListResponseBean) {
                isLoadMore = false;
                if (mViewIsNull()) {
                    return;
                }
                if (classListResponseBean != null) {
                    ArrayList<ClassRoomDetail> pages = classListResponseBean.getPage();
                    // Example: pageIndex 0 with pageCount 3 gives offset 1 and last false, so the
                    // next load-more starts at row 20; pageIndex 2 gives offset 3 and last becomes
                    // true.
                    offset = classListResponseBean.getPageIndex() + 1;
                    int classroomConsumeStatus = classListResponseBean.getClassroomConsumeStatus();
                    if (pages == null) {
                        pages = new ArrayList<>();
                    }
                    classListView.updateClassRoomListToAdapter(isRefresh, pages, defaultClassTypePosition == 2, classroomConsumeStatus);
                    // 下一页页码达到总页数，说明没有更多数据了
                    last = offset >= classListResponseBean.getPageCount();
                } else {
                    // A null response body is treated as the end of the list, and the view gets an
                    // empty page with status -1.
                    last = true;
                    classListView.updateClassRoomListToAdapter(isRefresh, new ArrayList<ClassRoomDetail>(), defaultClassTypePosition == 2, -1);
                }
            }

            @Override
            public void callBackHasError(boolean isRefresh, int errCode, String message) {
                isLoadMore = false;
                if (mViewIsNull()) {
                    return;
                }
                // Shows the server message, then lets the view undo its refresh or load-more
                // state.
                ToastUtils.showShort(message);
                classListView.callBackListError(isRefresh);
            }
        });
    }

    public void getCourseInfo() {
        // Only the isLianYunKeApp role asks for course info; for other roles this method does
        // nothing.
        if (RoleJudgmentHelper.getInstance().isLianYunKeApp()) {
            ControlManager.getInstance().getCourseInfo(new IResultObserver() {
                @Override
                public void onSuccess(Object o) {
                    if (o == null) {
                        return;
                    }
                    if (o instanceof CourseInfoDataBean) {
                        if (mViewIsNull()) {
                            return;
                        }
                        classListView.callBackCourseInfo((CourseInfoDataBean) o, defaultClassTypePosition == 2);
                    }
                }

                @Override
                public void onFailed(int errCode, String message) {
                    HLog.i("getCourseInfo", errCode + "," + message);
                }
            });
        }
    }

    @Override
    public void callBackHasError(int errCode, String message) {
        classListView.hideProgress();
        classListView.callBackHasError(errCode, message);
    }

    private boolean canLoadMore() {
        return !last;
    }

    public boolean mViewIsNull() {
        return mView == null;
    }

    @Override
    public void checkAndGoCreatePage() {
        if (RoleJudgmentHelper.getInstance().isLianYunKeApp()) {
            // isCheckCourse blocks repeated taps while a check is running; both callbacks reset it
            // and hide the progress dialog.
            if (isCheckCourse) {
                Log.d("checkAndGoCreatePage", "checkAndGoCreatePage: 正在检测是否能创建课堂");
                return;
            }
            isCheckCourse = true;
            CommonDialogHelper.getInstance().showProgress(true);
            ControlManager.getInstance().getCourseInfo(new IResultObserver() {
                @Override
                public void onSuccess(Object o) {
                    CommonDialogHelper.getInstance().hideProgress();
                    isCheckCourse = false;
                    if (o == null) {
                        return;
                    }
                    if (o instanceof CourseInfoDataBean) {
                        CourseInfoDataBean courseInfoDataBean = (CourseInfoDataBean) o;
                        int remain = courseInfoDataBean.getClassroomRemain();
                        if (remain <= 0) {
                            ToastUtils.showLong("可创建课堂数为0，请联系示例老师");
                        } else {
                            launchCreateCourse(courseInfoDataBean);
                        }
                    }
                }

                @Override
                public void onFailed(int errCode, String message) {
                    CommonDialogHelper.getInstance().hideProgress();
                    isCheckCourse = false;
                    ToastUtils.showLong(message);
                }
            });
        } else {
            launchCreateCourse(null);
        }
    }

    private boolean isCheckCourse = false;

    private void launchCreateCourse(CourseInfoDataBean courseInfoDataBean) {
        if (mViewIsNull()) {
            return;
        }
        classListView.launchCreatePage(courseInfoDataBean);
    }

    /**
     * 删除课堂
     */
    @Override
    public void deleteClassRoom(String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem) {
        classListView.showProgress();
        classListModel.deleteClassRoom(ids, item, folderItem);
    }

    @Override
    public void callBackDeleteSuccess(String ids, String succIdsForPackage, String succIdsForFolder, HashMap<String, ClassRoomDetail> item, ArrayList<String> failIds, ArrayList<String> failFolderIds, String msg) {
        if (mViewIsNull()) {
            return;
        }
        String successIds = getSuccessId(succIdsForPackage, failIds);
        String successFolderIds = getSuccessId(succIdsForFolder, failFolderIds);
        HashMap<String, ClassRoomDetail> successItems = new HashMap<>(item);
        removeFailedMap(successItems, failIds);
        MovePackageNotifyBean bean = new MovePackageNotifyBean(successIds, ids, "", successItems);
        bean.setFolderIds(successFolderIds);
        ContextMessage.sendMsg("delete_classroom_success", bean);
        classListView.hideProgress();
        classListView.callBackDeleteSuccess(ids, failIds, failFolderIds, msg);
    }

    /**
     * Removes the entries for failed ids from the given map in place; callers pass a copy so that
     * the caller's map stays unchanged.
     */
    private void removeFailedMap(HashMap<String, ClassRoomDetail> item, ArrayList<String> failIds) {
        if (!Utils.isListEmpty(failIds)) {
            for (String temp : failIds) {
                item.remove(temp);
            }
        }
    }

    /**
     * 将成功的Ids组合
     */
    private String getSuccessId(String src, ArrayList<String> failedId) {
        if (Utils.isListEmpty(failedId)) {
            return src;
        }
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String[] srcArr;
        if (src.contains(",")) {
            srcArr = src.split(",");
        } else {
            srcArr = new String[]{src};
        }
        StringBuilder stringBuilder = new StringBuilder();
        int totalIndex = srcArr.length;
        for (int i = 0; i < totalIndex; ++i) {
            String curr = srcArr[i];
            if (!failedId.contains(curr)) {
                stringBuilder.append(curr).append(",");
            }
        }
        String ret = stringBuilder.toString();
        // Drops the trailing comma added after the last kept id.
        if (!TextUtils.isEmpty(ret)) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * 复制
     */
    @Override
    public void copy(String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem) {
        classListView.showProgress();
        classListModel.copy(ids, item, folderItem);
    }

    @Override
    public void copySuccessCallBack(String targetId, String selectedIds, HashMap<String, ClassRoomDetail> item) {
        if (mViewIsNull()) {
            return;
        }
        // Sends the selected ids and the target id together with the copied items.
        ContextMessage.sendMsg("copy_classroom_success", new MovePackageNotifyBean(selectedIds, targetId, "", item));
        classListView.hideProgress();
        classListView.copySuccessCallBack(targetId);
    }

    /**
     * 归档
     */
    @Override
    public void archiveClass(String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem) {
        classListView.showProgress();
        classListModel.archiveClass(ids, item, folderItem);
    }

    @Override
    public void callBackArchiveSuccess(String ids, String succIdsForPackage, String succIdsForFolder, HashMap<String, ClassRoomDetail> item, ArrayList<String> failIds, ArrayList<String> failFolderIds, String msg) {
        if (mViewIsNull()) {
            return;
        }
        String successIds = getSuccessId(succIdsForPackage, failIds);
        String successFolderIds = getSuccessId(succIdsForFolder, failFolderIds);
        HashMap<String, ClassRoomDetail> successItems = new HashMap<>(item);
        removeFailedMap(successItems, failIds);
        MovePackageNotifyBean bean = new MovePackageNotifyBean(successIds, ids, "", successItems);
        bean.setFolderIds(successFolderIds);
        ContextMessage.sendMsg("archive_classroom_success", bean);
        classListView.hideProgress();
        classListView.callBackArchiveSuccess(ids, failIds, failFolderIds, msg);
    }

    @Override
    public void setClassTypeLimit(FilterItem filterItem) {
        mClassTypeFilterItem = filterItem;
    }

    @Override
    public void setFilterLimit(FilterItem filterItem) {
        this.mClassNameFilter = filterItem;
    }

    @Override
    public void setPackageFilter(FilterItem packageFilterItem) {
        this.packageFilterItem = packageFilterItem;
    }

    @Override
    public void setCalendarDate(LocalDate localDate) {
        this.localDate = localDate;
    }

    @Override
    public void setRequestType(ClassListFragment.FragmentType fragmentType, String packageId) {
        this.requestListType = fragmentType;
        this.packageId = packageId;
    }

    @Override
    public boolean isPreSet() {
        return defaultClassTypePosition == 2;
    }

    @Override
    public LocalDate getLocalDate() {
        return localDate;
    }

    @Override
    public boolean isSameLimit() {
        CalendarLimitConfig calendarLimitConfig = CalendarLimitConfig.getInstance();
        boolean isSame = false;
        FilterItem classNameFilterItem = calendarLimitConfig.getClassNameFilterItem();
        if (classNameFilterItem != null && mClassNameFilter != null) {
            isSame = classNameFilterItem.getCode() == mClassNameFilter.getCode();
            if (!isSame) {
                setFilterLimit(classNameFilterItem);
            }
        } else if (classNameFilterItem != null) {
            setFilterLimit(classNameFilterItem);
        }
        FilterItem classTypeFilterItem = calendarLimitConfig.getClassTypeFilterItem();
        // A type mismatch adopts the config's class type and forces the result to false whatever
        // the name check gave.
        if (classTypeFilterItem.getCode() != mClassTypeFilterItem.getCode()) {
            setClassTypeLimit(classTypeFilterItem);
            isSame = false;
        }
        return isSame;
    }
}
