/*
 * Shows a toast for a failed request. When offline it shows a fixed no-network tip. Otherwise it
 * shows the server message, or, for an empty message, a fallback such as 请求失败(500) for code 500.
 */
package com.xh.common.util;

import android.text.TextUtils;

public class HttpCallBackHandleHelper {
    private static final HttpCallBackHandleHelper INSTANCE = new HttpCallBackHandleHelper();

    public static HttpCallBackHandleHelper getInstance() {
        return INSTANCE;
    }

    public void showErrorToast(int code, String msg) {
        if (NetWorkCheckHelper.activeNetwork() == null) {
            ToastUtils.showShort(NetWorkCheckHelper.NO_NET_TIP);
        } else {
            ToastUtils.showShort(TextUtils.isEmpty(msg) ? "请求失败(" + code + ")" : msg);
        }
    }
}
