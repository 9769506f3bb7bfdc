/*
 * Plays one recording's video full screen in a VideoView with standard controls. play starts the
 * screen with the media address as an extra; when a video ends, control passes to
 * ScreenRecordPlayManager with finish as its callback, and on a playback error a toast is shown
 * and the screen closes.
 */
package com.xh.recordscreen.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.xh.common.util.Utils;
import com.xh.dns.DnsManager;
import com.xh.recordscreen.ScreenRecordPlayManager;

import frame.toast.UnifiedToast;

/**
 * 播放录屏mp4, 播完接着播下一个
 */
public class RecordPlayMp4Activity extends Activity {
    private static final String EXTRA_URL = "media_url";

    public static void play(Activity from, String mediaUrl) {
        // Without a caller activity the app context is used, and starting an activity from a
        // non-activity context requires the new-task flag added below.
        Context context = from != null ? from : Utils.getContext();
        Intent intent = new Intent(context, RecordPlayMp4Activity.class).putExtra(EXTRA_URL, mediaUrl);
        if (from == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(mp -> ScreenRecordPlayManager.getInstance().playNextRecord(this::finish));
        videoView.setOnErrorListener((mp, what, extra) -> {
            UnifiedToast.showMsg("播放失败");
            finish();
            // Returning true marks the error as handled, so VideoView does not also call the
            // completion listener.
            return true;
        });
        videoView.setVideoURI(Uri.parse(String.valueOf(DnsManager.getInstance().resolve(getIntent().getStringExtra(EXTRA_URL)))));
        videoView.start();
    }
}
