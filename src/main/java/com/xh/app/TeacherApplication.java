/*
 * Teacher-side application class that prepares shared services at startup. attachBaseContext
 * installs MultiDex and, when isInterceptCreate is true, initialises the authority provider before
 * onCreate runs. onCreate stores the instance for the static getIns accessor. toCreate runs
 * one-time setup: database, DNS configuration, text adaptation, provider registration and the PDF
 * module. initEnvironment2 picks production or non-production server settings.
 */
package com.xh.app;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.base.ScreenConfig;
import com.xh.common.util.Utils;
import com.xh.dns.DnsManager;
import com.xh.moduleconfig.pdf.PdfModuleManager;
import com.xh.provider.AuthorityProvider;
import com.xh.signtip.SignTipTeaManager;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.inner.ServerEnvironmentUtil;
import com.xh.xhprovider.XHProviderManager;
import com.xuehai.provider.constants.AuthorityUris;
import com.xuehai.provider.core.db.CPVDUserData;
import com.xuehai.provider.core.dto.CPVDUser;
import com.xuehai.provider.utils.CPVDUtil;

public class TeacherApplication extends BusinessApp {
    private static final String TAG = "TeacherApplication";

    public static TeacherApplication teacherApplication;

    /**
     * Returns null until onCreate has run.
     */
    public static TeacherApplication getIns() {
        return teacherApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext and before the provider setup below, so classes from
        // secondary dex files can load during that setup.
        MultiDex.install(this);
        //拦截application时 进行contentprovider的初始化
        if (isInterceptCreate()) {
            AuthorityProvider.init(this);
            AuthorityUris.setAuthorityUris(AuthorityProvider.AUTHORITY);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        teacherApplication = this;
    }

    @Override
    public boolean isInterceptCreate() {
        // Because this flag also gates the provider setup in attachBaseContext, changing it
        // affects how early the provider is initialised.
        return ScreenConfig.isShowWxQrCode();
    }

    public void initEnvironment2() {
        if (isCPVDEnvironmentProduction()) {
            ServerEnvironmentUtil.initProductionEnvironment();
        } else {
            ServerEnvironmentUtil.initNonProductionEnvironment();
        }
    }

    @Override
    public void toCreate() {
        // Later calls do nothing; isInit is set before super.toCreate, so a nested call during
        // setup also returns at once.
        if (isInit) {
            return;
        }
        isInit = true;
        super.toCreate();
        DaoManager.getInstance().init(this, "ztkt_tea_v4.db");

        //关闭cpvd sdk日志
        CPVDUtil.setNeedLog(false);
        DnsManager.getInstance().initTeaConfig();
        TextViewAdaptationUtil.setIsNewVersion(true);
        registerProvider();
        PdfModuleManager.getInstance().managerPdf();

    }

    private void registerProvider() {
        XHProviderManager.getInstance().init(this, "com.fen.answertch");
        SignTipTeaManager.getInstance().init();
    }

    public CPVDUser getCpvdUser() {
        // The user is read through the global Utils context rather than this instance.
        return CPVDUserData.getUser(Utils.getContext());
    }

}
