/*
 * Button that follows the audio-answer tool through AudioAnswerModuleManager while attached. It
 * overrides neither open nor forceClose, so clicks use the base behaviour.
 */
package com.xh.hoverbtntea.view.btn;

import android.content.Context;

import com.xh.business_module.arouter.OnAudioAnswerListener;
import com.xh.hoverbtntea.view.base.BaseBtnView;
import com.xh.moduleconfig.audioanswer.AudioAnswerModuleManager;

/**
 * 音答
 */
public class YindaBtnView extends BaseBtnView {
    private final OnAudioAnswerListener mListener = new OnAudioAnswerListener() {
        @Override
        public void onStatusChange(int status) {
            //1 关闭 2 开启
            setDoing(status == 2);
        }

        @Override
        public void isShowBtn(boolean isShow) {
        }
    };

    public YindaBtnView(Context context) {
        super(context, "音答");
    }

    @Override
    protected void listenTool(boolean add) {
        if (add) {
            AudioAnswerModuleManager.getInstance().addAudioAnswerListener(mListener);
        } else {
            AudioAnswerModuleManager.getInstance().removeAudioAnswerListener(mListener);
        }
    }
}
