/*
 * Reports whether a network is connected by asking ConnectivityManager for the active network and
 * keeping it only if isConnected. noNetWorkCheck turns a missing network into a toast. register
 * wraps a connectivity broadcast receiver that reports each change to an OnNetChangeListener.
 */
package com.xh.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkCheckHelper {
    static final String NO_NET_TIP = "网络未连接，请检查网络设置";
    private static final NetWorkCheckHelper INSTANCE = new NetWorkCheckHelper();

    public interface OnNetChangeListener {
        void onChange(boolean connected, int netType);
    }

    public static NetWorkCheckHelper getInstance() {
        return INSTANCE;
    }

    /** 没有网络时提示并返回 true */
    public boolean noNetWorkCheck() {
        if (activeNetwork() != null) {
            return false;
        }
        ToastUtils.showShort(NO_NET_TIP);
        return true;
    }

    /** 已连接的网络，没有时为 null */
    public static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is still connecting counts as none.
        return info != null && info.isConnected() ? info : null;
    }

    /** 监听网络变化（主线程回调），返回的 receiver 由调用方注销 */
    public static BroadcastReceiver register(Context context, OnNetChangeListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Registering delivers the last sticky connectivity broadcast immediately;
                // skipping it means the listener only hears later changes.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                NetworkInfo info = activeNetwork();
                // netType is -1 when disconnected, otherwise the NetworkInfo type constant.
                listener.onChange(info != null, info == null ? -1 : info.getType());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }
}
