/*
 * Singleton that keeps a teacher host override in shared preferences and applies it to URLs.
 * normalize reduces any input to "host" or "host:port": it is used when loading, when saving from
 * the dialog and on each resolve call. resolve swaps only the host part of a base URL, keeping the
 * scheme, path and, if no port is given, the old port.
 */
package com.xh.dns;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 教师端IP配置：设置"dns_tea_ip"后替换业务地址的host(:port)
 */
public class DnsManager {
    private static final String TAG = "DnsManager";
    public static final String KEY_TEA_IP = "dns_tea_ip";
    private static final DnsManager INSTANCE = new DnsManager();

    public static DnsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Rewrites the stored value in normalized form, so a value saved with a scheme or path is
     * reduced to host(:port).
     */
    public void initTeaConfig() {
        String ip = normalize(XHSPUtil.get(KEY_TEA_IP, ""));
        XHSPUtil.put(KEY_TEA_IP, ip);
        HLog.d(TAG, "initTeaConfig ip=" + ip);
    }

    /**
     * "host"只换主机(保留原端口)，"host:port"主机端口都换；未设置时原样返回
     */
    public String resolve(String baseUrl) {
        String ip = normalize(XHSPUtil.get(KEY_TEA_IP, ""));
        if (TextUtils.isEmpty(ip) || baseUrl == null) {
            return baseUrl;
        }
        // Without "://" the host is taken to start at index 0.
        int start = baseUrl.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = baseUrl.indexOf('/', start);
        if (end < 0) {
            end = baseUrl.length();
        }
        String hostPort = baseUrl.substring(start, end);
        int colon = hostPort.lastIndexOf(':');
        if (!ip.contains(":") && colon >= 0) {
            ip = ip + hostPort.substring(colon);
        }
        return baseUrl.substring(0, start) + ip + baseUrl.substring(end);
    }

    private static String normalize(String ip) {
        if (ip == null) {
            return "";
        }
        ip = ip.trim();
        int scheme = ip.indexOf("://");
        if (scheme >= 0) {
            ip = ip.substring(scheme + 3);
        }
        int slash = ip.indexOf('/');
        return slash >= 0 ? ip.substring(0, slash) : ip;
    }

    public void showDialog(Activity activity) {
        EditText editText = new EditText(activity);
        editText.setSingleLine();
        editText.setHint("IP 或 IP:端口，留空使用默认地址");
        editText.setText(XHSPUtil.get(KEY_TEA_IP, ""));
        new AlertDialog.Builder(activity)
                .setTitle("IP配置")
                .setView(editText)
                .setPositiveButton("保存", (d, w) -> {
                    // An empty or blank entry saves "", which turns resolve off, just as the clear
                    // button does.
                    String ip = normalize(editText.getText().toString());
                    XHSPUtil.put(KEY_TEA_IP, ip);
                    HLog.d(TAG, "save ip=" + ip);
                    ToastUtils.showShort(TextUtils.isEmpty(ip) ? "已恢复默认地址" : "已保存: " + ip);
                })
                .setNeutralButton("清除", (d, w) -> {
                    XHSPUtil.put(KEY_TEA_IP, "");
                    ToastUtils.showShort("已恢复默认地址");
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
