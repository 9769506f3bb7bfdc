/*
 * Toast helper that routes each call onto the main looper through a static Handler. It keeps the
 * last toast in a static field so it can cancel it before showing the next one.
 */
package frame.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.xh.common.util.Utils;

/**
 * 统一轻提示，任意线程可调用，新提示替换旧提示
 */
public class UnifiedToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside show, which runs on the main thread.
     */
    private static Toast current;

    public static void showMsg(String msg) {
        // Null or empty text shows nothing and leaves the current toast in place.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is posted, so
        // toasts appear in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            MAIN.post(() -> show(msg));
        }
    }

    private static void show(String msg) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT);
        current.show();
    }
}
