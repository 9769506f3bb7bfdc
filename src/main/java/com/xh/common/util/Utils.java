/*
 * Holds the application Context, a main-looper Handler used by ViewHandler and a cached thread
 * pool, plus resource helpers that read through getContext. init stores the Application and binds
 * AppManager to it. When init has not run, getContext looks up the process's Application by
 * reflection instead.
 */
package com.xh.common.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.xh.common.base.AppManager;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局上下文、主线程 Handler 和后台线程池
 */
public class Utils {
    private static Context sContext;
    public static final Handler sHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService mostExecutor = Executors.newCachedThreadPool();

    /** 由 Application.onCreate 调用 */
    public static void init(Application app) {
        // Calling init again with the same Application does nothing, so AppManager is bound once
        // per Application.
        if (sContext == app) {
            return;
        }
        sContext = app;
        AppManager.getAppManager().bind(app);
    }

    public static Context getContext() {
        if (sContext == null) {
            // 还没初始化时取当前进程的 Application
            try {
                init((Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (Exception e) {
                throw new IllegalStateException("Utils.init has not been called", e);
            }
        }
        return sContext;
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static int getDimension(@DimenRes int id) {
        // The pixel size is truncated, e.g. 12.7 px becomes 12.
        return (int) getContext().getResources().getDimension(id);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
