/*
 * Tracks live activities in a list ordered from oldest to newest. Once bind has run, lifecycle
 * callbacks feed it, and base activities also call it directly. Creation and resume move an
 * activity to the top, and destruction removes it. currentActivity picks the topmost one that is
 * not finishing, which the dialog helpers use as their host. Every access to the list is
 * synchronized on the list itself.
 */
package com.xh.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：记录所有存活的 Activity，最上面是最近创建或回到前台的
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> stack = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /** 新的 Application：清空旧栈并跟踪它的所有页面 */
    public void bind(Application app) {
        synchronized (stack) {
            stack.clear();
        }
        // Each call registers another callback on the given application, and clears any entries
        // left from earlier binds.
        app.registerActivityLifecycleCallbacks(this);
    }

    public void addActivity(Activity activity) {
        synchronized (stack) {
            // Removing before adding keeps each activity in the list once and moves it to the top:
            // [A, B] becomes [B, A] when A resumes.
            stack.remove(activity);
            stack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (stack) {
            stack.remove(activity);
        }
    }

    /** 最上面未在关闭的页面；都在关闭时取最上面的，没有页面时为 null */
    public Activity currentActivity() {
        synchronized (stack) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).isFinishing()) {
                    return stack.get(i);
                }
            }
            // Only reached when every entry is finishing.
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }
    }

    public void finishAllActivity() {
        List<Activity> copy;
        synchronized (stack) {
            // A snapshot lets finish run outside the lock, and list changes during the loop do not
            // disturb it.
            copy = new ArrayList<>(stack);
        }
        for (Activity activity : copy) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        addActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
