/*
 * Activity that turns a courseware archive path into a timed playback shown on a seek bar and a
 * text view. initView binds the views, applies the colors and speed through setSeed, then calls
 * initCourse with the "path" extra. Extraction runs on a worker thread and its result is posted to
 * the main handler, where prepare sets the duration. Ticking begins only when startPlayer or
 * resumePlayer is called: PlayerController reposts itself on the main handler, and each tick calls
 * onProgressChange. On destroy, the ticking stops.
 */
package com.xh.business_module.cwpplayer;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.xh.business_module.R;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import frame.activity.FrameActivity;

/**
 * Stand-in for the courseware (.cwp) renderer, an outside program: it unzips the courseware, takes its duration (ms)
 * from "duration" in cwp.json, advances the progress with the clock and completes at the end. No real rendering.
 */
public class CommonCwpPlayerActivity extends FrameActivity {
    private static final String TAG = "CommonCwpPlayerActivity";
    private static final long TICK = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected View mPlayerView;
    protected SeekBar mSeekBar;
    protected PlayerController mPlayerController = new PlayerController();
    /**
     * White background, plus blue progress, thumb and secondary tints, passed to setSeed from
     * initView.
     */
    protected int[] colors = {Color.WHITE, 0xFF3082FC};
    // 回放模式, 显示进度条
    protected boolean isProgressLayoutShow = true;
    /**
     * Progress gained per elapsed millisecond; initView sets it to 1 through setSeed.
     */
    private float speed = 1f;
    private String courseName = "";

    @Override
    public int getLayoutResId() {
        return R.layout.common_cwp_player_activity;
    }

    @Override
    public void initView() {
        super.initView();
        mPlayerView = findViewById(R.id.cwp_player_view);
        mSeekBar = findViewById(R.id.cwp_seek_bar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only drags move the position, and the next tick continues from it; the
                    // setProgress calls made by onProgressChange are ignored here, so they do not
                    // feed back.
                    mPlayerController.progress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Must come after the findViewById calls, because setSeed dereferences both views.
        setSeed(colors[0], colors[1], colors[1], colors[1], 1f);
        initCourse(getIntent().getStringExtra("path"));
    }

    /**
     * 解压课件(后台线程), 完成后在主线程回调
     */
    public void initCourse(String coursePath) {
        HLog.d(TAG, "initCourse: " + coursePath);
        // String.valueOf turns a missing extra into a file named "null"; unzipping it fails, which
        // closes the activity.
        File file = new File(String.valueOf(coursePath));
        courseName = file.getName();
        new Thread(() -> {
            File dir = unzip(file);
            handler.post(() -> {
                // The activity may finish while extraction runs; skipping the callback keeps it
                // from touching views that are gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (dir == null) {
                    showUnzipFailed();
                } else {
                    onUnZipCwpComplete(dir.getAbsolutePath());
                }
            });
        }).start();
    }

    public void onUnZipCwpComplete(String cwpPath) {
        onPrepareStart();
        // A missing or unreadable duration yields 0, and a controller with zero length completes
        // on its first tick.
        mPlayerController.prepare(readDuration(new File(cwpPath, "cwp.json")));
        onPrepareComplete();
    }

    public void showUnzipFailed() {
        finish();
    }

    public void onPrepareStart() {
        HLog.d(TAG, "onPrepareStart");
    }

    public void onPrepareComplete() {
        CommonDialogHelper.getInstance().hideProgress();
    }

    public void onProgressChange(int progress) {
        // The player view must be a TextView or the cast below throws. Integer division truncates
        // to whole seconds, so 65400 of 120000 ms shows "65s / 120s".
        mSeekBar.setProgress(progress);
        ((TextView) mPlayerView).setText(courseName + "\n" + progress / 1000 + "s / " + mPlayerController.duration / 1000 + "s");
    }

    public void onPlayComplete() {
        HLog.d(TAG, "onPlayComplete: " + courseName);
    }

    public void startPlayer(int progress) {
        mPlayerController.start(progress);
    }

