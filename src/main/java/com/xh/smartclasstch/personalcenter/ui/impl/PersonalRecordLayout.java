/*
 * Builds a single-choice dialog offering three recording types and reports the chosen type code to
 * the listener. The constructor maps the current type to a list position, and TYPES maps a picked
 * position back to a code.
 */
package com.xh.smartclasstch.personalcenter.ui.impl;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 录屏类型选择：1 精华版，2 完整版，0 未开启；当前类型预先选中
 */
public class PersonalRecordLayout {
    /**
     * Maps list position to type code in item order: position 0 is type 1, position 1 is type 2,
     * position 2 is type 0.
     */
    private static final int[] TYPES = {1, 2, 0};
    private final AlertDialog.Builder builder;
    private OnRecordChooseListener listener;

    public PersonalRecordLayout(Activity activity, int currentRecordType) {
        // Type 1 selects position 0 and type 2 selects position 1; any other value, 0 included,
        // selects position 2 ("未开启").
        int checked = currentRecordType == 1 ? 0 : currentRecordType == 2 ? 1 : 2;
        builder = new AlertDialog.Builder(activity).setSingleChoiceItems(new String[]{"精华版", "完整版", "未开启"}, checked, (dialog, which) -> {
            // Picking an item closes the dialog immediately, with no confirm step.
            // setRecordChooseListener must therefore have been called before any item is picked.
            dialog.dismiss();
            listener.onChoose(TYPES[which]);
        });
    }

    public void setRecordChooseListener(OnRecordChooseListener l) {
        listener = l;
    }

    public void show() {
        builder.show();
    }

    public interface OnRecordChooseListener {
        void onChoose(int recordType);
    }
}
