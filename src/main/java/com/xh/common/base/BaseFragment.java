/*
 * Base fragment that ties the presenter to the fragment's lifetime and the message bus
 * subscription to its view's lifetime. onCreate reads arguments, then creates and attaches the
 * presenter. onViewCreated subscribes, then runs initView on the layout inflated from layoutId.
 * onDestroyView unsubscribes, and onDestroy detaches the presenter.
 */
package com.xh.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Fragment 基类：读取参数、创建并绑定 presenter，布局创建后 initView 并接收消息总线
 */
public abstract class BaseFragment<V, P extends XhBasePresenter<V>> extends Fragment implements ContextMessage.IMessageListener {
    protected P presenter;

    protected abstract void getBundleData();

    public abstract int layoutId();

    public abstract void initView();

    public abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before initPresenter, so the presenter can be built from them.
        getBundleData();
        presenter = initPresenter();
        if (presenter != null) {
            // Unchecked cast: the subclass must implement V for the presenter's view calls to
            // work.
            presenter.attachView((V) this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribed before initView, so initView already runs with the bus listener in place.
        ContextMessage.addMessageListener(this);
        initView();
    }

    @Override
    public void onMsgEvent(String key, Object obj) {
    }

    public <T extends View> T generateFindViewById(int id) {
        // Like the dialog base, this works only while a view exists. getView is null before
        // onCreateView and after onDestroyView.
        return getView().findViewById(id);
    }

    /** 没有网络时提示并返回 true */
    protected boolean getHasNoNetWorkStatus() {
        return NetWorkCheckHelper.getInstance().noNetWorkCheck();
    }

    @Override
    public void onDestroyView() {
        ContextMessage.removeMessageListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
