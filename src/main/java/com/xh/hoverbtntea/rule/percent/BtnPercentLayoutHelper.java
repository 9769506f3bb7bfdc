/*
 * Builds the seven tool buttons, adds each one to BtnLayout, and wires the same instances into
 * four show rules and four behaviour rules, so one view can be governed by several groups at once.
 * After construction, the overridden setters only turn classroom state (sync mode, prepare view,
 * student list, body visibility) into setIsShow calls on the show rules. The mutex and close rules
 * act on their own through the listeners they registered. clearAll() releases the three mutex
 * rules.
 */
package com.xh.hoverbtntea.rule.percent;

import android.content.Context;

import com.xh.hoverbtntea.BtnLayout;
import com.xh.hoverbtntea.rule.BaseBtnLayoutHelper;
import com.xh.hoverbtntea.view.btn.CropBtnView;
import com.xh.hoverbtntea.view.btn.PrepareBtnView;
import com.xh.hoverbtntea.view.btn.QuickBtnView;
import com.xh.hoverbtntea.view.btn.QuickChoiceBtnView;
import com.xh.hoverbtntea.view.btn.QuickWriteBtnView;
import com.xh.hoverbtntea.view.btn.ScreenRecordingBtnView;
import com.xh.hoverbtntea.view.btn.YindaBtnView;

/**
 * 百分比布局处理类
 */
public class BtnPercentLayoutHelper extends BaseBtnLayoutHelper {
    private static final String TAG = "BtnPercentLayoutHelper";
    private BtnPercentMutexRule mBtnMutexHelper;//新老课堂上课中新老出手互斥
    private final BtnPercentMutexRule2 mBtnMutexHelper2;//上课前新老互斥
    private final BtnPercentMutexRule3 mBtnMutexHelper3;//上课中 除去语音 其他所有出手互斥
    private final BtnPercentCloseRule mBtnBeforeStatusHelper;  //提前状态
    private BtnPercentShowRule mBtnPercentMixShowRule;  //混合显示规则(显示的布局,互斥的最后一步,是否显示本体)
    private BtnPercentShowRule mBtnPercentSyncShowRule;  //同步课堂显示规则(显示其它工具)
    private BtnPercentShowRule mBtnPercentOldClassRule;  //老课堂显示规则(显示本体和中间准备上课布局)
    private BtnPercentShowRule mBtnPercentCloudRule;  //云互动显示规则(显示本体,不包含中间准备上课布局)

