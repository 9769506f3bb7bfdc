/*
 * Null- and bounds-tolerant list helpers that return null, -1 or an empty list instead of
 * throwing.
 */
package frame.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /** list 为空或越界返回 null */
    public static <T> T getListObject(List<T> list, int index) {
        // A null element at a valid index also returns null, so it looks the same as an index out
        // of range.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /** 找不到（或 list 为空）返回 -1 */
    public static <T> int getIndexObject(List<T> list, T item) {
        return list == null ? -1 : list.indexOf(item);
    }

    /** 浅拷贝，null 返回空表 */
    public static <T> ArrayList<T> copyArrayList(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
