/*
 * Overlays a full-screen "正在登录…" text, then after SHOW_TIME fetches a login user from the server.
 * The user's fields are written as one row through the app's content provider, followed by app
 * initialisation and the caller's onDone. onDone also serves as a live flag: clearAll nulls it and
 * cancels the pending post, so a reply that arrives after clearAll does nothing.
 */
package com.xh.smartclasstch.startpage.ui.impl;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.xh.app.TeacherApplication;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.provider.AuthorityProvider;
import com.xh.smartclasstch.http.TeaResBean;

import java.util.Map;

/**
 * 扫码登录步骤：提示片刻后向登录服务取扫码登录的教师，交给本应用的 AuthorityProvider，
 * 再完成应用初始化（toCreate）并继续启动；没有登录的教师时由启动页提示从平台登录
 */
public class WXLoadAssist {
    /**
     * Delay in milliseconds (one second) before the request is sent.
     */
    private static final long SHOW_TIME = 1000;
    private ViewGroup contentView;
    private TextView tvTip;
    private Runnable onDone;
    private final Runnable signIn = () -> TeaResBean.request(HttpRequest.RequestMethod.GET, "/api/v1/wx/login", null, (bean, code, msg) -> {
        // A local copy is needed because clearAll below nulls onDone before done.run() is reached.
        Runnable done = onDone;
        if (done == null) {
            return;
        }
        // Only an object data is stored. Anything else is logged, and startup continues anyway.
        if (bean != null && bean.data != null && bean.data.isJsonObject()) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, JsonElement> e : bean.data.getAsJsonObject().entrySet()) {
                // Each value is stored as text via getAsString, so {"name":"A","id":7} inserts
                // name="A" and id="7".
                values.put(e.getKey(), e.getValue().getAsString());
            }
            Utils.getContext().getContentResolver().insert(Uri.parse("content://" + AuthorityProvider.AUTHORITY + "/user"), values);
        } else {
            HLog.d("WXLoadAssist", "sign in failed: " + code + " " + msg);
        }
        // Removing the overlay and nulling onDone before toCreate means a second reply for this
        // instance returns at the null check.
        clearAll();
        TeacherApplication.getIns().toCreate();
        done.run();
    });

    public WXLoadAssist(Activity activity, Runnable onDone) {
        this.onDone = onDone;
        contentView = activity.findViewById(android.R.id.content);
        tvTip = new TextView(activity);
        tvTip.setText("正在登录…");
        tvTip.setGravity(Gravity.CENTER);
        contentView.addView(tvTip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The delayed post keeps the tip visible for SHOW_TIME before the request starts.
        Utils.sHandler.postDelayed(signIn, SHOW_TIME);
    }

    public void clearAll() {
        // Cancels the request if it has not been sent yet; a reply to one already sent is ignored
        // through the null onDone.
        Utils.sHandler.removeCallbacks(signIn);
        if (contentView != null) {
            contentView.removeView(tvTip);
        }
        contentView = null;
        tvTip = null;
        onDone = null;
    }
}
