/*
 * Opens and closes the teacher's quick-answer panel and owns the single live QuickAnswer and its
 * layout. open and forceRequestToClose both post to the main thread, so the two fields change only
 * there. open wires the layout to QuickAnswerViewModel and QuickAnswerIMViewModel, shows it and
 * sends the session to students; close sends the final state, tears both view models down and
 * clears the fields. QuickAnswerStatusHelper hears status 2 after opening and 1 after closing, and
 * startScreenShot renders the visible panel to a PNG and records its path on a screenshot row.
 */
package com.xh.quickanswertea;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.quickanswertea.bean.QuickAnswer;
import com.xh.quickanswertea.bean.QuickAnswerStatusBean;
import com.xh.quickanswertea.ui.layout.PlayerTeaTeaQuickAnswerLayout;
import com.xh.quickanswertea.viewmodel.QuickAnswerIMViewModel;
import com.xh.quickanswertea.viewmodel.QuickAnswerViewModel;
import com.xh.quickanswertea.viewmodel.lister.QuickAnswerStatusHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 老师端快答(题卡)入口
 */
public class QuickAnswerTeaManager {
    private static final String TAG = "QuickAnswerTeaManager";
    private static final QuickAnswerTeaManager INSTANCE = new QuickAnswerTeaManager();
    private PlayerTeaTeaQuickAnswerLayout mLayout;
    private QuickAnswer mQuickAnswer;

    public static QuickAnswerTeaManager getInstance() {
        return INSTANCE;
    }

    //打开快答并发给所有学生, batchId 为空时新建
    public void open(String batchId) {
        ViewHandler.runOnMain(() -> {
            Activity activity = AppManager.getAppManager().currentActivity();
            HLog.d(TAG, "open: batchId: " + batchId + " activity: " + activity);
            // A session already in progress wins: a second open, even with another batchId, is
            // ignored, as is any call when the current activity is not a BaseActivity.
            if (mQuickAnswer != null || !(activity instanceof BaseActivity)) {
                return;
            }
            // An empty or null batchId gets a random UUID string as quickId; otherwise the batchId
            // becomes the quickId.
            mQuickAnswer = new QuickAnswer(TextUtils.isEmpty(batchId) ? UUID.randomUUID().toString() : batchId);
            PlayerTeaTeaQuickAnswerLayout layout = new PlayerTeaTeaQuickAnswerLayout();
            //点击学生行选中该学生
            layout.setOnItemClickListener(msg -> layout.setSelectedStuId(msg.getUserId()));
            mLayout = layout;
            // The IM view model is initialised before start registers QuickAnswerViewModel as its
            // listener and before the connect message below is sent.
            QuickAnswerIMViewModel.getInstance().init();
            QuickAnswerViewModel.getInstance().start(mLayout, mQuickAnswer);
            mLayout.show((BaseActivity) activity);
            mLayout.setQuickAnswer(mQuickAnswer, null);
            mLayout.setQuickAnswerStartTime(System.currentTimeMillis());
            // Runs before getStartTime and getCurrentTime are read for the message, the same order
            // used on close and on student reconnect.
            mLayout.onSendOneStuQuick(mQuickAnswer);
            // A null target with true sends the open state to students; close sends the same call
            // with false.
            QuickAnswerIMViewModel.getInstance().sendConnectQuick(null, true, mQuickAnswer.getStartTime(), mQuickAnswer.getCurrentTime());
            QuickAnswerStatusHelper.getInstance().doStatus(new QuickAnswerStatusBean(mQuickAnswer.getQuickId(), 2, false));
        });
    }

    //同步播放自动打点开启
    public void autoOpenQuickAnswerWithMaterial(boolean hasData, String batchId) {
        HLog.d(TAG, "autoOpenQuickAnswerWithMaterial: hasData: " + hasData);
        // hasData only reaches the log; the call behaves exactly like open.
        open(batchId);
    }

    //关闭快答, 没有打开时不处理
    public void forceRequestToClose(boolean isForce) {
        ViewHandler.runOnMain(() -> {
            if (mQuickAnswer == null) {
                return;
            }
            // Kept in a local so the closing status can still name the quickId after mQuickAnswer
            // is cleared.
            QuickAnswer quickAnswer = mQuickAnswer;
            mLayout.onSendOneStuQuick(quickAnswer);
            QuickAnswerIMViewModel.getInstance().sendConnectQuick(null, false, quickAnswer.getStartTime(), quickAnswer.getCurrentTime());
            mLayout.close();
            // stop unregisters the view model listener before clearAll, and both fields are nulled
            // before listeners hear status 1, so an open issued from a listener finds no session
            // and can start a fresh one.
            QuickAnswerViewModel.getInstance().stop();
            QuickAnswerIMViewModel.getInstance().clearAll();
            mQuickAnswer = null;
            mLayout = null;
            QuickAnswerStatusHelper.getInstance().doStatus(new QuickAnswerStatusBean(quickAnswer.getQuickId(), 1, isForce));
        });
    }

    //老师自动截图: 面板显示时保存为 files/screenshot/quick_answer_<id>.png, 路径记入截图记录
    public void startScreenShot(Long id) {
        // Skips unless a layout exists, is showing and its content view has a non-zero laid-out
        // size; createBitmap rejects zero dimensions.
        View view = mLayout == null || !mLayout.isShow() ? null : mLayout.getContentView();
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // ARGB_8888 takes 4 bytes per pixel, so an 800 x 600 view holds 1,920,000 bytes before
        // compression.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(Utils.getContext().getFilesDir(), "screenshot/quick_answer_" + id + ".png");
        // Creates files/screenshot on first use; a directory that cannot be made surfaces as an
        // IOException from the stream below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            HLog.d(TAG, "startScreenShot: " + e);
            // On a write failure the database is left untouched.
            return;
        }
        //截图路径存入该记录
        ScreenshotBeanDaoHelper dao = ScreenshotBeanDaoHelper.newInstance();
        // Only an existing row is updated; a null id or unknown row leaves the file on disk with
        // no record pointing to it.
        ScreenshotBean bean = id == null ? null : dao.queryById(id);
        if (bean != null) {
            bean.setImagePath(file.getAbsolutePath());
            dao.insertOrReplaceData(bean);
        }
    }
}
