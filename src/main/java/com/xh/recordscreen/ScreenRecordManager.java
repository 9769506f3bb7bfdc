/*
 * Keeps one shared instance that holds the teacher's screen-recording and courseware-recording
 * permissions and the stored recording type. init fetches the two permission flags from the
 * server, stores them, then notifies the single registered listener; until that reply arrives both
 * flags read false. The recording type lives in key-value storage, and showRecordStatusDialog
 * combines it with the flags into a read-only dialog.
 */
package com.xh.recordscreen;

import android.app.Activity;
import android.app.AlertDialog;

import com.xh.networkclient.HttpRequest;
import com.xh.recordscreen.viewmodel.network.RecordScreenNetWork;
import com.xh.smartclasstch.http.TeaResBean;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 录屏管理: 录制权限, 录制类型
 */
public class ScreenRecordManager {
    public static final String PARENT_TAG = "RecordScreen";
    private static final String KEY_RECORD_TYPE = "screen_record_type";
    private static final String[] RECORD_TYPES = {"未开启", "精华版", "完整版"};
    private static final ScreenRecordManager INSTANCE = new ScreenRecordManager();
    //录制权限, 加载前为 false
    private boolean hasMp4Permission;
    private boolean hasCwpPermission;
    /**
     * Only one listener is held; setting another replaces the previous one.
     */
    private OnRecordPermissionListener mPermissionListener;

    public static ScreenRecordManager getInstance() {
        return INSTANCE;
    }

    //加载录制权限, 到达后通知监听
    public void init() {
        RecordScreenNetWork.init();
        TeaResBean.request(HttpRequest.RequestMethod.GET, "/api/v1/teacher/record/permission", null, (bean, code, msg) -> {
            // A null bean leaves both flags as they were and the listener is not notified.
            if (bean != null) {
                // A flag becomes true only when the field's text is exactly "true"; any other text
                // gives false.
                hasMp4Permission = "true".equals(TeaResBean.field(bean.data, "mp4"));
                hasCwpPermission = "true".equals(TeaResBean.field(bean.data, "cwp"));
                // Read into a local once, so a clear between the null check and the call cannot
                // lead to calling a null listener.
                OnRecordPermissionListener listener = mPermissionListener;
                if (listener != null) {
                    listener.onPermissionChanged();
                }
            }
        });
    }

    public boolean isHasMp4Permission() {
        return hasMp4Permission;
    }

    public boolean isHasCwpPermission() {
        return hasCwpPermission;
    }

    public void setOnRecordPermissionListener(OnRecordPermissionListener listener) {
        mPermissionListener = listener;
    }

    public void clearRecordPermissionListener() {
        mPermissionListener = null;
    }

    //0 未开启 1 精华版 2 完整版
    public int getRecordType() {
        // Defaults to 0 when nothing has been stored yet.
        return XHSPUtil.get(KEY_RECORD_TYPE, 0);
    }

    public void setRecordType(int type) {
        XHSPUtil.put(KEY_RECORD_TYPE, type);
    }

    public void showRecordStatusDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int type = getRecordType();
        // Types outside 1..2 fall back to index 0, so a stored 5 or -1 shows the first label
        // instead of running past the array.
        String msg = "录制类型: " + RECORD_TYPES[type > 0 && type < 3 ? type : 0] + "\n录屏权限: " + (hasMp4Permission ? "有" : "无")
                + "\n课件录制权限: " + (hasCwpPermission ? "有" : "无");
        new AlertDialog.Builder(activity).setTitle("录制进度").setMessage(msg).setPositiveButton("确定", null).show();
    }

    public interface OnRecordPermissionListener {
        void onPermissionChanged();
    }
}
