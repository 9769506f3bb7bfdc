/*
 * Base activity whose onCreate runs in a fixed order: register with AppManager, set status bar
 * icon colour, set the layout, create and attach the presenter, subscribe to the message bus and
 * network changes, then initView. That order lets initView use both the views and the presenter.
 * onDestroy unsubscribes and unregisters first, runs the subclass hook while the presenter is
 * still attached, then detaches it and removes the page from AppManager. It also offers shortcuts
 * for the shared progress dialog, toasts and starting activities.
 */
package com.xh.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 页面基类：加载布局，先创建并绑定 presenter 再 initView，接收消息总线和网络变化
 */
public abstract class BaseActivity<V, P extends XhBasePresenter<V>> extends AppCompatActivity implements ContextMessage.IMessageListener {
    protected P presenter;
    private BroadcastReceiver netReceiver;

    public abstract int getLayoutResId();

    public abstract void initView();

    public abstract P initPresenter();

    protected abstract void netWorkChange(boolean isConnected, int netType);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppManager's lifecycle callback may add this page too. addActivity removes duplicates,
        // so it is listed only once.
        AppManager.getAppManager().addActivity(this);
        // The light status bar flag gives dark icons and needs API 23 or later.
        if (nativeStatusBarIsDark() && Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(getLayoutResId());
        presenter = initPresenter();
        if (presenter != null) {
            // The cast is unchecked, so a subclass must itself implement V for the presenter's
            // view calls to work.
            presenter.attachView((V) this);
        }
        ContextMessage.addMessageListener(this);
        // The receiver is kept so onDestroy can unregister it.
        netReceiver = NetWorkCheckHelper.register(this, this::netWorkChange);
        initView();
    }

    @Override
    public void onMsgEvent(String action, Object data) {
    }

    /** 状态栏图标是否用深色 */
    public boolean nativeStatusBarIsDark() {
        return true;
    }

    protected void onMyDestroy() {
    }

    /** 返回 true 表示按键已处理 */
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The subclass hook runs first. Only keys it does not handle reach default handling such
        // as back.
        return onMyKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public <T extends View> T generateFindViewById(@IdRes int id) {
        return findViewById(id);
    }

    /** 内容根布局（FrameLayout），可往里加浮层 */
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    public void showProgress() {
        CommonDialogHelper.getInstance().showProgress(false);
    }

    public void hideProgress() {
        CommonDialogHelper.getInstance().hideProgress();
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public static void launcher(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-activity context can only start an activity with NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        ContextMessage.removeMessageListener(this);
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        onMyDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
