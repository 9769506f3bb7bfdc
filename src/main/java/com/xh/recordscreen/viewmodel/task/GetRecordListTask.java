package com.xh.recordscreen.viewmodel.task;

import android.net.Uri;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.recordscreen.OnGetRecordHelper;
import com.xh.recordscreen.data.bean.RecordResponse;
import com.xh.recordscreen.viewmodel.network.RecordScreenNetWork;

import java.util.List;

/**
 * 拉取课堂录制列表
 */
public class GetRecordListTask {

    public static void getRecordList(String userId, String classRoomId, OnGetRecordHelper.OnGetRecordListener callback) {
        // 只取接口路径, 主机由业务请求按设置解析
        String path = Uri.parse(String.format(RecordScreenNetWork.getListUrl(), userId, classRoomId)).getPath();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, path, null, new BaseRequestCallBack<RecordListBean>() {
            @Override
            public void successCallBack(RecordListBean bean) {
                if (bean != null && bean.getCode() == 200 && bean.data != null) {
                    callback.onResult(true, "", bean.data);
                } else {
                    callback.onResult(false, "code: " + (bean == null ? -1 : bean.getCode()), null);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                callback.onResult(false, msg, null);
            }
        });
    }

    static class RecordListBean extends BaseResBean {
        List<RecordResponse> data;
    }
}
