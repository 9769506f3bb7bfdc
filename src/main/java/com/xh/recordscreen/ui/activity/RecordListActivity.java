/*
 * Shows the screen-recording list in a RecyclerView with pull-to-refresh and fetches it through
 * the ScreenRecordPlayManager singleton. Results come back through a listener registered in
 * initListener and removed on destroy. Tapping an item starts MP4 or courseware playback depending
 * on its type. The activity also receives the watch-time messages sent by the player and reports
 * each one under a batch number created once per opening. Back navigation and destroy both cancel
 * any running download.
 */
package com.xh.recordscreen.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.business_module.R;
import com.xh.business_module.livechat.util.LiveChatUtils;
import com.xh.common.listener.Interpolator;
import com.xh.common.util.Utils;
import com.xh.recordscreen.OnGetRecordHelper;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.ScreenRecordPlayManager;
import com.xh.recordscreen.data.bean.RecordResponse;

import frame.activity.FrameActivity;
import frame.utils.MLog;

import java.util.List;

/**
 * 录屏列表界面
 */
public class RecordListActivity extends FrameActivity {

    private static final String TAG = "RecordListActivity";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    private SwipeRefreshLayout refreshLayout;
    private ImageView ivBack;
    private RecyclerView rvMain;

    private RecordItemAdapter mRecordItemAdapter;

    private String batchNo;

    public static void openRecordActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, RecordListActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.record_play_list_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // One id per opening of the list, so every watch-time report from playback started here
        // shares the same batch.
        batchNo = LiveChatUtils.getUuid();
        findView();
        initWidget();
        initListener();
        // The record listener is registered in initListener first, so the result of this first
        // fetch is delivered.
        initData();
    }

    @Override
    public void onMsgEvent(String key, Object value) {
        super.onMsgEvent(key, value);
        if ("stu_upload_cwp_preview_time".equals(key)) {
            // The sender passes a long, which arrives boxed as a Long, so this unboxing cast
            // matches it.
            long duration = (long) value;
            ScreenRecordPlayManager.getInstance().reportStuPreviewTime(batchNo, duration, new ScreenRecordPlayManager.OnUploadPreviewTimerListener() {
                @Override
                public void onResult(boolean isSuccess) {
                    MLog.d(PARENT_TAG, TAG, "onResult: isSuccess: " + isSuccess);
                }
            });
        }
    }

    private void findView() {
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        ivBack = findViewById(R.id.iv_back);
        rvMain = findViewById(R.id.rv_main);
    }

    private void initData() {
        refreshLayout.setRefreshing(true);
        ScreenRecordPlayManager.getInstance().getRecordList();
    }

    private void initWidget() {
        mRecordItemAdapter = new RecordItemAdapter(this, (position, recordResponse) -> {
            MLog.d(PARENT_TAG, TAG, "initWidget: position: " + position + " recordResponse: " + recordResponse);
            // Types 1 and 0 open MP4 playback with the list position, type 2 opens courseware, and
            // any other type is ignored.
            int type = recordResponse.getType();
            switch (type) {
                case 1:
                case 0:
                    ScreenRecordPlayManager.getInstance().startPlayMp4(recordResponse, position);
                    break;
                case 2:
                    // No switch callback is passed here; only the in-player chaining in
                    // CwpPreviewActivity passes one.
                    ScreenRecordPlayManager.getInstance().startPlayCwp(recordResponse, null);
                    break;

            }
        });
        rvMain.setLayoutManager(new LinearLayoutManager(this));
        rvMain.setAdapter(mRecordItemAdapter);
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(() -> ScreenRecordPlayManager.getInstance().getRecordList());
        addBackInterpolator(mBackInterpolator);
        ivBack.setOnClickListener(v -> finish());
        ScreenRecordPlayManager.getInstance().addGetRecordListener(mOnGetRecordListener);
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        ScreenRecordPlayManager.getInstance().removeGetRecordListener(mOnGetRecordListener);
        ScreenRecordPlayManager.getInstance().cancelDownload();
    }

    /**
     * Runs on back navigation so that leaving the list also stops any download in progress.
     */
    private Interpolator mBackInterpolator = () -> ScreenRecordPlayManager.getInstance().cancelDownload();

    private OnGetRecordHelper.OnGetRecordListener mOnGetRecordListener = new OnGetRecordHelper.OnGetRecordListener() {
        @Override
        public void onResult(boolean isSuccess, String message, List<RecordResponse> recordResponseList) {
            // The spinner stops on success and on failure alike, but the list is replaced only on
            // success, so a failed refresh keeps the old items.
            Utils.sHandler.post(() -> {
                refreshLayout.setRefreshing(false);
                if (isSuccess && mRecordItemAdapter != null) {
                    mRecordItemAdapter.setResponseList(recordResponseList);
                }
            });
        }
    };

}
