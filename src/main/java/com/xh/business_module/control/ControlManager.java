/*
 * Requests the teacher's course quota and reports either the parsed data block, or the error code
 * and message, to an IResultObserver.
 */
package com.xh.business_module.control;

import com.xh.business_module.control.bean.CourseInfoDataBean;
import com.xh.business_module.control.listener.IResultObserver;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

public class ControlManager {
    private static final ControlManager INSTANCE = new ControlManager();

    public static ControlManager getInstance() {
        return INSTANCE;
    }

    /**
     * 课程额度, 回调在主线程
     */
    public void getCourseInfo(IResultObserver observer) {
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/course/info", null, new BaseRequestCallBack<CourseInfoRes>() {
            @Override
            public void successCallBack(CourseInfoRes bean) {
                // A response that arrives but carries a non-200 code still counts as a failure and
                // goes to onFailed with the server's code and message.
                if (bean.getCode() == 200) {
                    // The data block is passed as a plain Object, so observers must cast it to
                    // CourseInfoDataBean; it is null if the response omits it.
                    observer.onSuccess(bean.data);
                } else {
                    observer.onFailed(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                observer.onFailed(code, msg);
            }
        });
    }

    static class CourseInfoRes extends BaseResBean {
        CourseInfoDataBean data;
    }
}
