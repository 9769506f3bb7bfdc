/*
 * Holds three fixed lists of filter options in a singleton and returns the same list instances to
 * every caller, so changes made by one caller are seen by all.
 */
package com.xh.communits;

import com.xh.responsebean.FilterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页课堂列表的筛选项，第0项为默认
 */
public class FilterItemsAbilitiesHelper {
    private static final FilterItemsAbilitiesHelper INSTANCE = new FilterItemsAbilitiesHelper();

    // 课堂类型：作为classType发送
    private final List<FilterItem> mClassTypeItems = Arrays.asList(
            new FilterItem("全部", 0, 0),
            new FilterItem("正式课", 1, 1),
            new FilterItem("普通课", 2, 2));
    // 封包排序：作为packageType发送，位置存于"tea_package_order_position"
    private final List<FilterItem> mPackageItems = Arrays.asList(
            new FilterItem("封包在前", 0, 10),
            new FilterItem("按创建时间", 1, 11),
            new FilterItem("按上课时间", 2, 12));
    // 班级名称：放入filters
    private final ArrayList<FilterItem> mFilterItems = new ArrayList<>(Arrays.asList(
            new FilterItem("全部班级", 0, 20),
            new FilterItem("我的班级", 1, 21)));

    public static FilterItemsAbilitiesHelper getInstance() {
        return INSTANCE;
    }

    public List<FilterItem> getClassTypeFilterItems() {
        return mClassTypeItems;
    }

    /**
     * Like the class-type list, this is a fixed-size Arrays.asList: set works, but add and remove
     * throw.
     */
    public List<FilterItem> getPackageFilterItems() {
        return mPackageItems;
    }

    /**
     * Returns the growable ArrayList itself, so callers can add or remove class filters and the
     * change persists in the singleton.
     */
    public ArrayList<FilterItem> getFilterItems() {
        return mFilterItems;
    }
}
