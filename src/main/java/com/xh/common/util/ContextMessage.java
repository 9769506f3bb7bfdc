/*
 * Keeps a static list of listeners and delivers each sendMsg call to them on the main thread.
 * Every access to the list is synchronized on the list itself. sendMsg iterates over a snapshot,
 * so a listener may add or remove itself from inside onMsgEvent.
 */
package com.xh.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内消息总线，消息总在主线程分发
 */
public class ContextMessage {
    private static final List<IMessageListener> LISTENERS = new ArrayList<>();

    public interface IMessageListener {
        void onMsgEvent(String key, Object obj);
    }

    public static void addMessageListener(IMessageListener listener) {
        synchronized (LISTENERS) {
            // Listeners match by identity, not equals; adding null or a listener already present
            // does nothing.
            if (listener != null && indexOf(listener) < 0) {
                LISTENERS.add(listener);
            }
        }
    }

    public static void removeMessageListener(IMessageListener listener) {
        synchronized (LISTENERS) {
            int index = indexOf(listener);
            if (index >= 0) {
                LISTENERS.remove(index);
            }
        }
    }

    public static void sendMsg(String key, Object obj) {
        ViewHandler.runOnMain(() -> {
            List<IMessageListener> copy;
            synchronized (LISTENERS) {
                // A listener added during dispatch is not in this copy and receives only later
                // messages.
                copy = new ArrayList<>(LISTENERS);
            }
            for (IMessageListener listener : copy) {
                // 分发过程中被移除的不再收到
                boolean alive;
                synchronized (LISTENERS) {
                    alive = indexOf(listener) >= 0;
                }
                if (alive) {
                    listener.onMsgEvent(key, obj);
                }
            }
        });
    }

    private static int indexOf(IMessageListener listener) {
        for (int i = 0; i < LISTENERS.size(); i++) {
            if (LISTENERS.get(i) == listener) {
                return i;
            }
        }
        return -1;
    }
}
