/*
 * Reads the comma-separated class server setting once, caches its trimmed non-empty entries and
 * hands out copies. clearData drops the cache so the next call reads the setting again.
 */
package com.xh.business_module.schoolmode.config;

import android.content.Context;

import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校模式: 校内课堂服务器地址 (设置 "class_servers", 逗号分隔)
 */
public class SchoolModeConfig {
    private static List<String> classServers;

    public static synchronized List<String> getClassServers(Context context) {
        if (classServers == null) {
            classServers = new ArrayList<>();
            // Blank pieces are skipped, so " a, ,b," gives [a, b]. An unset setting gives an empty
            // list, and that list is cached too.
            for (String s : XHSPUtil.get("class_servers", "").split(",")) {
                if (!s.trim().isEmpty()) {
                    classServers.add(s.trim());
                }
            }
        }
        // The caller gets a copy, so changing it never changes the cache.
        return new ArrayList<>(classServers);
    }

    /**
     * 断网时清除缓存, 下次重新读取
     */
    public static synchronized void clearData() {
        classServers = null;
    }
}
