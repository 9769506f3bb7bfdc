/*
 * Counts distinct IDs in a comma-separated string, trimming each and skipping blanks; null or
 * empty input gives 0.
 */
package com.xh.communits;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 微课观看人数
 */
public class CwpSeeResultHelper {
    private static final CwpSeeResultHelper INSTANCE = new CwpSeeResultHelper();

    public static CwpSeeResultHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 逗号分隔的学生id，去重计数
     */
    public int calcSeeNumber(String viewedIds) {
        if (TextUtils.isEmpty(viewedIds)) {
            return 0;
        }
        Set<String> ids = new HashSet<>();
        // Example: "a, b,a,,c" gives a, b, a, an empty part and c, which counts as 3.
        for (String id : viewedIds.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids.size();
    }
}
