/*
 * Fetches one page of classrooms and routes the result or error to the most recently supplied
 * listener. Whether the request counts as a refresh is fixed when it is sent. The listener is read
 * only when the reply arrives.
 */
package com.xh.smartclasstch.homepage.task;

import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.ClassListRequestBean;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.smartclasstch.http.TeaResBean;

/**
 * 获取一页课堂列表；clearTaskCallBack 之后本次请求不再回调
 */
public class GetClassListTask {
    private OnTaskCallBackListener listener;

    public void getClassList(ClassListRequestBean requestBean, OnTaskCallBackListener l) {
        // The listener is a single field, so a newer call replaces it, and an earlier in-flight
        // reply is also delivered to the new listener.
        listener = l;
        // 刷新从 0 开始，加载更多从 20 及以后开始
        boolean isRefresh = requestBean.getStart() == 0;
        TeaResBean.request(HttpRequest.RequestMethod.GET, "/api/v1/classroom/list", requestBean, (bean, code, msg) -> {
            if (listener == null) {
                return;
            }
            if (bean != null) {
                // Data may be null if the bean carries no payload. The listener receives it as is.
                listener.callBackClassRoomList(isRefresh, bean.getData(ClassRoomListResponseBean.ClassListResponseBean.class));
            } else {
                listener.callBackHasError(isRefresh, code, msg);
            }
        });
    }

    /**
     * Replies arriving after this are dropped until getClassList is called again.
     */
    public void clearTaskCallBack() {
        listener = null;
    }

    public interface OnTaskCallBackListener {
        void callBackClassRoomList(boolean isRefresh, ClassRoomListResponseBean.ClassListResponseBean data);

        void callBackHasError(boolean isRefresh, int errCode, String message);
    }
}
