/*
 * Plays a courseware file on top of the shared player activity, adding three things: resuming each
 * student's playback position, chaining on to the next record, and reporting watch time. The saved
 * position lives in XHSPUtil under a key built from the classroom id, the student id and the file
 * name. It is read when preparation completes, written on destroy, and zeroed when switching to
 * another file. Five seconds before the end, the next record is looked up once, and on completion
 * either that record is played in place or the manager picks one. Watch time is measured from
 * currentPreViewTime and sent in seconds as a "stu_upload_cwp_preview_time" message, every five
 * minutes and on each pause.
 */
package com.xh.recordscreen.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.cwpplayer.CommonCwpPlayerActivity;
import com.xh.common.base.AppManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.helper.BuryHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.recordscreen.ScreenRecordPlayManager;
import com.xh.recordscreen.data.bean.RecordResponse;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileUtil;

/**
 * 播放页面
 */
public class CwpPreviewActivity extends CommonCwpPlayerActivity {

    private static final String TAG = "CwpPreviewActivity";
    private boolean isShowTip;
    private RecordResponse nextRecordResponse;
    /**
     * With a 60000 ms duration, the lookup fires once progress reaches 55000, because 60000 -
     * 55000 <= 5000.
     */
    public static final int LAST_TIP_TIME = 1000 * 5;//离播放结束剩5秒时显示tip

    /**
     * 上传时长时间间隔
     */
    private final int DELAY_TIME = 5 * 60 * 1000;
    /**
     * 当前预览开始时间点，等于0时暂停不上传
     */
    private long currentPreViewTime = 0;

