/*
 * Finds the usable content height of an activity, with fallbacks for when layout has not happened
 * yet.
 */
package frame.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class ScreenUtil {

    /** 内容区域高度(px)；未布局时取窗口可见区域高度 */
    public static int getContentHeight(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // Height is 0 before the first layout pass, so the content view is used only once it has a
        // size.
        if (content != null && content.getHeight() > 0) {
            return content.getHeight();
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The last resort is the full display height from resources, used when the visible frame
        // is also empty.
        return frame.height() > 0 ? frame.height() : activity.getResources().getDisplayMetrics().heightPixels;
    }
}
