/*
 * Null-tolerant readers over org.json objects that return a default value instead of throwing.
 */
package frame.utils;

import org.json.JSONObject;

/**
 * 不抛异常的 JSON 读取
 */
public class JSONUtil {

    /** 缺失或为 null 时返回 "" */
    public static String getString(JSONObject obj, String key) {
        Object value = obj == null ? null : obj.opt(key);
        // JSONObject.NULL is checked separately because opt returns that sentinel for an explicit
        // null. Other values come back as their toString, so 5 gives "5".
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    /** 缺失或不是对象时返回 null */
    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }
}
