/*
 * Screen that shows a web page, by default the business server's resource download page, and keeps
 * what the page downloads as local resources. onCreate loads the url from the intent extra, or
 * builds one from XHMicroServer's business host resolved through DnsManager. The WebView's
 * download listener passes each file to HttpBaseDownload. A finished archive is unpacked on a
 * worker thread and searched for an index.html entry page; the result is inserted into the
 * resource table and announced through ContextMessage. Back steps through the web history before
 * the screen closes.
 */
package com.xh.yktwebview.ui.impl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.business_module.cwpplayer.CommonCwpPlayerActivity;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.http.HttpBaseDownload;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.dns.DnsManager;
import com.xh.smartclasstch.R;
import com.xh.xhcore.common.http.XHMicroServer;

import frame.toast.UnifiedToast;

import java.io.File;

/**
 * 网页：默认打开业务服务器的资源下载页，页面中的下载保存到下载目录
 */
public class WebViewActivity extends AppCompatActivity {
    private static final String TAG = "WebViewActivity";
    /**
     * Intent extra key; when it is absent or empty, the default download page is loaded.
     */
    public static final String EXTRA_URL = "url";
    private static final String RESOURCE_PATH = "/h5/resource/download";
    /**
     * Entry page name that findPage looks for inside an unpacked resource.
     */
    private static final String PAGE = "index.html";
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3_web_activity);
        ((TextView) findViewById(R.id.a3_tv_title)).setText("资源下载");
        // The title-bar back button goes through onBackPressed, so it also walks the web history
        // first.
        findViewById(R.id.a3_tv_back).setOnClickListener(v -> onBackPressed());
        mWebView = findViewById(R.id.a3_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Downloads the page triggers are taken over here; the file name comes from
        // URLUtil.guessFileName using the URL, the Content-Disposition header and the MIME type.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, length) ->
                download(url, URLUtil.guessFileName(url, contentDisposition, mimeType)));
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            String host = XHMicroServer.getInstance().getBusinessHost();
            // With no extra and no host, the screen shows a toast and closes without loading; the
            // return stops the rest of onCreate from running after finish.
            if (TextUtils.isEmpty(host)) {
                UnifiedToast.showMsg("未获取到服务器地址");
                finish();
                return;
            }
            // The page path is appended to whatever DnsManager.resolve returns for the host,
            // without any separator check.
            url = DnsManager.getInstance().resolve(host) + RESOURCE_PATH;
        }
        HLog.d(TAG, "load " + url);
        mWebView.loadUrl(url);
    }

    private void download(String url, String fileName) {
        UnifiedToast.showMsg("开始下载: " + fileName);
        // The target is getDownLoadPath() + fileName with nothing between them, so the directory
        // string must already end with a separator.
        HttpBaseDownload.download(url, FilePathUtil.getDownLoadPath() + fileName, true, new HttpBaseDownload.BaseDownloadCallBack() {
            @Override
            public void onSuccess(String savePath) {
                HLog.d(TAG, "download success " + savePath);
                // Unzipping and the database insert run on Utils.mostExecutor instead of on the
                // thread that delivers this callback.
                Utils.mostExecutor.execute(() -> saveResource(savePath, fileName));
            }

            @Override
            public void onFailed(int errorCode, String errorResponse) {
                HLog.d(TAG, "download failed " + errorCode + " " + errorResponse);
                // UnifiedToast accepts calls from any thread, so this works whichever thread
                // HttpBaseDownload calls back on.
                UnifiedToast.showMsg("下载失败: " + fileName);
            }
        });
    }

    // 解压到同名目录, 找到入口页后存入资源表并通知课件列表刷新
    private static void saveResource(String savePath, String fileName) {
        // unzip returns the directory it unpacked into, or null; a null directory and a missing
        // entry page are both reported as a failed download.
        File dir = CommonCwpPlayerActivity.unzip(new File(savePath));
        // The search starts with an empty prefix, so an entry page at the top level yields
        // "/index.html".
        String page = dir == null ? null : findPage(dir, "");
        if (page == null) {
            HLog.d(TAG, "no page in " + savePath);
            UnifiedToast.showMsg("下载失败: " + fileName);
            return;
        }
        // Stored with the unpacked directory's name, the archive path and the entry page path
        // relative to that directory.
        ResourceInfoDaoHelper.getInstance().insert(new ResourceInfo(dir.getName(), savePath, page, 0));
        UnifiedToast.showMsg("下载完成: " + fileName);
        // Listeners match this key as written, so its spelling must stay as it is.
        ContextMessage.sendMsg("notifi_doanload_resource_success", savePath);
    }

    // 目录内(先本层, 再子目录)的 index.html, 返回 "/..." 相对路径
    private static String findPage(File dir, String path) {
        // Example: for dir/a/b/index.html with nothing higher up, the result is "/a/b/index.html".
        // Among sibling folders, the first match in listFiles order wins, and that order is not
        // sorted.
        if (new File(dir, PAGE).isFile()) {
            return path + "/" + PAGE;
        }
        // listFiles returns null when the folder cannot be read; that case counts as having no
        // subfolders.
        File[] dirs = dir.listFiles(File::isDirectory);
        for (File f : dirs == null ? new File[0] : dirs) {
            String page = findPage(f, path + "/" + f.getName());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history, and closes the screen only when there is none left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView; the null check covers destruction before mWebView was
            // assigned.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
