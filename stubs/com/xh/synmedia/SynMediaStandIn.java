// Stand-in for the sync video/sound renderer: it shows nothing, it only moves the play position
// a second per second on the main looper and reports it.
package com.xh.synmedia;

import android.os.Handler;
import android.os.Looper;

import java.util.function.LongConsumer;

public class SynMediaStandIn {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LongConsumer onProgress;
    private long position;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += 1000;
            handler.postDelayed(this, 1000);
            onProgress.accept(position);
        }
    };

    public SynMediaStandIn(LongConsumer onProgress) {
        this.onProgress = onProgress;
    }

    public void start() {
        position = 0;
        handler.postDelayed(tick, 1000);
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
