/*
 * Sends the batch actions on selected classrooms and folders to the server and reports each
 * outcome back to the presenter it was built with. Delete and archive share one request builder
 * and differ only in path and in which success callback they fire. Copy posts the same two id
 * lists and reports the server's target id. Every request sends classroom ids and folder ids as
 * separate comma-joined lists taken from the keys of the two maps. The caller's combined id string
 * is passed through unchanged to the callbacks.
 */
package com.xh.smartclasstch.homepage.model.impl;

import android.text.TextUtils;

import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.homepage.presenter.IClassListPresenter;
import com.xh.smartclasstch.http.TeaResBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课堂批量删除、复制、归档
 */
public class ClassListModel {
    private final IClassListPresenter presenter;

    public ClassListModel(IClassListPresenter presenter) {
        this.presenter = presenter;
    }

    public void deleteClassRoom(String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem) {
        batch("/api/v1/classroom/delete", true, ids, item, folderItem);
    }

    public void archiveClass(String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem) {
        batch("/api/v1/classroom/archive", false, ids, item, folderItem);
    }

    public void copy(String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem) {
        // HashMap key order is unspecified, so the joined id order is arbitrary. An empty map
        // yields an empty string for that parameter.
        TeaResBean.request(HttpRequest.RequestMethod.POST, "/api/v1/classroom/copy", TeaResBean.params("classroomIds", TextUtils.join(",", item.keySet()),
                "folderIds", TextUtils.join(",", folderItem.keySet())), (bean, code, msg) -> {
            if (bean == null) {
                presenter.callBackHasError(code, msg);
                return;
            }
            BatchResult result = bean.getData(BatchResult.class);
            // A response with no data still counts as success, and the target id becomes "".
            presenter.copySuccessCallBack(result == null ? "" : result.targetId, ids, item);
        });
    }

    /**
     * isDelete only selects the success callback. The request body for delete and archive is built
     * identically.
     */
    private void batch(String path, boolean isDelete, String ids, HashMap<String, ClassRoomDetail> item, HashMap<String, ClassRoomDetail> folderItem) {
        String classIds = TextUtils.join(",", item.keySet());
        String folderIds = TextUtils.join(",", folderItem.keySet());
        TeaResBean.request(HttpRequest.RequestMethod.POST, path, TeaResBean.params("classroomIds", classIds, "folderIds", folderIds), (bean, code, msg) -> {
            if (bean == null) {
                presenter.callBackHasError(code, msg);
                return;
            }
            BatchResult result = bean.getData(BatchResult.class);
            // A missing payload is replaced by an empty result whose fail lists are empty, so the
            // caller treats every selected id as done.
            if (result == null) {
                result = new BatchResult();
            }
            if (isDelete) {
                presenter.callBackDeleteSuccess(ids, classIds, folderIds, item, result.failIds, result.failFolderIds, msg);
            } else {
                presenter.callBackArchiveSuccess(ids, classIds, folderIds, item, result.failIds, result.failFolderIds, msg);
            }
        });
    }

    /** 服务端返回的失败 id 和复制后的目标 id */
    static class BatchResult {
        ArrayList<String> failIds = new ArrayList<>();
        ArrayList<String> failFolderIds = new ArrayList<>();
        String targetId;
    }
}
