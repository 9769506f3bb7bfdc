/*
 * Creates a background Drawable from a resource through OneDrawable, using the application context
 * and a darkness alpha; the one-argument overload uses 0.4.
 */
package com.xh.common.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.uilib.ondrawable.OneDrawable;

/**
 * 按下时变暗的背景图，每次返回新的 Drawable
 */
public class OneDrawableUnits {
    private static final OneDrawableUnits INSTANCE = new OneDrawableUnits();

    public static OneDrawableUnits getInstance() {
        return INSTANCE;
    }

    public Drawable createDrawable(@DrawableRes int res, float darkAlpha) {
        return OneDrawable.createBgDrawableWithDarkMode(Utils.getContext(), res, darkAlpha);
    }

    public Drawable createDrawable(@DrawableRes int res) {
        return createDrawable(res, 0.4f);
    }
}
