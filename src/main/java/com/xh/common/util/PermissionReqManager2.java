/*
 * Checks runtime permissions before running a Callback. checkCommonPermission collects the missing
 * ones from commonPermissions. It then either runs the callback at once or adds a headless
 * RequestFragment, which asks for them and handles the answer in onRequestPermissionsResult.
 * checkSpecialPermission opens the overlay settings screen only when needed, then runs its
 * callback without waiting for the user. The callback's return value is never used.
 */
package com.xh.common.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xh.common.log.HLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限与特殊权限检查
 */
public final class PermissionReqManager2 {
    public static final PermissionReqManager2 INSTANCE = new PermissionReqManager2();
    private static final String TAG = "PermissionReqManager2";

    public interface Callback {
        Object invoke();
    }

    private PermissionReqManager2() {
    }

    /** 申请常用权限，全部授予后执行 callback；被拒绝时提示并关闭页面 */
    public void checkCommonPermission(FragmentActivity activity, Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : commonPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.invoke();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // Committed synchronously so the fragment is attached before requestPermissions, which a
        // detached fragment cannot call.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /** 悬浮窗权限未开时打开系统设置，然后执行 callback */
    public void checkSpecialPermission(FragmentActivity activity, Callback callback) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
            } catch (Exception e) {
                HLog.d(TAG, "open overlay setting failed: " + e);
            }
        }
        // Runs right after the settings screen is started, so the overlay permission may still be
        // off at this point.
        callback.invoke();
    }

    // 只申请清单里声明且当前系统仍需申请的权限
    private static List<String> commonPermissions() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.RECORD_AUDIO);
        // Storage permissions are added only up to API 32 for reading and up to API 29 for
        // writing; on API 33, for example, only RECORD_AUDIO is requested.
        if (Build.VERSION.SDK_INT <= 32) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT <= 29) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list;
    }

    public static class RequestFragment extends Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Taken before the fragment is removed.
            FragmentActivity activity = getActivity();
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result array, as when the request is interrupted, counts as denied;
            // otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            HLog.d(TAG, "permissions granted: " + granted);
            if (granted) {
                if (callback != null) {
                    callback.invoke();
                }
            } else if (activity != null) {
                ToastUtils.showLong("缺少必要权限，请授权后重新打开");
                activity.finish();
            }
        }
    }
}
