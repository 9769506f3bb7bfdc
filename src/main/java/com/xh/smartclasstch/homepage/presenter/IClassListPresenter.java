/*
 * Contract for the class-list presenter. It covers paging and refresh, filter and date setup, the
 * create-page check, and batch delete, copy and archive. The callBack methods and
 * copySuccessCallBack are the entry points ClassListModel calls when a server reply arrives. Their
 * fail id lists name the classrooms and folders the server did not process. The succIds strings
 * are the comma-joined ids that were sent.
 */
package com.xh.smartclasstch.homepage.presenter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.FilterItem;
import com.xh.smartclasstch.homepage.ui.impl.ClassListFragment;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;

public interface IClassListPresenter {
    void doHandleRollingBottom(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout);

    void getList(boolean isRefresh, boolean allNeedRequest);

    /**
     * Called by ClassListModel whenever a batch request comes back without a response bean.
     */
    void callBackHasError(int errCode, String message);

    void checkAndGoCreatePage();

    void deleteClassRoom(String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem);

    void callBackDeleteSuccess(String ids, String succIdsForPackage, String succIdsForFolder, HashMap<String, ClassRoomDetail> item, ArrayList<String> failIds, ArrayList<String> failFolderIds, String msg);

    void copy(String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem);

    /**
     * targetId is "" when the server returned no data.
     */
    void copySuccessCallBack(String targetId, String selectedIds, HashMap<String, ClassRoomDetail> item);

    void archiveClass(String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem);

    void callBackArchiveSuccess(String ids, String succIdsForPackage, String succIdsForFolder, HashMap<String, ClassRoomDetail> item, ArrayList<String> failIds, ArrayList<String> failFolderIds, String msg);

    void setClassTypeLimit(FilterItem filterItem);

    void setFilterLimit(FilterItem filterItem);

    void setPackageFilter(FilterItem packageFilterItem);

    void setCalendarDate(LocalDate localDate);

    void setRequestType(ClassListFragment.FragmentType fragmentType, String packageId);

    boolean isPreSet();

    LocalDate getLocalDate();

    boolean isSameLimit();
}
