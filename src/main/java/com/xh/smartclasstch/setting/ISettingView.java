/*
 * Contract for the settings page. SettingPresenter calls changeSwitchColor with the small-class
 * state, and the other two methods detach or reattach a switch's check listener.
 */
package com.xh.smartclasstch.setting;

import android.widget.CompoundButton;

public interface ISettingView {
    void unBindCheckListener(CompoundButton smallClassSwitch);

    void reBindCheckListener(CompoundButton smallClassSwitch);

    void changeSwitchColor(boolean isChecked, boolean isChangeSwitch);
}
