/*
 * Singleton developer tool. init stores the base path; showDialog scans it on a background
 * executor and shows a report listing file count and total size, overall and for each top-level
 * entry. clearAll closes the dialog and forgets the path.
 */
package com.xh.filecheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.Formatter;

import com.xh.common.log.HLog;
import com.xh.common.util.Utils;

import java.io.File;

/**
 * 开发模式：检查应用文件目录，列出各子目录的文件数和大小
 */
public class FileCheckManager {
    private static final String TAG = "FileCheckManager";
    private static final FileCheckManager INSTANCE = new FileCheckManager();

    private String mBasePath;
    private AlertDialog mDialog;

    public static FileCheckManager getInstance() {
        return INSTANCE;
    }

    public void init(String basePath) {
        mBasePath = basePath;
        HLog.d(TAG, "init basePath=" + basePath);
    }

    public void showDialog(Activity activity) {
        // The path is read once here, so the scan uses the value set at call time even if clearAll
        // runs meanwhile.
        final String basePath = mBasePath;
        Utils.mostExecutor.execute(() -> {
            String report = buildReport(activity, basePath);
            Utils.sHandler.post(() -> {
                // Skips showing a dialog for an activity that is already closing.
                if (activity.isFinishing()) {
                    return;
                }
                // Closes an earlier report first so only one tracked dialog is open at a time.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = new AlertDialog.Builder(activity)
                        .setTitle("文件检查")
                        .setMessage(report)
                        .setPositiveButton("关闭", null)
                        .show();
            });
        });
    }

    private static String buildReport(Activity activity, String basePath) {
        File base = basePath == null ? null : new File(basePath);
        if (base == null || !base.isDirectory()) {
            return "目录不存在: " + basePath;
        }
        StringBuilder sb = new StringBuilder();
        // total[0] counts files and total[1] counts bytes, summed over the top-level entries.
        long[] total = new long[2];
        File[] children = base.listFiles();
        if (children != null) {
            for (File child : children) {
                long[] sum = new long[2];
                scan(child, sum);
                total[0] += sum[0];
                total[1] += sum[1];
                // One line per top-level entry. For example, a folder "cache" holding three
                // 1024-byte files gets sum {3, 3072} and a trailing "/".
                sb.append(child.getName()).append(child.isDirectory() ? "/" : "")
                        .append("  ").append(sum[0]).append("个  ")
                        .append(Formatter.formatFileSize(activity, sum[1])).append('\n');
            }
        }
        return "目录: " + basePath + "\n文件数: " + total[0] + "  总大小: "
                + Formatter.formatFileSize(activity, total[1]) + "\n\n" + sb;
    }

    /**
     * sum[0]文件数 sum[1]字节数
     */
    private static void scan(File file, long[] sum) {
        // A plain file adds 1 to the count and its length to the bytes. Anything else is listed,
        // and an unreadable or non-directory entry (listFiles null) adds nothing.
        if (file.isFile()) {
            sum[0]++;
            sum[1] += file.length();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scan(child, sum);
            }
        }
    }

    public void clearAll() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        mBasePath = null;
    }
}
