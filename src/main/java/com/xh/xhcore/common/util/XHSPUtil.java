/*
 * Typed key-value access over the private "xh_sp" SharedPreferences. put chooses the editor method
 * from the value's runtime type, and get returns the stored value only when it matches the
 * default's type. Writes go through apply, so get sees them at once while the disk write happens
 * later.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.common.util.Utils;

/**
 * 键值存储（SharedPreferences "xh_sp"），按值的运行时类型存取
 */
public class XHSPUtil {

    private static SharedPreferences sp() {
        // Fetched on each call; Android returns the same preferences object for the same name
        // within a process.
        return Utils.getContext().getSharedPreferences("xh_sp", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Passing null deletes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double or a bean, is stored as its toString text, so a
            // later get with a Double default returns that default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** 没有值或类型与默认值不同时返回默认值 */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        // getAll gives back the stored object with the type it was saved as, and the check below
        // compares against that type.
        Object value = sp().getAll().get(key);
        // Example: after put("n", 5), get("n", 0L) returns 0L because an Integer is not a Long.
        // With a null default, any stored value is returned unchecked.
        if (value == null || (defValue != null && !defValue.getClass().isInstance(value))) {
            return defValue;
        }
        return (T) value;
    }

    public static int getInt(String key) {
        // Missing and non-Integer values read as 0.
        return get(key, 0);
    }
}
