/*
 * Result callbacks that StartPagePresenter uses after registering the launch.
 */
package com.xh.smartclasstch.startpage.ui;

public interface IStartPageView {
    void requestSuccess();

    void requestError(int code, String desc);
}
