/*
 * View helpers for stacking overlays inside a ViewGroup by level. Each view's level is kept in a
 * weak map, so views that are dropped can still be collected.
 */
package frame.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewUtil {
    /** 浮层层级，高层级始终在低层级之上 */
    public enum ViewLevel {LOW, MEDIUM, HIGH}

    /**
     * WeakHashMap holds its view keys weakly, so a stored level disappears once its view is
     * garbage collected.
     */
    private static final Map<View, ViewLevel> LEVELS = new WeakHashMap<>();

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** 作为浮层加入 parent，插在所有更高层级的浮层之下 */
    public static void addView(ViewGroup parent, View child, ViewLevel level) {
        LEVELS.put(child, level);
        int index = parent.getChildCount();
        // Scans down from the top child, moving below any view with a higher level; children added
        // without a level count as -1. Example: with children [plain, HIGH], a new MEDIUM view
        // lands at index 1, between them. A view of equal level stays below the new one.
        while (index > 0 && levelOf(parent.getChildAt(index - 1)) > level.ordinal()) {
            index--;
        }
        parent.addView(child, index);
    }

    private static int levelOf(View view) {
        ViewLevel level = LEVELS.get(view);
        return level == null ? -1 : level.ordinal();
    }
}
