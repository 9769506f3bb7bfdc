/*
 * Writes each message to logcat at once. When OperationFileHelper.logPath is set, it also appends
 * a timestamped line to zhlog.txt in that directory, using a single background thread. Because
 * that executor has one thread, lines reach the file in the order log was called.
 */
package com.xh.common.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * log 写 logcat 并追加到操作日志目录的 zhlog.txt；logNoToSave 只写 logcat
 */
public class ZhLog {
    private static final String TAG = "ZhLog";
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
        String dir = OperationFileHelper.logPath;
        if (dir == null) {
            return;
        }
        // Stamped on the caller's thread, so the time is when log was called, not when the line is
        // written.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + msg + "\n";
        WRITER.execute(() -> {
            File folder = new File(dir);
            folder.mkdirs();
            try (FileWriter writer = new FileWriter(new File(folder, "zhlog.txt"), true)) {
                writer.write(line);
            } catch (IOException e) {
                Log.e(TAG, "write log failed", e);
            }
        });
    }

    public static void logNoToSave(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
