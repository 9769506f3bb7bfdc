/*
 * Full-screen WebView page that shows a courseware path passed in the intent. launcher starts any
 * activity class with optional extras. onCreate reads the path, closes with a toast if it is
 * empty, wires the title bar and loads the path; onDestroy releases the WebView.
 */
package com.xh.ppt.ui.impl.tea;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.business_module.desktophelper.EnterPptDataHelper;
import com.xh.common.log.HLog;
import com.xh.smartclasstch.R;

import frame.toast.UnifiedToast;

/**
 * 教师端预览已下载的互动课件(本地index.html)
 */
public class TeaPreviewPptDisplayActivity extends AppCompatActivity {
    private static final String TAG = "TeaPreviewPptDisplay";
    private WebView mWebView;

    public static void launcher(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3_web_activity);
        String path = getIntent().getStringExtra(EnterPptDataHelper.KEY_PATH);
        HLog.d(TAG, "preview " + path);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(path)) {
            UnifiedToast.showMsg("课件地址为空");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.a3_tv_title)).setText("课件预览");
        findViewById(R.id.a3_tv_back).setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.a3_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File access is enabled so that a local file URL can load.
        settings.setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(path.startsWith("/") ? "file://" + path : path);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early on an empty path.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
