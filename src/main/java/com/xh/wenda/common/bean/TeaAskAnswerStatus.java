/*
 * Immutable value holding one ask-answer status code, which AskAnswerStatusHelper.doStatus passes
 * on to its listeners.
 */
package com.xh.wenda.common.bean;

/**
 * 问答状态 1关闭 3开启
 */
public class TeaAskAnswerStatus {
    private final int askAnswerStatus;

    public TeaAskAnswerStatus(int askAnswerStatus) {
        this.askAnswerStatus = askAnswerStatus;
    }

    public int getAskAnswerStatus() {
        return askAnswerStatus;
    }
}
