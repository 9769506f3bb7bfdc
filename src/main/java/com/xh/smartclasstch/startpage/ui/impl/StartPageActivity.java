/*
 * Runs the teacher app's launch screen. Once common permissions are granted, it either passes
 * toInit to a WXLoadAssist helper or calls it directly. toInit sets the version text, starts
 * network-speed monitoring and creates the log folders. If teacher info is stored, it fetches the
 * micro-service IP list and asks the presenter to initialise, which reports back through
 * requestSuccess or requestError. Without teacher info, the user is told to log in from the
 * platform and the app exits. On success the tool-menu fetch is started and the home page opens
 * one second later. Each step writes the shared state text, which is shown next to every
 * network-speed update.
 */
package com.xh.smartclasstch.startpage.ui.impl;

import android.os.Handler;
import android.widget.TextView;

import com.xh.app.UserTeaBasicInfoBean;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.LogReportHelper;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.comm.manager.NetSpeedManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.ScreenConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.OperationFileHelper;
import com.xh.common.service.LogRecordService;
import com.xh.common.util.ExitApp;
import com.xh.common.util.PermissionReqManager2;
import com.xh.common.util.Utils;
import com.xh.log.LogManager;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.homepage.ui.impl.TeaHomePageActivity;
import com.xh.smartclasstch.startpage.manager.MenuToolManager;
import com.xh.smartclasstch.startpage.presenter.impl.StartPagePresenter;
import com.xh.smartclasstch.startpage.ui.IStartPageView;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileUtil;

public class StartPageActivity extends BaseActivity<IStartPageView, StartPagePresenter> implements IStartPageView {
    private static final String TAG = "StartPageActivity2";
    private TextView stateTv;
    /**
     * Holds the text for the current phase; onMsgEvent shows it as a prefix before each speed
     * value.
     */
    private String state = "";

