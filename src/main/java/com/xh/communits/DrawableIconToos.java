/*
 * Puts a drawable resource on the right of a TextView at its intrinsic size.
 */
package com.xh.communits;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class DrawableIconToos {
    private static final DrawableIconToos INSTANCE = new DrawableIconToos();

    public static DrawableIconToos getInstance() {
        return INSTANCE;
    }

    public void setDrawableRight(TextView textView, @DrawableRes int res) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), res);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Passing null for the other sides clears any left, top or bottom drawable already set.
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