    public BtnPercentLayoutHelper(Context mContext, BtnLayout mBtnLayout) {
        super(mContext, mBtnLayout);
        // 添加所有的子布局
        PrepareBtnView prepareBtnView = new PrepareBtnView(mContext);
        mBtnLayout.addView(prepareBtnView);
        //老快速出手
        QuickBtnView quickBtnView = new QuickBtnView(mContext);
        mBtnLayout.addView(quickBtnView);
        //音答
        YindaBtnView yindaBtnView = new YindaBtnView(mContext);
        mBtnLayout.addView(yindaBtnView);
        //新无声板书
        QuickWriteBtnView quickWriteBtnView = new QuickWriteBtnView(mContext);
        mBtnLayout.addView(quickWriteBtnView);
        //新客观题
        QuickChoiceBtnView quickChoiceBtnView = new QuickChoiceBtnView(mContext);
        mBtnLayout.addView(quickChoiceBtnView);
        //标注
        CropBtnView cropBtnView = new CropBtnView(mContext);
        mBtnLayout.addView(cropBtnView);
        //录屏
        ScreenRecordingBtnView screenRecordingBtnView = new ScreenRecordingBtnView(mContext);
        // Screen recording is added to the layout but joins none of the rules below.
        mBtnLayout.addView(screenRecordingBtnView);

        //规则1
        mBtnPercentMixShowRule = new BtnPercentShowRule(1);
        mBtnPercentMixShowRule.addBtnView(prepareBtnView);
        mBtnPercentMixShowRule.addBtnView(quickBtnView);
        mBtnPercentMixShowRule.addBtnView(quickChoiceBtnView);
        mBtnPercentMixShowRule.addBtnView(quickWriteBtnView);
        mBtnPercentMixShowRule.addBtnView(cropBtnView);
        //规则2
        mBtnPercentSyncShowRule = new BtnPercentShowRule(2);
        mBtnPercentSyncShowRule.addBtnView(quickBtnView);
        mBtnPercentSyncShowRule.addBtnView(yindaBtnView);
        mBtnPercentSyncShowRule.addBtnView(quickChoiceBtnView);
        mBtnPercentSyncShowRule.addBtnView(quickWriteBtnView);
        mBtnPercentSyncShowRule.addBtnView(cropBtnView);
        //规则3
        mBtnPercentOldClassRule = new BtnPercentShowRule(3);
        mBtnPercentOldClassRule.addBtnView(prepareBtnView);
        mBtnPercentOldClassRule.addBtnView(yindaBtnView);
        //规则4
        mBtnPercentCloudRule = new BtnPercentShowRule(4);
        //老课堂上课中新老出手互斥的规则
        mBtnMutexHelper = new BtnPercentMutexRule();
        // cropBtnView and prepareBtnView join as main views and the other four tools as ordinary
        // members; how the two roles differ is decided inside BtnPercentMutexRule.
        mBtnMutexHelper.addMainMutexView(cropBtnView);
        mBtnMutexHelper.addMainMutexView(prepareBtnView);
        mBtnMutexHelper.addMutexView(quickWriteBtnView);
        mBtnMutexHelper.addMutexView(quickBtnView);
        mBtnMutexHelper.addMutexView(yindaBtnView);
        mBtnMutexHelper.addMutexView(quickChoiceBtnView);
        //新老课堂上课准备时候的互斥规则
        mBtnMutexHelper2 = new BtnPercentMutexRule2();
        mBtnMutexHelper2.addMutexView(prepareBtnView);
        mBtnMutexHelper2.addMutexView(cropBtnView);
        //上课中,除了语音出手,其他所有内置工具完全互斥
        mBtnMutexHelper3 = new BtnPercentMutexRule3();
        mBtnMutexHelper3.addMutexView(prepareBtnView);
        mBtnMutexHelper3.addMutexView(quickWriteBtnView);
        mBtnMutexHelper3.addMutexView(quickBtnView);
        mBtnMutexHelper3.addMutexView(yindaBtnView);
        mBtnMutexHelper3.addMutexView(quickChoiceBtnView);
        mBtnMutexHelper3.addMutexView(cropBtnView);

        //需要纳入提前状态的控件
        mBtnBeforeStatusHelper = new BtnPercentCloseRule();
        mBtnBeforeStatusHelper.addMutexView(prepareBtnView);
        mBtnBeforeStatusHelper.addMutexView(quickWriteBtnView);
        mBtnBeforeStatusHelper.addMutexView(quickBtnView);
        mBtnBeforeStatusHelper.addMutexView(yindaBtnView);
        mBtnBeforeStatusHelper.addMutexView(quickChoiceBtnView);
        mBtnBeforeStatusHelper.addMutexView(cropBtnView);

    }

    @Override
    public void setIsSync(BtnLayout mBtnLayout, boolean isSync) {
        // true shows the sync group but leaves the old-class group as it was; false hides the sync
        // group and shows the old-class group.
        if (isSync) {
            setShowSynViewList(mBtnLayout, true);
        } else {
            setNoSynViewList();
        }
    }

    public void setNoSynViewList() {
        mBtnPercentSyncShowRule.setIsShow(false);
        mBtnPercentOldClassRule.setIsShow(true);
    }

    /**
     * mBtnLayout is not read; the flag goes straight to the sync group.
     */
    public void setShowSynViewList(BtnLayout mBtnLayout, boolean isSupportSub) {
        mBtnPercentSyncShowRule.setIsShow(isSupportSub);
    }

    @Override
    public void setPrePareViewStatus(BtnLayout mBtnLayout, boolean isShowPre) {
        // The flag is inverted: while the prepare view is shown the old-class group is hidden, and
        // vice versa.
        mBtnPercentOldClassRule.setIsShow(!isShowPre);
    }

    @Override
    public void setStudentListViewStatus(boolean isShowStudentList, boolean mIsPreparePreSetPray) {
        // With mIsPreparePreSetPray true the call is ignored, and the cloud group keeps its last
        // state.
        if (mIsPreparePreSetPray) {
            return;
        }
        mBtnPercentCloudRule.setIsShow(!isShowStudentList);
    }

    @Override
    public void setShowBody(boolean show) {
        // The base class runs first, then the mix group follows the same flag.
        super.setShowBody(show);
        mBtnPercentMixShowRule.setIsShow(show);
    }

    @Override
    public void clearAll() {
        // Only the three mutex rules are cleared; mBtnBeforeStatusHelper keeps its list and
        // listeners.
        if (mBtnMutexHelper != null) {
            mBtnMutexHelper.clear();
        }
        if (mBtnMutexHelper2 != null) {
            mBtnMutexHelper2.clear();
        }
        if (mBtnMutexHelper3 != null) {
            mBtnMutexHelper3.clear();
        }
    }
}