    private WXLoadAssist mWXLoadAssist;
    /**
     * The jump is posted on a dedicated handler so onDestroy can cancel only this activity's
     * pending work.
     */
    private final Handler mJumpHandler = new Handler();

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_start_page_activity;
    }

    @Override
    public void initView() {
        // Initialisation starts only inside the permission callback. The lambda returns null
        // because its interface expects a return value.
        PermissionReqManager2.INSTANCE.checkCommonPermission(this, () -> {
            startInit();
            return null;
        });
    }

    private void startInit() {
        // When QR-code display is on, toInit becomes WXLoadAssist's callback. Otherwise
        // mWXLoadAssist stays null, which onDestroy checks before calling clearAll.
        if (ScreenConfig.isShowWxQrCode()) {
            mWXLoadAssist = new WXLoadAssist(this, this::toInit);
        } else {
            toInit();
        }
    }

    private void toInit() {
        LogManager.getInstance().checkToReset();
        TextView versionNameTv = generateFindViewById(R.id.stu_version_name_tv);
        versionNameTv.setText(XHAppUtil.getVersionName());
        stateTv = generateFindViewById(R.id.service_state_tv);
        // Monitoring started here is stopped in onDestroy. Speed values arrive as
        // action_monitor_net_speed events in onMsgEvent, which needs stateTv to be assigned first.
        NetSpeedManager.startMonitorNetSpeed();
        boolean isHasTeaInfo = UserTeaBasicInfoBean.initUserInfo(Utils.getContext());
        // Stored teacher info picks the path: set up logs and start services, or tell the user to
        // log in from the platform.
        if (isHasTeaInfo) {
            //创建操作日志文件夹
            String operationLogPath = FilePathUtil.getOperationLogPath();
            // One base path is stored in preferences under "oper_log" and in OperationFileHelper.
            // The audio and ppt folders are derived from it, for example base + "/audio", and each
            // is registered with both the recorder service and the log reporter.
            XHSPUtil.put("oper_log", operationLogPath);
            OperationFileHelper.logPath = operationLogPath;
            String audioPath = operationLogPath + "/audio";
            LogRecordService.setAudioDir(audioPath);
            LogReportHelper.getInstance().addLogPath(audioPath);
            String pptPath = operationLogPath + "/ppt";
            LogRecordService.setPptDir(pptPath);
            LogReportHelper.getInstance().addLogPath(pptPath);

            //清理本地资源文件
            FileUtil.deleteResource(90);
            requestMicroService();
        } else {
            loginFromPlatform();
        }
    }

    private void requestMicroService() {
        // The retry button in showErrorDialog also calls this method, so it does nothing once the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }
        state = "正在启动服务";
        showProgress();
        // Class servers from the school-mode config are set on the singleton before the IP list is
        // requested.
        XHMicroServer.getInstance().setClassServers(SchoolModeConfig.getClassServers(StartPageActivity.this))
                .getMicroServiceIPList(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void failed(int errCode, String desc) {
                        hideProgress();
                        //获取服务失败、初始化应用失败
                        showErrorDialog(desc);
                        state = "获取服务失败";
                        XHLog.d("requestMicroService", "requestMicroService failed");
                    }

                    @Override
                    public void success(String data) {
                        hideProgress();
                        state = "正在获取服务";
                        // The presenter's result comes back through requestSuccess or
                        // requestError.
                        presenter.initStartPage();
                        XHLog.d("requestMicroService", "requestMicroService success");
                    }
                });
    }


    /**
     * 提示从平台登录并退出应用
     */
    private void loginFromPlatform() {
        CommonDialogHelper.getInstance()
                .setMsgContent(getResources().getString(R.string.login_from_platform))
                .setFirstButtonText(getResources().getString(R.string.sure_value))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // This is the only active button; it closes the screen and then exits the
                        // whole app.
                        finish();
                        ExitApp.exitApp();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                })
                .showSingleDialog(false);
    }

    @Override
    public StartPagePresenter initPresenter() {
        // The empty braces create an anonymous subclass of StartPagePresenter rather than a plain
        // instance.
        return new StartPagePresenter(this) {
        };
    }

    @Override
    public void requestSuccess() {
        state = "注册服务成功";
        // With a null listener, the menu result is only cached and stored in menuState; the jump
        // below does not wait for it.
        MenuToolManager.getMenuTool(null);
        // The one-second delay runs on mJumpHandler, so onDestroy can drop it if the screen closes
        // first.
        mJumpHandler.postDelayed(() -> {
            jump2MainActivity();
        }, 1000);
    }

    @Override
    public void requestError(int code, String desc) {
        //服务注册失败、初始化应用失败
        showErrorDialog(desc);
        state = "注册服务失败";
    }

    /**
     * 跳转到主页
     */
    private void jump2MainActivity() {
        // The role settings are set before the home page is launched, and this screen is finished
        // after it.
        SuperRoleConfig.setSuperRoleType(1);
        SuperRoleConfig.setNotifyTea(true);
        TeaHomePageActivity.launcher(StartPageActivity.this, TeaHomePageActivity.class, null);
        finish();
    }

    @Override
    protected void netWorkChange(boolean isNetworkActive, int type) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetSpeedManager.endMonitorNetSpeed();
        // A screen closed before the one-second jump opens no home page.
        mJumpHandler.removeCallbacksAndMessages(null);
        if (mWXLoadAssist != null) {
            mWXLoadAssist.clearAll();
        }
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        if ("action_monitor_net_speed".equals(action)) {
            if (stateTv != null) {
                // For this action the data must be a String; it is appended straight after the
                // phase text.
                String dataStr = (String) data;
                stateTv.setText(state + dataStr);
            }
        }
    }

    private void showErrorDialog(String msg) {
        // A null description falls back to a default title, so the dialog always has one.
        if (msg == null) {
            msg = "初始化失败";
        }
        CommonNewInstanceDialogHelper.getInstance().setFirstButtonText("退出应用").setSecButtonText("重试").setTitle(msg).setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                // Exit only finishes this activity, unlike loginFromPlatform, which also exits the
                // app.
                finish();
            }

            @Override
            public void secButtonClick() {
                // Retry restarts from the service IP request, not from toInit, so the log folders
                // are not set up again.
                requestMicroService();
            }
        }).show(false);
    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return false;
    }
}
