/*
 * Shows this process's own logcat output in a translucent overlay across the bottom third of an
 * activity. init adds the overlay view and starts a background thread that runs logcat and reads
 * it line by line. Each line is posted to the main handler, which keeps the most recent lines in
 * the view. clearAll tears down the process, the view and the buffer; checkToReset and every init
 * call it first.
 */
package com.xh.log;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.common.log.HLog;
import com.xh.common.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedList;

/**
 * 开发模式：屏幕上显示本进程的logcat日志
 */
public class LogManager {
    private static final String TAG = "LogManager";
    /**
     * Once the buffer exceeds this, the oldest line is dropped, so at most 60 lines are rendered.
     */
    private static final int MAX_LINES = 60;
    private static final LogManager INSTANCE = new LogManager();

    private final LinkedList<String> mLines = new LinkedList<>();
    private TextView mLogView;
    private Process mProcess;
    /**
     * Set by init and cleared by clearAll; the reader thread checks it to know when to stop.
     */
    private boolean isInit;

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * 启动时清掉上次遗留的日志浮层
     */
    public void checkToReset() {
        if (isInit) {
            clearAll();
        }
    }

    public synchronized void init(Activity activity) {
        // Any previous overlay and logcat process are removed first, so calling init twice still
        // leaves one overlay.
        clearAll();
        isInit = true;
        mLogView = new TextView(activity);
        mLogView.setBackgroundColor(0x99000000);
        mLogView.setTextColor(Color.GREEN);
        mLogView.setTextSize(10);
        mLogView.setGravity(Gravity.BOTTOM);
        // Example: a display 1920 pixels tall gives a 640-pixel overlay.
        int height = activity.getResources().getDisplayMetrics().heightPixels / 3;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mLogView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        new Thread(this::readLog, "log-overlay").start();
    }

    private void readLog() {
        try {
            // --pid limits the output to this app's process, and the brief format gives one short
            // line per entry.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "brief", "--pid=" + android.os.Process.myPid()});
            // Checked under the same lock as clearAll. If clearAll ran while exec was starting,
            // the new process is destroyed instead of being stored and left running.
            synchronized (this) {
                if (!isInit) {
                    process.destroy();
                    return;
                }
                mProcess = process;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // The loop ends when logcat's stream closes, as it does when clearAll destroys the
            // process, or when isInit goes false.
            while ((line = reader.readLine()) != null && isInit) {
                addLine(line);
            }
        } catch (Exception e) {
            // The failure is shown in the overlay itself.
            addLine("读取日志失败: " + e.getMessage());
        }
    }

    private void addLine(String line) {
        Utils.sHandler.post(() -> {
            // A post can run after clearAll has removed the view; such lines are dropped.
            if (mLogView == null) {
                return;
            }
            mLines.add(line);
            if (mLines.size() > MAX_LINES) {
                mLines.removeFirst();
            }
            mLogView.setText(android.text.TextUtils.join("\n", mLines));
        });
    }

    public synchronized void clearAll() {
        HLog.d(TAG, "clearAll");
        isInit = false;
        if (mProcess != null) {
            mProcess.destroy();
            mProcess = null;
        }
        // The view is removed from whatever parent it has, which init set to the activity's decor
        // view.
        if (mLogView != null && mLogView.getParent() != null) {
            ((ViewGroup) mLogView.getParent()).removeView(mLogView);
        }
        mLogView = null;
        mLines.clear();
    }
}
