/*
 * Provides a base page with a title and a back button: subclasses supply the title, the shared
 * plain layout is used, the presenter is an empty anonymous one, back simply finishes, and network
 * changes are ignored.
 */
package com.xh.smartclasstch.base;

import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.smartclasstch.R;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 只有返回键和标题的简单页面
 */
public abstract class PlainPageActivity extends BaseActivity<Object, XhBasePresenter<Object>> {

    protected abstract String pageTitle();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_plain_page;
    }

    @Override
    public XhBasePresenter<Object> initPresenter() {
        return new XhBasePresenter<Object>() {
        };
    }

    @Override
    public void initView() {
        TextView tvTitle = generateFindViewById(R.id.tv_page_title);
        tvTitle.setText(pageTitle());
        generateFindViewById(R.id.tv_page_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void netWorkChange(boolean isConnected, int netType) {
    }
}
