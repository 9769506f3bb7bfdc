/*
 * Collects log directories registered with addLogPath and, after the user confirms in a dialog,
 * zips them into one file and uploads it as a multipart form to the business host. upload runs on
 * a new background thread: it snapshots the paths under the lock, writes log_report.zip in the app
 * base folder, posts it, and reports the result as a toast. Each directory becomes a top-level
 * folder in the archive named after it, and addDir walks its subfolders recursively.
 */
package com.xh.business_module.log;

import android.app.AlertDialog;
import android.view.View;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.dns.DnsManager;
import com.xh.xhcore.common.http.XHMicroServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 操作日志打包上传
 */
public class LogReportHelper {
    private static final LogReportHelper INSTANCE = new LogReportHelper();
    /**
     * Insertion-ordered and free of duplicates, guarded by this instance's lock.
     */
    private final Set<String> logPaths = new LinkedHashSet<>();

    public static LogReportHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void addLogPath(String dir) {
        logPaths.add(dir);
    }

    public static void showReportDialog(View anchor) {
        new AlertDialog.Builder(anchor.getContext())
                .setTitle("上传日志")
                .setMessage("是否打包并上传操作日志?")
                .setNegativeButton("取消", null)
                .setPositiveButton("上传", (dialog, which) -> new Thread(INSTANCE::upload).start())
                .show();
    }

    private void upload() {
        List<String> paths;
        synchronized (this) {
            // Copying under the lock lets addLogPath keep working while the slow zip and upload
            // use the copy.
            paths = new ArrayList<>(logPaths);
        }
        try {
            // The same file name is reused, so each report overwrites the previous archive.
            File zip = new File(FilePathUtil.getXueHaiFileBasePath(), "log_report.zip");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                for (String path : paths) {
                    File dir = new File(path);
                    // Entry names start with the directory's own name; for example, files in
                    // .../operlog become operlog/<name>.
                    addDir(out, dir, dir.getName());
                }
            }
            String url = DnsManager.getInstance().resolve(XHMicroServer.getInstance().getBusinessHost()) + "/api/v1/log/upload";
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", zip.getName(), RequestBody.create(MediaType.get("application/zip"), zip))
                    .build();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                // The safe toast variant is called from this background thread. A non-2xx response
                // shows its status code.
                ToastUtils.showShortSafe(response.isSuccessful() ? "日志上传成功" : "日志上传失败: " + response.code());
            }
        } catch (Exception e) {
            // A failure in zipping, host resolution or upload ends up here with one generic toast.
            HLog.d("LogReportHelper", "upload failed: " + e);
            ToastUtils.showShortSafe("日志上传失败");
        }
    }

    private void addDir(ZipOutputStream out, File dir, String name) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing path or a non-directory, so such paths are skipped
        // without notice.
        if (files == null) {
            return;
        }
        byte[] buf = new byte[8192];
        for (File file : files) {
            String entry = name + "/" + file.getName();
            // Only files create entries, so empty subdirectories do not appear in the archive.
            if (file.isDirectory()) {
                addDir(out, file, entry);
                continue;
            }
            out.putNextEntry(new ZipEntry(entry));
            try (InputStream in = new FileInputStream(file)) {
                int n;
                // read returns -1 at end of file, and the loop stops there.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            out.closeEntry();
        }
    }
}
