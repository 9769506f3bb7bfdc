/*
 * Plays back a classroom's recorded items. getRecordList fetches the list for the current teacher
 * or student, stores it with recordIndex reset to 0, and forwards the result to OnGetRecordHelper
 * listeners. Items of type 1 open as MP4 from their media URL. Other items are downloaded, or
 * reused from the download folder, and open in CwpPreviewActivity. recordIndex marks the current
 * item, and both playNextRecord variants read the item at recordIndex + 1. A download shows a
 * progress dialog, writes to a shared temp file and then renames it, and cancelDownload can abort
 * it. A student's replay duration can also be uploaded.
 */
package com.xh.recordscreen;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseDownload;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.recordscreen.data.bean.RecordResponse;
import com.xh.recordscreen.ui.activity.CwpPreviewActivity;
import com.xh.recordscreen.ui.activity.RecordPlayMp4Activity;
import com.xh.recordscreen.viewmodel.task.GetRecordListTask;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

import frame.toast.UnifiedToast;
import frame.utils.FileUtil;
import frame.utils.ListUtil;
import frame.utils.MLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 管理器
 *
 */
public class ScreenRecordPlayManager {

    private static final String TAG = "RecordPlayManager";

    public static final String TEMP_FILE_NAME = "record_temp_file";

    /**
     * Holds the listeners that doGetRecord notifies with list results.
     */
    private OnGetRecordHelper mGetRecordHelper = new OnGetRecordHelper();
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    /**
     * Position in responseList of the current item; set by startPlayMp4, by download callbacks and
     * by a matching playNextRecord(int).
     */
    private int recordIndex;
    /**
     * null from the start of getRecordList until its callback stores the new list.
     */
    private List<RecordResponse> responseList;

    private ScreenRecordPlayManager() {
    }

    /**
     * The nested holder class is initialized on the first call, so the single instance is created
     * lazily and exactly once by class initialization.
     */
    public static ScreenRecordPlayManager getInstance() {
        return RecordPlayViewModelInstance.INSTANCE;
    }

    private static class RecordPlayViewModelInstance {
        private static final ScreenRecordPlayManager INSTANCE = new ScreenRecordPlayManager();
    }

