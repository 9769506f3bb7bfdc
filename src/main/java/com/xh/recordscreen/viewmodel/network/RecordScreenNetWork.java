/*
 * Builds the screen-recording report service URLs for the current user's environment and exposes
 * fixed templates for the cloud recording endpoints. `init` reads the stored user, picks one base
 * address and fills four static URL fields that the getters return. Each URL keeps two `%s`
 * placeholders unfilled. Only `getListUrl` runs `init` by itself; the other getters return null
 * until something has called `init`.
 */
package com.xh.recordscreen.viewmodel.network;

import com.xh.common.util.Utils;
import com.xh.recordscreen.ScreenRecordManager;
import com.xuehai.provider.core.db.CPVDUserData;
import com.xuehai.provider.core.dto.CPVDUser;

import frame.utils.MLog;

/**
 * 录屏相关网络配置
 */
public class RecordScreenNetWork {
    private static final String TAG = "RecordScreenNetWork";
    /**
     * Passed with TAG to MLog so this class's logs group under the parent project's tag.
     */
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;//父工程tag

    private static final String REPORT_PRODUCTION_BASE_URL = "http://report-api.example/";
    private static final String PRE_REPORT_BASE_URL = "http://report-api-pre.example/";
    private static final String BASE_URL_TEST = "http://192.168.10.168:9026/";
    private static final String REPORT_URL = "api/v1/users/%s/classrooms/%s/";
    private static final String SAVE_URL = "api/v1/users/%s/classrooms/%s/saveMedia";
    private static final String LIST_URL = "api/v1/users/%s/classrooms/%s/";
    private static final String STATUS_URL = "api/v2/users/%s/classrooms/%s/";

    /**
     * These four fields stay null until `init` runs, and `init` always sets all four together.
     */
    private static String reportUrl;
    private static String saveUrl;
    private static String listUrl;
    private static String statusUrl;

    /**
     * Host for the recording endpoint constants below, whose `<appid>`, `<resourceid>` and `<sid>`
     * tokens are literal text to be replaced before use.
     */
    private static final String BASE_URL = "https://api.agoraio.cn";

    /**
     * 获取resource、acquire接口
     */
    public static final String ACQUIRE = BASE_URL + "/v1/apps/<appid>/cloud_recording/acquire";

    /**
     * 开始
     */
    public static final String START_URL = BASE_URL + "/v1/apps/<appid>/cloud_recording/resourceid/<resourceid>/mode/mix/start";

    /**
     * 停止
     */
    public static final String STOP_URL = BASE_URL + "/v1/apps/<appid>/cloud_recording/resourceid/<resourceid>/sid/<sid>/mode/mix/stop";

    /**
     * 查询
     */
    public static final String QUERY_URL = BASE_URL + "/v1/apps/<appid>/cloud_recording/resourceid/<resourceid>/sid/<sid>/mode/mix/query";

    /**
     * 保存
     */
    public static final String SAVE_DOMAIN_NAME = "http://media-bucket.example/";

    /**
     * Environment 4 gives statusUrl = PRE_REPORT_BASE_URL + "api/v2/users/%s/classrooms/%s/". A
     * null user or any other value uses the test base, and calling again overwrites all four
     * fields.
     */
    public static void init() {
        String baseIp;
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        // 1: production, 4: pre-release, otherwise test
        if (user != null && user.getEnvironment() == 1) {
            baseIp = REPORT_PRODUCTION_BASE_URL;
        } else if (user != null && user.getEnvironment() == 4) {
            baseIp = PRE_REPORT_BASE_URL;
        } else {
            baseIp = BASE_URL_TEST;
        }
        MLog.d(PARENT_TAG, TAG, "init: baseIp = " + baseIp);
        reportUrl = baseIp + REPORT_URL;
        saveUrl = baseIp + SAVE_URL;
        listUrl = baseIp + LIST_URL;
        statusUrl = baseIp +STATUS_URL;
    }

    /**
     * Does not initialise lazily, so this returns null if `init` has not been called.
     */
    public static String getReportUrl() {
        return reportUrl;
    }

    public static String getSaveUrl() {
        return saveUrl;
    }

    public static String getListUrl() {
        // This lazy `init` also sets the report, save and status URLs as a side effect.
        if (listUrl==null){
            init();
        }
        return listUrl;
    }

    public static String getStatusUrl() {
        return statusUrl;
    }
}
