/*
 * Lazily creates one helper bound to the application context. After init, a receiver listens for
 * the volume-change broadcast, reads the current music stream volume and posts it with
 * ACTION_VOLUME_CHANGE. init does nothing while a receiver is registered, and clean unregisters it
 * and clears the field so init can register again.
 */
package com.xh.business_module.livechat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;

/**
 * 系统音量变化监听(语音连麦用), 变化时发送 ACTION_VOLUME_CHANGE, 载荷为媒体音量
 */
public class VolumeChangeManagerHelper {
    public static final String ACTION_VOLUME_CHANGE = "live_chat_volume_change";
    private static VolumeChangeManagerHelper instance;
    private final Context context;
    private BroadcastReceiver receiver;

    private VolumeChangeManagerHelper(Context context) {
        // Holds the application context, so the long-lived singleton does not keep a passed-in
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized VolumeChangeManagerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeChangeManagerHelper(context);
        }
        return instance;
    }

    public void init() {
        if (receiver != null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Whatever stream changed, the value sent is the music stream's current volume, so
                // consecutive messages can carry the same number.
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                HLog.d("VolumeChangeManagerHelper", "volume: " + volume);
                ContextMessage.sendMsg(ACTION_VOLUME_CHANGE, volume);
            }
        };
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // API 33 and above take an explicit export flag; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void clean() {
        if (receiver != null) {
            // Clearing the field allows a later init, and the null check makes a repeated clean do
            // nothing.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
