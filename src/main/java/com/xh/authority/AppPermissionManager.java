/*
 * Fetches the teacher's permission codes, voice assistant mode, nickname and classroom switches in
 * one GET request and holds them in a singleton. A 200 response with data replaces the permission
 * set and the mode, and forwards the nickname and switches to ClassRoomConfig and
 * ClassRoomPermissionManager. Until that happens, hasPermission is false for every code and the
 * mode is NORMAL.
 */
package com.xh.authority;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 教师权限：从业务服务器加载权限码和语音助手模式，加载前无任何权限
 */
public class AppPermissionManager {
    private static final String TAG = "AppPermissionManager";
    private static final String PATH = "/api/v1/teacher/permission";
    private static final AppPermissionManager INSTANCE = new AppPermissionManager();

    /**
     * 语音助手模式：0关闭 1男声 2女声
     */
    public enum AgentVoiceMode {
        NORMAL, MAN, WOMAN
    }

    /**
     * Volatile so that a set assigned in the HTTP callback is seen by threads that read it; the
     * set is replaced whole and never modified in place.
     */
    private volatile Set<Integer> mPermissions = Collections.emptySet();
    private volatile AgentVoiceMode mAgentMode = AgentVoiceMode.NORMAL;

    public static AppPermissionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, PATH, null, new BaseRequestCallBack<PermissionResBean>() {
            @Override
            public void successCallBack(PermissionResBean bean) {
                // A null bean, a non-200 code or a missing data block is routed to failedCallBack,
                // which only logs, so the earlier permissions and mode stay in effect.
                if (bean == null || bean.getCode() != 200 || bean.data == null) {
                    failedCallBack(bean == null ? -1 : bean.getCode(), "权限数据为空");
                    return;
                }
                // Copying into a HashSet collapses duplicate codes; a missing list yields an empty
                // set, which revokes every permission.
                mPermissions = bean.data.permissions == null
                        ? Collections.<Integer>emptySet() : new HashSet<>(bean.data.permissions);
                setAgentMode(bean.data.agentMode);
                ClassRoomConfig.getInstance().setNickName(bean.data.nickName);
                // A missing switchInfo keeps the switches already held, while nickName is written
                // even when it is null.
                if (bean.data.switchInfo != null) {
                    ClassRoomPermissionManager.getInstance().setSwitchInfo(bean.data.switchInfo);
                }
                HLog.d(TAG, "permissions=" + mPermissions + " agentMode=" + mAgentMode);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "load permission failed: " + code + " " + msg);
            }
        });
    }

    public boolean hasPermission(int code) {
        return mPermissions.contains(code);
    }

    /** 0关闭 1男声 2女声，其他按关闭 */
    public void setAgentMode(int mode) {
        AgentVoiceMode[] modes = AgentVoiceMode.values();
        // Enum order carries the mapping: 1 gives values()[1], which is MAN, while 3 or -1 fall
        // outside 0..2 and give NORMAL. Reordering the constants would change what each server
        // number means.
        mAgentMode = mode >= 0 && mode < modes.length ? modes[mode] : AgentVoiceMode.NORMAL;
    }

    public AgentVoiceMode getAgentMode() {
        return mAgentMode;
    }

    /**
     * {"code":200,"data":{"permissions":[19,100,400],"agentMode":0,"nickName":"备注","switchInfo":{"showHangUp":true}}}
     */
    public static class PermissionResBean extends BaseResBean {
        DataBean data;

        static class DataBean {
            List<Integer> permissions;
            int agentMode;
            String nickName;
            ClassRoomPermissionManager.SwitchInfo switchInfo;
        }
    }
}
