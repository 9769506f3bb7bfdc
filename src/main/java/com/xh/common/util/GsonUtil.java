/*
 * Serializes objects to JSON with one shared Gson instance.
 */
package com.xh.common.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJsonStr(Object obj) {
        return GSON.toJson(obj);
    }
}
