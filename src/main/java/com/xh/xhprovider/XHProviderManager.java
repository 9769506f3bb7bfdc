/*
 * Singleton whose init only logs the package name and the provider name it is given; it keeps no
 * state, so repeated calls just log again.
 */
package com.xh.xhprovider;

import android.content.Context;

import com.xh.common.log.HLog;

/**
 * 向XH数据提供机制登记本应用
 */
public class XHProviderManager {
    private static final String TAG = "XHProviderManager";
    private static final XHProviderManager INSTANCE = new XHProviderManager();

    public static XHProviderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String providerName) {
        HLog.d(TAG, "register " + context.getPackageName() + " as " + providerName);
    }
}
