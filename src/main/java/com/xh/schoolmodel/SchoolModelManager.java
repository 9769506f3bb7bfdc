/*
 * Points the micro-service client at the classroom servers configured for this device and asks it
 * for the micro-service address list. The outcome is only logged: both failure and success write a
 * debug line and change nothing else here, so any effect of the fetched addresses lives inside
 * XHMicroServer.
 */
package com.xh.schoolmodel;

import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;

/**
 * 学校模式：向校内课堂服务器重新获取微服务地址(启动时和网络恢复时)
 */
public class SchoolModelManager {
    private static final String TAG = "SchoolModelManager";
    private static final SchoolModelManager INSTANCE = new SchoolModelManager();

    public static SchoolModelManager getInstance() {
        return INSTANCE;
    }

    public void checkSchoolMode() {
        // The server list is set first, and the address request is then made on the object that
        // setClassServers returns.
        XHMicroServer.getInstance().setClassServers(SchoolModeConfig.getClassServers(Utils.getContext()))
                .getMicroServiceIPList(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void failed(int errCode, String desc) {
                        HLog.d(TAG, "school mode off: " + errCode + " " + desc);
                    }

                    @Override
                    public void success(String data) {
                        HLog.d(TAG, "school mode on: " + data);
                    }
                });
    }
}