    /**
     * 更新预览时长
     */
    private Runnable previewTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Restarting the clock here means a later pause reports only the time since this tick
            // and does not count it twice.
            currentPreViewTime = System.currentTimeMillis();
            // A full interval is reported as-is instead of being measured.
            uploadPreviewTime(DELAY_TIME);
            // exitRecordStuPreViewTime nulls the view, so this check stops the rescheduling after
            // destroy.
            if (mPlayerView != null) {
                mPlayerView.postDelayed(this, DELAY_TIME);
            }
        }
    };

    /**
     * Starts the player from whatever activity AppManager reports as current and passes the file
     * under the "path" extra.
     */
    public static void play(String cwpPath) {
        Log.d(TAG, "play: cwpPath: " + cwpPath);
        Intent intent = new Intent(Utils.getContext(), CwpPreviewActivity.class);
        intent.putExtra("path", cwpPath);
        AppManager.getAppManager().currentActivity().startActivity(intent);
    }

    @Override
    public void initCourse(String coursePath) {
        super.initCourse(coursePath);
        // The path kept here is the one resumePlayProgress, cachePlayProgress and
        // clearPlayProgress build their key from.
        cwpPath = coursePath;
        BuryHelper.setClassViewPlaybackBury();
    }

    private String cwpPath;

    @Override
    public int getLayoutResId() {
        return super.getLayoutResId();
    }

    @Override
    public void showUnzipFailed() {
        CommonDialogHelper.getInstance().setMsgContent("课件解压失败!")
                .setFirstButtonText("退出")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        finish();
                    }

                    @Override
                    public void secButtonClick() {
                    }
                }).showSingleDialog(false);
    }

    @Override
    public void onPrepareStart() {
        super.onPrepareStart();
        CommonDialogHelper.getInstance().showProgress();
    }

    @Override
    public void onPrepareComplete() {
        super.onPrepareComplete();
        // Seeks to the saved position before the watch-time clock starts, so time spent preparing
        // is never reported.
        resumePlayProgress();
        startRecordStuPreViewTime();
    }

    @Override
    public void onProgressChange(int progress) {
        super.onProgressChange(progress);
        // isShowTip limits the lookup to once per course; resetCourseData clears it for the next
        // file.
        if (!isShowTip) {
            int duration = mPlayerController.getDuration();
            if (duration != 0 && (duration - progress <= LAST_TIP_TIME)) {
                isShowTip = true;
                RecordResponse recordResponse = ScreenRecordPlayManager.getInstance().playNextRecord(2);
                // A null result leaves nextRecordResponse unset, so onPlayComplete falls back to
                // asking the manager.
                if (recordResponse != null) {
                    nextRecordResponse = recordResponse;
                }
            }
        }
    }

    @Override
    public void onPlayComplete() {
        super.onPlayComplete();
        Log.d(TAG, "onPlayComplete: nextRecordResponse: " + nextRecordResponse);
        if (nextRecordResponse == null) {
            // With nothing prefetched, the manager chooses the next record and is given finish as
            // its callback.
            ScreenRecordPlayManager.getInstance().playNextRecord(this::finish);
        } else {
            // The callback stores the new index and reloads this same activity with the new path
            // instead of opening another one.
            ScreenRecordPlayManager.getInstance().startPlayCwp(nextRecordResponse, (path, index) -> {
                ScreenRecordPlayManager.getInstance().setRecordIndex(index);
                resetCourseData(path);
            });
            // Cleared so that a later completion does not replay the same record.
            nextRecordResponse = null;
        }
    }

    @Override
    public void onUnZipCwpComplete(String cwpPath) {
        super.onUnZipCwpComplete(cwpPath);
    }

    /**
     * 重置course信息,准备播放下一课件
     *
     * @param cwpPath 课件信息
     */
    public void resetCourseData(String cwpPath) {
        HLog.d(TAG, "切换微课播放 path： " + cwpPath);
        if (!TextUtils.isEmpty(cwpPath)) {
            this.cwpPath = cwpPath;
            // This runs after the path is replaced, so it zeroes the new file's saved position,
            // and resumePlayProgress then starts it from 0.
            clearPlayProgress();
            mPlayerController.pausePlayer();
            // 重置播放器以及相关信息
            setSeed(colors[0], colors[1], colors[1], colors[1], 1f);
            isShowTip = false;
            // 开始播放
            initCourse(cwpPath);
        }
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // Saved after super so the latest seek bar value is kept, but only when the progress
        // layout is shown.
        cachePlayProgress();
        ScreenRecordPlayManager.getInstance().cancelDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Android calls onPause before onDestroy, so the last partial interval has already been
        // reported by the time tracking is torn down here.
        exitRecordStuPreViewTime();
    }

    private void cachePlayProgress() {
        if (cwpPath != null && !cwpPath.isEmpty() && isProgressLayoutShow) {
            String fileName = FileUtil.getFileNameWithExtension(cwpPath);
            // For classroom 12, student 34 and file a.cwp, the key is "record_12_34_a.cwp".
            String key = "record_" + StudentClassRoomConfig.getInstance().getClassRoomId() + "_" + StudentClassRoomConfig.getInstance().getStudentId() + "_" + fileName;
            HLog.d(TAG, "缓存回放进度: key: " + key + " value: " + mSeekBar.getProgress());
            XHSPUtil.put(key, mSeekBar.getProgress());
        }
    }

    private void clearPlayProgress() {
        if (cwpPath != null && !cwpPath.isEmpty() && isProgressLayoutShow) {
            String fileName = FileUtil.getFileNameWithExtension(cwpPath);
            String key = "record_" + StudentClassRoomConfig.getInstance().getClassRoomId() + "_" + StudentClassRoomConfig.getInstance().getStudentId() + "_" + fileName;
            XHSPUtil.put(key, 0);
        }
    }

    private void resumePlayProgress() {
        if (cwpPath != null && !cwpPath.isEmpty()) {
            String fileName = FileUtil.getFileNameWithExtension(cwpPath);
            String key = "record_" + StudentClassRoomConfig.getInstance().getClassRoomId() + "_" + StudentClassRoomConfig.getInstance().getStudentId() + "_" + fileName;
            int lastProgress = XHSPUtil.getInt(key);
            HLog.d(TAG, "获取回放进度: key: " + key + " value: " + lastProgress);
            startPlayer(lastProgress);
        } else {
            // Without a path there is no key, so playback resumes without seeking.
            resumePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeRecordStuPreViewTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseRecordStuPreViewTime();
    }

    /**
     * 恢复预览
     */
    private void resumeRecordStuPreViewTime() {
        // Unlike startRecordStuPreViewTime, this only restarts tracking while the progress layout
        // is shown.
        if (isProgressLayoutShow) {
            currentPreViewTime = System.currentTimeMillis();
            // Removing before posting keeps at most one tick pending.
            mPlayerView.removeCallbacks(previewTimeRunnable);
            mPlayerView.postDelayed(previewTimeRunnable, DELAY_TIME);
        }
    }

    /**
     * 开始记录预览时长
     */
    private void startRecordStuPreViewTime() {
        currentPreViewTime = System.currentTimeMillis();
        mPlayerView.removeCallbacks(previewTimeRunnable);
        mPlayerView.postDelayed(previewTimeRunnable, DELAY_TIME);
    }

    /**
     * 暂停预览
     */
    private void pauseRecordStuPreViewTime() {
        // currentPreViewTime starts at 0, so a pause before preparation completes reports nothing.
        if (mPlayerView != null && previewTimeRunnable != null && currentPreViewTime != 0) {
            mPlayerView.removeCallbacks(previewTimeRunnable);
            long totalTime = System.currentTimeMillis() - currentPreViewTime;
            uploadPreviewTime(totalTime);
            // The clock restarts so the time between this pause and the next resume is still
            // counted by a later report.
            currentPreViewTime = System.currentTimeMillis();
        }
    }

    /**
     * 退出预览
     */
    private void exitRecordStuPreViewTime() {
        if (mPlayerView != null && previewTimeRunnable != null && currentPreViewTime != 0) {
            mPlayerView.removeCallbacks(previewTimeRunnable);
        }
        previewTimeRunnable = null;
        mPlayerView = null;
    }

    /**
     * 上传回放时长
     */
    private void uploadPreviewTime(long totalTime) {
        // Integer division turns milliseconds into seconds: 61500 ms becomes 61, and 800 ms
        // becomes 0, which is skipped.
        totalTime = totalTime / 1000;
        HLog.d(TAG, "上传预览时长: " + totalTime);
        if (totalTime == 0) {
            return;
        }
        ContextMessage.sendMsg("stu_upload_cwp_preview_time", totalTime);
    }
}
