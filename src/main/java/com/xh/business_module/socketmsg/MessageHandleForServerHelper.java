/*
 * Keeps one shared, ordered list of message handlers and offers each incoming socket message to
 * them in registration order until one returns true. Registering a handler also asks the relay
 * connection to open, so messages can start arriving once someone listens.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把课堂中转收到的消息依次交给处理者, 直到有一个消费
 */
public class MessageHandleForServerHelper {
    private static final MessageHandleForServerHelper INSTANCE = new MessageHandleForServerHelper();
    /**
     * Copy-on-write lets dispatch iterate on the socket thread while handlers are added or removed
     * from other threads, without locking.
     */
    private final CopyOnWriteArrayList<OnMessageHandlerListener> listeners = new CopyOnWriteArrayList<>();

    public static MessageHandleForServerHelper getInstance() {
        return INSTANCE;
    }

    public void addOnMessageHandlerListener(OnMessageHandlerListener l) {
        if (l != null) {
            // A second registration of the same handler is ignored, so each handler is asked at
            // most once per message.
            listeners.addIfAbsent(l);
            // 有处理者时保证连接
            StartServiceHelper.getInstance().connect();
        }
    }

    public void removeOnMessageHandlerListener(OnMessageHandlerListener l) {
        listeners.remove(l);
    }

    /**
     * 在socket线程调用, 返回是否被消费
     */
    public boolean dispatch(SocketMessage message) {
        for (OnMessageHandlerListener l : listeners) {
            // A handler that returns true stops the loop, so handlers registered after it never
            // see that message.
            if (l.onMessage(message)) {
                return true;
            }
        }
        return false;
    }

    public interface OnMessageHandlerListener {
        boolean onMessage(SocketMessage socketMessage);
    }
}
