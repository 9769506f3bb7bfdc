/*
 * Callbacks that PersonalCenterPresenter uses to push server results back to the personal-center
 * page.
 */
package com.xh.smartclasstch.personalcenter.ui;

public interface IPersonalCenterView {
    void resetAgentMode();

    void changeAgentModeSuccess(int checkId);

    void updateSuccess();

    void callBackPermission(int permission, boolean isHasPermission);
}
