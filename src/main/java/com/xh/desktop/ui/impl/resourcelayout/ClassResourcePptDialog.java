/*
 * A centered 600 by 600 dp dialog that lists downloaded PPT resources from the local database,
 * with two header rows above them. The first header opens WebViewActivity to download more, and
 * the second starts a recording with no file. Each item can be sent to recording or previewed in
 * TeaPreviewPptDisplayActivity. The list is reloaded when the download-success event arrives.
 * Recording goes through enterImmediate, which requires the external app in CWP_MAKER_PACKAGE and
 * closes the dialog after handing off.
 */
package com.xh.desktop.ui.impl.resourcelayout;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.desktophelper.EnterPptDataHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.log.ZhLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.desktop.ui.impl.resourcelayout.adapter.ResourcePptFileAdapter;
import com.xh.microclass.RecordManager;
import com.xh.ppt.ui.impl.tea.TeaPreviewPptDisplayActivity;
import com.xh.smartclasstch.R;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.yktwebview.ui.impl.WebViewActivity;

import frame.toast.UnifiedToast;
import frame.utils.AppUtil;
import frame.utils.UuidUtil;

import java.util.List;

public class ClassResourcePptDialog extends BaseDialogFragment {

    private ImageView mCloseIv;
    private RecyclerView mPptRv;
    private ResourcePptFileAdapter mResourceDownLoadAdapter;
    private static final String COURSEWARE_TYPE_NONE = "NONE";
    private static final String COURSEWARE_TYPE_PPT = "PPT";

    /**
     * enterImmediate checks that this package is installed before it starts anything.
     */
    public static final String CWP_MAKER_PACKAGE = "com.xuehai.cwpmaker";
    public static final String CWP_MAKER_CLASS = "com.xuehai.cwpmaker.MainActivity";
    private TextView emptyTv;

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.dialog_resource_ppt_layout;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }


    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_600);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_600);
    }

    @Override
    protected void initView() {
        // findView must run first because initData uses mPptRv and emptyTv.
        findView();
        initData();
        initListener();
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netMode) {

    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    private void initData() {
        // Read once here; onMsgEvent reloads it after a download completes.
        List<ResourceInfo> pptResources = ResourceInfoDaoHelper.getInstance().getPPtResource();

        HeadPPtLayout downloadLayout = new HeadPPtLayout(Utils.getContext());
        downloadLayout.setDownloadView();
        downloadLayout.setOnLayoutClickListener(this::toDownloadResource);

        HeadPPtLayout recordLayout = new HeadPPtLayout(Utils.getContext());
        recordLayout.setDirectedRecordView();
        recordLayout.setOnLayoutClickListener(()->{
            // An empty path starts a recording without courseware and makes enterImmediate pass 0
            // instead of 8 as its last argument.
            String coursePath = "";
            String cwTitle = "交互课件";
            enterImmediate(getActivity(), coursePath, cwTitle);
        });
        mResourceDownLoadAdapter = new ResourcePptFileAdapter();
        mResourceDownLoadAdapter.setRecord(true);
        // Headers are added in order, so the download row sits above the record row.
        mResourceDownLoadAdapter.addHeaderView(downloadLayout);
        mResourceDownLoadAdapter.addHeaderView(recordLayout);
        mResourceDownLoadAdapter.setSendPPTTaskListener(new ResourcePptFileAdapter.ISendPptTaskListener(){
            @Override
            public void sendPPTTask(ResourceInfo resourceInfo) {
                enterImmediate(getActivity(), resourceInfo.getDownloadFilePath(), "交互课件");
            }

            @Override
            public void previewPPt(ResourceInfo resourceInfo){
                // The download path must contain a "."; the extension is cut off and the local
                // path appended, so "/d/x.zip" with "/index.html" gives "/d/x/index.html".
                String localPath = resourceInfo.getDownloadFilePath().substring(0,resourceInfo.getDownloadFilePath().lastIndexOf("."));
                String sourcePath = localPath + resourceInfo.getLocalPath();
                Log.d("url地址","url: "+sourcePath+"");

                Bundle bundle = EnterPptDataHelper.getInstance().makeBundleData(
                        sourcePath,
                        true,
                        "",
                        0,
                        "",
                        resourceInfo.getSourceId(),
                        resourceInfo.getConvertStatus()
                );
                TeaPreviewPptDisplayActivity.launcher(
                        getContext(),
                        TeaPreviewPptDisplayActivity.class,bundle);
            }
        });
        // Item data is set after the headers are added, so both headers stay above the list.
        mResourceDownLoadAdapter.setNewData(pptResources);
        mPptRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider.Builder(Utils.getContext())
                .setOrientation(DividerItemDecoration.VERTICAL)
                .setStyle(3)
                .setColorRes(R.color.color_E4E4E4)
                .setSize(1.5f)
                .build();
        mPptRv.addItemDecoration(itemDecoration);
        mPptRv.setAdapter(mResourceDownLoadAdapter);
        // The empty text depends only on the resource list; the two header rows still show.
        if (pptResources == null || pptResources.size()==0){
            emptyTv.setVisibility(View.VISIBLE);
        }else {
            emptyTv.setVisibility(View.GONE);
        }
    }


    private void findView() {
        mCloseIv = generateFindViewById(R.id.iv_close);
        mPptRv = generateFindViewById(R.id.ppt_rv);
        emptyTv =  generateFindViewById(R.id.tv_pic_empty);
        // The close button uses the state-loss-tolerant dismiss, as enterImmediate does.
        mCloseIv.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    private void toDownloadResource() {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        // No activity starts when the network check reports no connection.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return;
        }
        XHActivityUtil.startActivity(this, WebViewActivity.class);
    }


    @Override
    public void onMsgEvent(String msgTag, Object object) {
        super.onMsgEvent(msgTag, object);
        if (msgTag.equals("notifi_doanload_resource_success")) {
            ZhLog.log("接收到下载资源成功，开始下载资源");
            List<ResourceInfo> pptResources = ResourceInfoDaoHelper.getInstance().getPPtResource();
            // The adapter is null before initView, so an event that arrives earlier is ignored.
            if (mResourceDownLoadAdapter != null) {
                mResourceDownLoadAdapter.setNewData(pptResources);
                if (pptResources == null || pptResources.size()==0){
                    emptyTv.setVisibility(View.VISIBLE);
                }else {
                    emptyTv.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initListener() {

    }

    private void enterImmediate(Activity activity, String filePath, String title){
        // If the app is missing, a toast is shown and the dialog stays open.
        if (!AppUtil.isAppInstalled(activity, CWP_MAKER_PACKAGE)) {
            //轻提示未安装提示
            UnifiedToast.showMsg("请先安装录课宝");
            return;
        }
        RecordManager.getInstance().getRecordAssist().enterImmediate(
                activity, filePath, false,
                title, UuidUtil.genUUID(),
                ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition(), "", 1,
                0L, 0, TextUtils.isEmpty(filePath)?0:8);
        // The dialog closes only after the recording call returns.
        dismissAllowingStateLoss();
    }
}
