/*
 * Shows the "发起举手" input dialog as a DialogFragment on whichever activity AppManager reports as
 * current. showCreateRaiseHandDialog skips activities that are not FragmentActivity, that are
 * finishing, or that already hold a fragment under TAG_RAISE_HAND. Otherwise it adds a
 * CreateRaiseHandDialog. That dialog sends the typed text through ContextMessage when its positive
 * button is tapped.
 */
package com.xh.tea.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.xh.common.base.AppManager;
import com.xh.common.util.ContextMessage;

/**
 * 教师端弹窗(DialogFragment)
 */
public class DialogFragmentManager {
    public static final String TAG_RAISE_HAND = "create_raise_hand_dialog";
    private static final DialogFragmentManager INSTANCE = new DialogFragmentManager();

    public static DialogFragmentManager getInstance() {
        return INSTANCE;
    }

    /**
     * 在当前页面弹出"发起举手"
     */
    public void showCreateRaiseHandDialog() {
        Activity activity = AppManager.getAppManager().currentActivity();
        // The instanceof check also rejects a null current activity, and only a FragmentActivity
        // has the support FragmentManager used below.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // The tag lookup stops repeated calls from stacking a second dialog while one is already
        // attached.
        if (fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG_RAISE_HAND) != null) {
            return;
        }
        new CreateRaiseHandDialog().show(fragmentActivity.getSupportFragmentManager(), TAG_RAISE_HAND);
    }

    /**
     * 输入举手问题，发起后广播"teacher_create_raise_hand"(内容为问题文字)
     */
    public static class CreateRaiseHandDialog extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The edit field is created fresh inside onCreateDialog, so it is rebuilt whenever the
            // dialog is.
            EditText editText = new EditText(requireContext());
            editText.setHint("举手问题(可不填)");
            return new AlertDialog.Builder(requireContext())
                    .setTitle("发起举手")
                    .setView(editText)
                    .setPositiveButton("发起", (d, w) ->
                            ContextMessage.sendMsg("teacher_create_raise_hand", editText.getText().toString().trim()))
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
