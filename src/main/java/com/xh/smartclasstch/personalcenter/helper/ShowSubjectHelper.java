/*
 * Process-wide singleton holding the teacher's subject names, which StartPagePresenter fills.
 * getShowSubjectNames joins them with "、", so [语文, 数学] gives "语文、数学".
 */
package com.xh.smartclasstch.personalcenter.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师任教学科（启动登记时由服务端带回）
 */
public class ShowSubjectHelper {
    private static final ShowSubjectHelper INSTANCE = new ShowSubjectHelper();
    private List<String> subjectNames = new ArrayList<>();

    public static ShowSubjectHelper getInstance() {
        return INSTANCE;
    }

    public void setSubjectNames(List<String> names) {
        // Null becomes a new empty list so readers never get null; otherwise the given list itself
        // is stored, not a copy.
        subjectNames = names == null ? new ArrayList<>() : names;
    }

    public List<String> getSubjectNames() {
        return subjectNames;
    }

    public String getShowSubjectNames() {
        return TextUtils.join("、", subjectNames);
    }
}
