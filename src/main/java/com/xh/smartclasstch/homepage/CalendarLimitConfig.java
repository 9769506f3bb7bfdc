/*
 * Remembers the last class-type and class-name filters picked in the by-day calendar view in one
 * shared process-wide instance. The calendar fragment writes to it, and other readers can compare
 * against it.
 */
package com.xh.smartclasstch.homepage;

import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.responsebean.FilterItem;

/**
 * 日历（按天）视图最近一次选择的筛选条件
 */
public class CalendarLimitConfig {
    /**
     * Eagerly created single instance; its fields live as long as the class and are not persisted.
     */
    private static final CalendarLimitConfig INSTANCE = new CalendarLimitConfig();
    private FilterItem classNameFilterItem;
    private FilterItem classTypeFilterItem;

    public static CalendarLimitConfig getInstance() {
        return INSTANCE;
    }

    public FilterItem getClassNameFilterItem() {
        return classNameFilterItem;
    }

    public void setClassNameFilterItem(FilterItem item) {
        classNameFilterItem = item;
    }

    /** 未选过时为类型筛选的第一项 */
    public FilterItem getClassTypeFilterItem() {
        // The first call requires the helper's class-type list to be non-empty. Once the default
        // is assigned it sticks until a setter replaces it, even with null.
        if (classTypeFilterItem == null) {
            classTypeFilterItem = FilterItemsAbilitiesHelper.getInstance().getClassTypeFilterItems().get(0);
        }
        return classTypeFilterItem;
    }

    public void setClassTypeFilterItem(FilterItem item) {
        classTypeFilterItem = item;
    }
}