    public void init() {

    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    /**
     * With recordIndex 2, this looks at item 3. Type 1 plays at once and runs run immediately; any
     * other type runs it only after its file is ready, so a failed download never calls run. With
     * no next item, nothing happens.
     */
    public void playNextRecord(Runnable run) {
        MLog.d(PARENT_TAG, TAG, "playNextRecord: ");
        int index = recordIndex + 1;
        RecordResponse recordResponse = ListUtil.getListObject(responseList, index);
        if (recordResponse != null) {
            if (recordResponse.getType() == 1) {//录屏
                startPlayMp4(recordResponse, index);
                run.run();
            } else {//课件
                startPlayCwp(recordResponse, (path, resultIndex) -> {
                    recordIndex = resultIndex;
                    CwpPreviewActivity.play(path);
                    run.run();
                });
            }
        }
    }

    /**
     * 播放下一个课件
     *
     * @param type 课件类型
     * @return 下一个课件；课件列表不存在、没有下一个课件或类型不符时返回 null
     */
    public RecordResponse playNextRecord(int type) {
        // The toast shows whenever a next item exists, even if its type does not match.
        // recordIndex advances only on a match, e.g. index 2 and a next item of the given type
        // gives index 3.
        int index = recordIndex + 1;
        RecordResponse recordResponse = ListUtil.getListObject(responseList, index);
        if (recordResponse != null) {
            UnifiedToast.showMsg("即将播放下一个课件");
            if (type == recordResponse.getType()) {
                recordIndex = index;
                return recordResponse;
            }
        }
        return null;
    }

    /**
     * 拉取课件列表
     */
    public void getRecordList() {
        //初始化 index
        recordIndex = 0;
        // The list is cleared before the request, so lookups made while it is pending find no list
        // rather than the previous one.
        responseList = null;
        // Teacher clients take the ids from ClassRoomConfig; all other clients take them from
        // StudentClassRoomConfig.
        String userId = RoleJudgmentHelper.getInstance().isTeacherClient() ? ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = RoleJudgmentHelper.getInstance().isTeacherClient() ? ClassRoomConfig.getInstance().getClassRoomId() : StudentClassRoomConfig.getInstance().getClassRoomId();
        GetRecordListTask.getRecordList(userId, classRoomId, (isSuccess, msg, responseList) -> {
            // The index is reset again when the result arrives, and the list is stored as the task
            // passes it, whether or not the request succeeded.
            recordIndex = 0;
            this.responseList = responseList;
            doGetRecord(isSuccess, msg, responseList);
        });
    }

    public void reportStuPreviewTime(String batchNo, long duration, OnUploadPreviewTimerListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("batchNo", batchNo);
        params.put("bizType", 1);
        params.put("classroomId", StudentClassRoomConfig.getInstance().getClassRoomId());//课堂id
        params.put("playDuration", duration);//播放时长
        params.put("studentId", StudentClassRoomConfig.getInstance().getStudentId());//学生id
        // Posts the duration to the statistics endpoint with bizType 1; listener gets true only
        // for response code 200, and false on failure.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, "/interact/api/v1/statistics/video/play_stat", params, true, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean baseResponse) {
                HLog.d(TAG, "上传学生查看回放时长结果： " + baseResponse.toString());
                listener.onResult(baseResponse.getCode() == 200);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "上传学生查看回放时长失败： code: " + code + " msg: " + msg);
                listener.onResult(false);
            }
        });
    }


    /**
     * 播放录屏
     *
     * @param response {@link RecordResponse}
     */
    public void startPlayMp4(RecordResponse response, int index) {
        // recordIndex takes the caller's index as given; the player starts from the current
        // foreground activity.
        recordIndex = index;
        RecordPlayMp4Activity.play(AppManager.getAppManager().currentActivity(), response.getMediaUrl());
    }

    /**
     * 播放课件
     */
    public void startPlayCwp(RecordResponse response, OnDownloadListener listener) {
        // A null listener is replaced by the default, which records the index and opens the
        // preview.
        if (listener == null) {//默认行为
            listener = (path, resultIndex) -> {
                recordIndex = resultIndex;
                CwpPreviewActivity.play(path);
            };
        }
        // The index passed on is the item's position found in responseList by
        // ListUtil.getIndexObject.
        downloadResource(response.getMediaUrl(), ListUtil.getIndexObject(responseList, response), listener);
    }


    /**
     * Taken from CommonDialogHelper when a download starts; cancelDownload checks whether it is
     * showing to decide if a download is active.
     */
    private CustomDialog progressDialog;
    private XHDownloadOkHttpProxy mDownloadOkHttpProxy;

    /**
     * Returns true only while the progress dialog is showing, after hiding it and cancelling the
     * proxy; otherwise it does nothing and returns false.
     */
    public boolean cancelDownload() {
        MLog.d(PARENT_TAG, TAG, "cancelDownload: 取消下载！");
        if (progressDialog != null && progressDialog.isShowing()) {
            CommonDialogHelper.getInstance().hideProgress();
            if (mDownloadOkHttpProxy != null) {
                mDownloadOkHttpProxy.cancel();
            }
            mDownloadOkHttpProxy = null;
            return true;
        }
        return false;
    }

    /**
     * 下载资源
     *
     * @param path             下载地址
     * @param index            课件在列表中的位置
     * @param downloadListener 下载监听
     */
    public void downloadResource(String path, int index, OnDownloadListener downloadListener) {
        // An empty path does nothing, and no callback is made.
        if (TextUtils.isEmpty(path)) return;
        String fileName = FileUtil.getFileNameWithExtension(path);

        String realPath = FilePathUtil.getDownLoadPath() + fileName;
        MLog.d(PARENT_TAG, TAG, "downloadResource: path: " + realPath);
        // If the file is already on disk, the listener is called at once, with no dialog and no
        // download.
        if (new File(realPath).exists()) {
            downloadListener.onResult(realPath, index);
            return;
        }

        CommonDialogHelper.getInstance().showProgress(false);
        progressDialog = CommonDialogHelper.getInstance().getDialog();

        // Every download writes to the same fixed temp name, and the file appears under realPath
        // only after the rename.
        HttpBaseDownload.download(path, FilePathUtil.getDownLoadPath() + TEMP_FILE_NAME, true, new HttpBaseDownload.BaseDownloadCallBack() {
            @Override
            public void beforeStart(int fileTotalLength, XHDownloadOkHttpProxy mXHDownloadOkHttpProxy) {
                super.beforeStart(fileTotalLength, mXHDownloadOkHttpProxy);
                // Kept so that cancelDownload can cancel this transfer.
                mDownloadOkHttpProxy = mXHDownloadOkHttpProxy;
            }

            @Override
            public void onSuccess(String savePath) {
                CommonDialogHelper.getInstance().hideProgress();
                boolean rename = FileUtil.renameFile(savePath, realPath);
                MLog.d(PARENT_TAG, TAG, "onSuccess: savePath: " + savePath + " path: " + realPath + " rename.isSuccess: " + rename);
                mDownloadOkHttpProxy = null;
                // If the rename fails, the listener is not called; the dialog has already been
                // hidden.
                if (rename) {
                    downloadListener.onResult(realPath, index);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorResponse) {
                CommonDialogHelper.getInstance().hideProgress();
                mDownloadOkHttpProxy = null;
                MLog.e(PARENT_TAG, TAG, "onFailed: code: " + errorCode + " msg: " + errorResponse);
            }
        });
    }

    /**
     * 分发课件列表的获取结果
     *
     * @param isSuccess    是否成功
     * @param msg          结果信息
     * @param responseList 课件列表
     */
    public void doGetRecord(boolean isSuccess, String msg, List<RecordResponse> responseList) {
        mGetRecordHelper.doGetRecord(isSuccess, msg, responseList);
    }

    public void addGetRecordListener(OnGetRecordHelper.OnGetRecordListener listener) {
        mGetRecordHelper.addGetRecordListener(listener);
    }

    public void removeGetRecordListener(OnGetRecordHelper.OnGetRecordListener listener) {
        mGetRecordHelper.removeGetRecordListener(listener);
    }

    public interface OnUploadPreviewTimerListener {
        void onResult(boolean isSuccess);
    }

    public interface OnDownloadListener {
        void onResult(String path, int index);
    }

}
