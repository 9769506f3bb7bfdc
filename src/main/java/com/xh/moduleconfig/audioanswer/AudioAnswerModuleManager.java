/*
 * Singleton broadcaster for the audio-answer tool. Components register OnAudioAnswerListener
 * instances, and the two do methods forward a status code or a show flag to each of them.
 */
package com.xh.moduleconfig.audioanswer;

import com.xh.business_module.arouter.OnAudioAnswerListener;
import com.xh.moduleconfig.ListenerList;

/**
 * 语音答题 模块入口
 */
public class AudioAnswerModuleManager {
    private static final AudioAnswerModuleManager INSTANCE = new AudioAnswerModuleManager();
    private final ListenerList<OnAudioAnswerListener> listeners = new ListenerList<>();

    public static AudioAnswerModuleManager getInstance() {
        return INSTANCE;
    }

    public void addAudioAnswerListener(OnAudioAnswerListener l) {
        listeners.add(l);
    }

    public void removeAudioAnswerListener(OnAudioAnswerListener l) {
        listeners.remove(l);
    }

    /**
     * 1关闭 2开启
     */
    public void doStatusChange(int status) {
        // Callbacks run on the caller's thread, so listeners must switch to the main thread
        // themselves, as BaseBtnView.setDoing does.
        listeners.each(l -> l.onStatusChange(status));
    }

    public void doShowBtn(boolean isShow) {
        listeners.each(l -> l.isShowBtn(isShow));
    }
}