    public void resumePlayer() {
        // Continues from the stored progress, including a position set by dragging.
        mPlayerController.start(mPlayerController.progress);
    }

    /**
     * 背景色, 进度色, 滑块色, 缓冲色, 播放速度
     */
    public void setSeed(int bgColor, int progressColor, int thumbColor, int secondaryColor, float speed) {
        mPlayerView.setBackgroundColor(bgColor);
        mSeekBar.setProgressTintList(ColorStateList.valueOf(progressColor));
        mSeekBar.setThumbTintList(ColorStateList.valueOf(thumbColor));
        mSeekBar.setSecondaryProgressTintList(ColorStateList.valueOf(secondaryColor));
        this.speed = speed;
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // Removing the queued tick stops it from updating views after destroy.
        mPlayerController.pausePlayer();
    }

    private static int readDuration(File meta) {
        try (Reader reader = new InputStreamReader(new FileInputStream(meta), StandardCharsets.UTF_8)) {
            // Any failure here, such as no file, bad JSON, or a missing or non-numeric field, is
            // caught and gives 0.
            return JsonParser.parseReader(reader).getAsJsonObject().get("duration").getAsInt();
        } catch (Exception e) {
            HLog.d(TAG, "no duration: " + e);
            return 0;
        }
    }

    // 解压到同名(去扩展名)目录, 失败或不是压缩包返回null
    public static File unzip(File zip) {
        String name = zip.getName();
        int dot = name.lastIndexOf('.');
        // "lesson.cwp" extracts to "lesson". "course" has no dot and ".hidden" has its dot at
        // index 0, so they get "course_cwp" and ".hidden_cwp".
        File dir = new File(zip.getParentFile(), dot > 0 ? name.substring(0, dot) : name + "_cwp");
        byte[] buf = new byte[8192];
        boolean hasEntry = false;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // The trailing separator makes the prefix test exact: with root "/a/lesson/", an entry
            // resolving to "/a/lessonX/f" is rejected.
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File f = new File(dir, entry.getName());
                // An entry resolving outside the target directory stops extraction with null;
                // files already written remain on disk.
                if (!f.getCanonicalPath().startsWith(root)) {
                    return null;
                }
                hasEntry = true;
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Needed because an archive may list files without separate entries for their
                // parent directories.
                f.getParentFile().mkdirs();
                // Existing files are overwritten, and the target directory is not cleared first.
                try (OutputStream out = new FileOutputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            HLog.d(TAG, "unzip failed: " + e);
            return null;
        }
        // An empty archive, or data yielding no entries, also returns null.
        return hasEntry ? dir : null;
    }

    /**
     * 播放控制, 进度和时长单位ms
     */
    public class PlayerController implements Runnable {
        private int duration;
        private int progress;
        private boolean playing;
        private long last;

        void prepare(int duration) {
            // Stops any running tick first, so that an old loop cannot advance the new course.
            pausePlayer();
            this.duration = duration;
            progress = 0;
            mSeekBar.setMax(duration);
        }

        public int getDuration() {
            return duration;
        }

        public void pausePlayer() {
            playing = false;
            handler.removeCallbacks(this);
        }

        void start(int from) {
            // Clamps the start: -5 gives 0, and a value past duration gives duration, which
            // completes on the first tick.
            progress = Math.max(0, Math.min(from, duration));
            playing = true;
            last = SystemClock.uptimeMillis();
            // Removing before posting keeps only one tick queued, even when start is called
            // repeatedly.
            handler.removeCallbacks(this);
            handler.post(this);
        }

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Elapsed time multiplied by speed is added and capped at duration: from 1000 ms with
            // a 200 ms gap, speed 1 gives 1200 and speed 2 gives 1400.
            progress = (int) Math.min(duration, progress + (now - last) * speed);
            last = now;
            onProgressChange(progress);
            if (progress >= duration) {
                pausePlayer();
                onPlayComplete();
            } else if (playing) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, TICK);
            }
        }
    }
}
