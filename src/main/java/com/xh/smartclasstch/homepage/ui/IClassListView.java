/*
 * View side of the class list, implemented by ClassListFragment. It takes page results (replace on
 * refresh, append otherwise), list errors, remaining-classroom info and progress toggling. It also
 * receives batch delete, copy and archive outcomes, where failed ids name the rows to keep.
 */
package com.xh.smartclasstch.homepage.ui;

import com.xh.business_module.control.bean.CourseInfoDataBean;
import com.xh.responsebean.ClassRoomDetail;

import java.util.ArrayList;

public interface IClassListView {
    void updateClassRoomListToAdapter(boolean isRefresh, ArrayList<ClassRoomDetail> pages, boolean isPreSet, int classroomConsumeStatus);

    void callBackListError(boolean isRefresh);

    void callBackCourseInfo(CourseInfoDataBean info, boolean isPreSet);

    void showProgress();

    void hideProgress();

    void callBackHasError(int errCode, String message);

    void launchCreatePage(CourseInfoDataBean info);

    void callBackDeleteSuccess(String ids, ArrayList<String> failIds, ArrayList<String> failFolderIds, String msg);

    void copySuccessCallBack(String targetId);

    void callBackArchiveSuccess(String ids, ArrayList<String> failIds, ArrayList<String> failFolderIds, String msg);
}
