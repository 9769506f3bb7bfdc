/*
 * Home-page view that TeacherHomePagePresenter drives. It shows back-press and error messages,
 * exits, supplies filter anchor views and receives picked filter items.
 */
package com.xh.smartclasstch.homepage.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.xh.responsebean.FilterItem;

public interface ITeacherHomePage {
    void showPressBackMsg(String msg);

    void exitApp();

    void callBackHasError(int code, String msg);

    ImageView getIvFilter();

    TextView getTvTitleFilter();

    void callBackClassTypeLimit(FilterItem item);

    void callBackFilterLimit(FilterItem item);
}
