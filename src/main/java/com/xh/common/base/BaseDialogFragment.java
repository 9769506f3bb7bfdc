/*
 * Base dialog fragment whose lifecycle steps are filled in by subclass hooks. onCreate sets a
 * no-title style and back-key cancelability, and onCreateView inflates the subclass layout.
 * onViewCreated runs initView, then subscribes to the message bus and network changes. onStart
 * applies the outside-touch rule, a transparent window background, size and gravity on every
 * start. onDestroyView unsubscribes and unregisters, so a recreated view subscribes again.
 */
package com.xh.common.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;

/**
 * 对话框基类：子类给出布局、大小、位置和可取消方式，布局创建后 initView，并接收消息总线和网络变化
 */
public abstract class BaseDialogFragment extends DialogFragment implements ContextMessage.IMessageListener {
    private BroadcastReceiver netReceiver;

    protected abstract int getRootViewLayout();

    protected abstract void initView();

    protected boolean getOnCancelTouchOutside() {
        return true;
    }

    protected boolean getOnCancelEnable() {
        return true;
    }

    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    /** 宽高，单位 px */
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected void netWorkChange(boolean hasNetWork, int netMode) {
    }

    /** 是否需要公共标题栏；目前没有对话框使用，基类不加标题栏 */
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // When getOnCancelEnable returns false the dialog cannot be cancelled at all.
        // getOnCancelTouchOutside only decides outside touches in onStart.
        setCancelable(getOnCancelEnable());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getRootViewLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        ContextMessage.addMessageListener(this);
        // The receiver is registered on this context and kept so onDestroyView can unregister it
        // from the same context.
        netReceiver = NetWorkCheckHelper.register(requireContext(), this::netWorkChange);
    }

    @Override
    public void onStart() {
        // Window settings go here because the dialog and its window exist by onStart. They are
        // reapplied on each start.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(getOnCancelTouchOutside());
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the inflated layout's own background is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Values are pixels, or the WRAP_CONTENT or MATCH_PARENT constants.
            window.setLayout(getDialogWidth(), getDialogHeight());
            window.setGravity(getDialogGravity());
        }
    }

    @Override
    public void onMsgEvent(String msgTag, Object object) {
    }

    protected <T extends View> T generateFindViewById(int id) {
        // Valid only between onCreateView and onDestroyView. getView is null outside that span, so
        // this would throw.
        return getView().findViewById(id);
    }

    @Override
    public void onDestroyView() {
        ContextMessage.removeMessageListener(this);
        if (netReceiver != null) {
            // Unregistered before super.onDestroyView, while the fragment is still attached and
            // requireContext works.
            requireContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        super.onDestroyView();
    }
}
