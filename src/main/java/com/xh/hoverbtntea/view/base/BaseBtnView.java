/*
 * Base text button for a floating tool. A click closes the tool if it is running; otherwise it
 * calls the before-status listeners, so other tools can close, and then calls open. Subclasses
 * hook their tool's status feed in listenTool, which runs on attach and detach. They report
 * changes through setDoing, which posts to the main thread, updates the selected state and sends
 * OPEN or CLOSE to every status listener through OnBtnStatusHelper.
 */
package com.xh.hoverbtntea.view.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮工具按钮基类: 点击打开/关闭工具, 工具状态变化时通知互斥规则
 */
public abstract class BaseBtnView extends TextView {
    private final OnBtnStatusHelper mStatusHelper = new OnBtnStatusHelper();
    /**
     * Called only from the click handler, always with isOpening true and always before open().
     */
    private final List<OnBtnBeforeStatusListener> mBeforeListeners = new ArrayList<>();
    /**
     * Mirrors the tool's last reported state. Only setDoing writes it, on the main thread, and the
     * click handler reads it to choose between close and open.
     */
    private boolean isDoing;

    public BaseBtnView(Context context, String name) {
        super(context);
        setText(name);
        setGravity(Gravity.CENTER);
        // Padding values are raw pixels, not dp.
        setPadding(16, 24, 16, 24);
        setOnClickListener(v -> {
            if (isDoing) {
                // false means the user closed the tool directly, not that another tool is opening.
                forceClose(false);
                return;
            }
            //提前状态: 先关闭其它正在进行的工具
            for (OnBtnBeforeStatusListener l : new ArrayList<>(mBeforeListeners)) {
                l.onBeforeStatus(true);
            }
            open();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tool is listened to only while attached, so a detached button gets no callbacks. The
        // detach hook unregisters before the superclass runs.
        listenTool(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        listenTool(false);
        super.onDetachedFromWindow();
    }

    //注册/注销工具状态监听
    protected void listenTool(boolean add) {
    }

    //打开工具, 未接入工具的按钮提示升级
    protected void open() {
        ToastUtils.showShort("暂不支持该工具,请升级客户端");
    }

    //关闭工具, isOpening: 是否因其它工具打开而关闭
    public void forceClose(boolean isOpening) {
    }

    //工具状态变化(可在任意线程)
    protected void setDoing(boolean doing) {
        ViewHandler.runOnMain(() -> {
            // Repeated reports of the same state are dropped, so status listeners hear only real
            // transitions.
            if (isDoing == doing) {
                return;
            }
            isDoing = doing;
            // The selected state marks the button as active for as long as the tool runs.
            setSelected(doing);
            mStatusHelper.doStatus(doing ? BtnStatus.OPEN : BtnStatus.CLOSE, this);
        });
    }

    public boolean isDoing() {
        return isDoing;
    }

    public void setEnable(boolean enable) {
        setEnabled(enable);
        // Disabled buttons are also dimmed to 40% opacity.
        setAlpha(enable ? 1f : 0.4f);
    }

    public void addBtnStatusListener(OnBtnStatusHelper.OnBtnStatusListener listener) {
        mStatusHelper.addListener(listener);
    }

    public void removeBtnStatusListener(OnBtnStatusHelper.OnBtnStatusListener listener) {
        mStatusHelper.removeListener(listener);
    }

    public void addBtnBeforeStatusListener(OnBtnBeforeStatusListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per click.
        if (listener != null && !mBeforeListeners.contains(listener)) {
            mBeforeListeners.add(listener);
        }
    }

    public enum BtnStatus {
        OPEN, CLOSE
    }

    public interface OnBtnBeforeStatusListener {
        void onBeforeStatus(boolean isOpening);
    }
}
