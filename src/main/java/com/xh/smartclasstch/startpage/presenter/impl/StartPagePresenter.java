/*
 * Registers the app launch with the business server by posting the version name, then tells the
 * IStartPageView how it went. A successful reply's data may carry a subjects list, which is stored
 * in ShowSubjectHelper before requestSuccess. A failure passes the code and message to
 * requestError.
 */
package com.xh.smartclasstch.startpage.presenter.impl;

import com.xh.networkclient.HttpRequest;
import com.xh.smartclasstch.http.TeaResBean;
import com.xh.smartclasstch.personalcenter.helper.ShowSubjectHelper;
import com.xh.smartclasstch.startpage.ui.IStartPageView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHAppUtil;

import java.util.ArrayList;

public class StartPagePresenter extends XhBasePresenter<IStartPageView> {
    private final IStartPageView view;

    public StartPagePresenter(IStartPageView view) {
        this.view = view;
    }

    /**
     * 向业务服务登记本次启动（可重试），应答带回老师的任教学科
     */
    public void initStartPage() {
        TeaResBean.request(HttpRequest.RequestMethod.POST, "/api/v1/teacher/register",
                TeaResBean.params("versionName", XHAppUtil.getVersionName()), (bean, code, msg) -> {
                    // Drops the result entirely once the view has detached.
                    if (mView == null) {
                        return;
                    }
                    if (bean == null) {
                        view.requestError(code, msg);
                        return;
                    }
                    RegisterInfo info = bean.getData(RegisterInfo.class);
                    // A reply without data still counts as success and leaves the stored subjects
                    // unchanged. A data object without a subjects key gives a null list, which
                    // ShowSubjectHelper turns into an empty one.
                    if (info != null) {
                        ShowSubjectHelper.getInstance().setSubjectNames(info.subjects);
                    }
                    view.requestSuccess();
                });
    }

    /**
     * Gson target for the registration reply; only the subjects key is read.
     */
    static class RegisterInfo {
        ArrayList<String> subjects;
    }
}
