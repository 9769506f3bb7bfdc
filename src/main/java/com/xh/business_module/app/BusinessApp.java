/*
 * Application base class that initializes Utils on every start and lets subclasses delay the rest
 * of startup by overriding isInterceptCreate and later calling toCreate themselves.
 */
package com.xh.business_module.app;

import android.app.Application;

import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.Utils;
import com.xuehai.provider.core.db.CPVDUserData;
import com.xuehai.provider.core.dto.CPVDUser;

/**
 * 业务模块的Application基类
 */
public abstract class BusinessApp extends Application {
    protected boolean isInit = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // 所有页面都用到的上下文,拦截时也要先初始化
        Utils.init(this);
        // When creation is intercepted, StartServiceHelper is not connected until toCreate runs.
        if (!isInterceptCreate()) {
            toCreate();
        }
    }

    /**
     * true: 延迟初始化,之后由显式调用toCreate
     */
    public boolean isInterceptCreate() {
        return false;
    }

    public void toCreate() {
        // 配置了课堂中转地址时提前连接
        StartServiceHelper.getInstance().connect();
    }

    /**
     * 平台用户环境: 1 正式, 4 预发布, 其他 测试
     */
    public boolean isCPVDEnvironmentProduction() {
        CPVDUser user = CPVDUserData.getUser(this);
        // A missing user, or any environment other than 1 (including 4), returns false.
        return user != null && user.getEnvironment() == 1;
    }
}
