/*
 * Identity-based listener list with synchronized add and remove, shared by the module helpers.
 */
package com.xh.moduleconfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 工具状态监听列表: 忽略 null 和重复, 按实例移除, 分发时遍历副本(监听里增删不会出错)
 */
public class ListenerList<T> {
    private final List<T> list = new ArrayList<>();

    public synchronized void add(T l) {
        // indexOf compares with ==, so two distinct listeners that are equal() are both kept.
        if (l != null && indexOf(l) < 0) {
            list.add(l);
        }
    }

    public synchronized void remove(T l) {
        int i = indexOf(l);
        if (i >= 0) {
            list.remove(i);
        }
    }

    public void each(Consumer<T> action) {
        List<T> copy;
        synchronized (this) {
            // The lock is held only while copying, so callbacks run without it and can call add or
            // remove.
            copy = new ArrayList<>(list);
        }
        for (T l : copy) {
            action.accept(l);
        }
    }

    /**
     * Private and unsynchronized; every caller already holds the lock.
     */
    private int indexOf(T l) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == l) {
                return i;
            }
        }
        return -1;
    }
}
