/*
 * Lets the user drag the content view up and down by dragging the sivDirect image, and treats a
 * short press on that image as a click. On down, the listener records the raw finger position and
 * the content's current top. Each move offsets that top by the vertical distance, clamps it
 * between minTop and the limit from getMaxTop(), and passes the result to
 * contentView.setMarginTop. Up or cancel reports a click to OnBtnClickListener unless the finger
 * moved beyond CLICK_MIX_DISTANCE. hasTouch() tells callers whether a drag happened or
 * fixToMinTop() pinned the view; clearAll() and releaseMinTop() each reset one of those two flags.
 */
package com.xh.hoverbtntea.assist;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.xh.hoverbtntea.BtnTopLayout;
import com.xh.hoverbtntea.view.BtnContentView;
import com.xh.hoverbtntea.view.StretchImgView;
import com.xh.smartclasstch.R;

import frame.utils.ScreenUtil;

/**
 * 暂时只做图片区域位移效果
 */
public class BtnTouchAssist {
    private static final String TAG = "BtnTouchAssist";
    private static final int ALPHA_TIME = 3 * 1000;
    /**
     * Threshold in pixels of raw screen coordinates: once a gesture moves more than this on either
     * axis, it no longer counts as a click.
     */
    private static final int CLICK_MIX_DISTANCE = 10;
    private StretchImgView sivDirect;
    private OnBtnClickListener onBtnClickListener;
    private int minTop; //最小的top值
    private int screenHeight;   //屏幕高度
    private int timeHeight; //倒计时布局高度
    private int shadowTop;  //阴影top值 暂时 20dp
    private BtnContentView contentView;
    private BtnTopLayout mBtnTopLayout;
    private float downX; //记录按下x坐标
    private float downY; //记录按下y坐标
    private int downLastY;  //记录按下时内容布局的top值
    private boolean isClickValid;   //当前点击是否有效
    private boolean hasTouch;
    private boolean hasFixPosition; //是否有固定位置

    public BtnTouchAssist(Activity activity, BtnContentView contentView, BtnTopLayout mBtnTopLayout,
                          StretchImgView sivDirect, OnBtnClickListener onBtnClickListener) {
        this.contentView = contentView;
        this.mBtnTopLayout = mBtnTopLayout;
        this.sivDirect = sivDirect;
        this.onBtnClickListener = onBtnClickListener;
        initConfig(activity);
        initListener();
    }

    public void fixToMinTop() {
        contentView.setMarginTop(minTop);
        hasFixPosition = true;
    }

    public void releaseMinTop() {
        hasFixPosition = false;
    }

    public void clearAll() {
        hasTouch = false;
    }

    public boolean hasTouch() {
        return hasTouch || hasFixPosition;
    }

    private void initConfig(Activity activity) {
        // Resource dimensions come back in pixels and are truncated to int, so every limit here
        // shares the pixel unit of the raw touch coordinates.
        this.minTop = (int) activity.getResources().getDimension(R.dimen.dp_61);
        this.screenHeight = ScreenUtil.getContentHeight(activity);
        this.timeHeight = (int) activity.getResources().getDimension(R.dimen.dp_48);
        this.shadowTop = (int) activity.getResources().getDimension(R.dimen.dp_20);
    }

    private void initListener() {
        sivDirect.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Returning true for every event consumes the gesture, which is what lets this listener
     * receive the MOVE and UP events after DOWN; an action matching no case, such as an extra
     * pointer, changes nothing.
     */
    private View.OnTouchListener mOnTouchListener = (v, event) -> {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isClickValid = true;
                //记录按下x,y坐标
                downX = event.getRawX();
                downY = event.getRawY();
                // The drag is measured from the finger's raw position at down and applied to the
                // content's top at that moment, so the view follows the finger without
                // accumulating drift.
                downLastY = contentView.getTop();
                break;
            case MotionEvent.ACTION_MOVE:
                hasTouch = true;
                int moveX = (int) (event.getRawX() - downX);
                int moveY = (int) (event.getRawY() - downY);
                //水平或者竖直方向移动距离大于10px，视为滑动 点击事件无效
                if (isClickValid && (Math.abs(moveX) > CLICK_MIX_DISTANCE || Math.abs(moveY) > CLICK_MIX_DISTANCE)) {
                    isClickValid = false;
                }
                // The top is clamped first to minTop and then to maxTop: with downLastY 300, moveY
                // -250, minTop 160 and maxTop 1480, the result is 160. If maxTop is below minTop,
                // the second clamp wins and top equals maxTop.
                int top = Math.max(downLastY + moveY, minTop);
                //需要考虑底部悬浮图片高度以及倒计时布局高度
                int maxTop = getMaxTop();
                top = Math.min(top, maxTop);
                Log.d(TAG, "ACTION_MOVE: maxTop: " + maxTop + " top: " + top);
                contentView.setMarginTop(top);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so a cancelled gesture that never passed the threshold
            // still fires onClick.
            case MotionEvent.ACTION_CANCEL:
                delayToAlpha();
                if (isClickValid) {
                    onClick();
                }
                break;
        }
        return true;
    };

    private void onClick() {
        if (onBtnClickListener != null) {
            onBtnClickListener.onClick();
        }
    }

    /**
     * The lowest allowed top is the content height minus the countdown layout (only while
     * mBtnTopLayout reports visible), the shadow offset and the image's current height, e.g. 1800
     * - (120 + 50 + 150) = 1480.
     */
    private int getMaxTop() {
        int bottomHeight = 0;
        if (mBtnTopLayout.isVisibility()) {
            bottomHeight += timeHeight;
        }
        bottomHeight += shadowTop;
        //底部按钮自身高度
        bottomHeight += sivDirect.getHeight();
        return screenHeight - bottomHeight;
    }

    private void delayToAlpha() {
    }

    public interface OnBtnClickListener {
        void onClick();
    }

}
