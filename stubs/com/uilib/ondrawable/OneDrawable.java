// Stand-in for the OneDrawable library (com.uilib.ondrawable), which no reachable registry serves:
// a small local copy of the one member this app calls.
package com.uilib.ondrawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class OneDrawable {

    /** 正常态为原图，按下态为原图叠加透明度 alpha 的黑色 */
    public static Drawable createBgDrawableWithDarkMode(Context context, @DrawableRes int res, float alpha) {
        Drawable pressed = ContextCompat.getDrawable(context, res).mutate();
        pressed.setColorFilter(new PorterDuffColorFilter(Color.argb(Math.round(alpha * 255), 0, 0, 0),
                PorterDuff.Mode.SRC_ATOP));
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, res));
        return drawable;
    }
}
