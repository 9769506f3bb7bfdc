/*
 * Day-type class list fixed to today. Every class-type or class-name change is recorded in
 * CalendarLimitConfig before the inherited refresh runs.
 */
package com.xh.smartclasstch.homepage.ui.impl;

import com.xh.responsebean.FilterItem;
import com.xh.smartclasstch.homepage.CalendarLimitConfig;

import org.joda.time.LocalDate;

/**
 * 按天（当天）的课堂列表，筛选条件记在 CalendarLimitConfig 供全部列表比对
 */
public class ClassCalendarFragment extends ClassListFragment {

    public static ClassCalendarFragment newInstance() {
        return withArgs(new ClassCalendarFragment(), FragmentType.DAY, "");
    }

    @Override
    public void initView() {
        // The date must be set before super.initView, because that method sets the request type
        // and immediately refreshes.
        presenter.setCalendarDate(LocalDate.now());
        super.initView();
    }

    @Override
    public void setClassTypeLimit(FilterItem item) {
        CalendarLimitConfig.getInstance().setClassTypeFilterItem(item);
        super.setClassTypeLimit(item);
    }

    /**
     * Stores the name filter first, then reuses the inherited filter path, which also refreshes.
     */
    public void setClassNameLimit(FilterItem item) {
        CalendarLimitConfig.getInstance().setClassNameFilterItem(item);
        setFilterLimit(item);
    }
}
