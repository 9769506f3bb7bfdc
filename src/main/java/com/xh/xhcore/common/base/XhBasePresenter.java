/*
 * Base presenter holding a view reference between attachView and detachView; onDestroy also
 * detaches, so subclasses must null-check mView.
 */
package com.xh.xhcore.common.base;

/**
 * MVP 的 Presenter 基类，mView 只在页面绑定期间不为空
 */
public class XhBasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void onDestroy() {
        detachView();
    }
}
