package com.xh.business_module.arouter;

/**
 * 举手发言模块对外接口
 */
public interface ITutorHandUpManager {

    /**
     * srvState 2 开启, 1 关闭; progress 学生进度; isCanHandsUp 学生是否可举手
     */
    interface OnHandsUpStateListener {
        void handsUpState(int srvState, int progress, boolean isCanHandsUp);
    }
}
