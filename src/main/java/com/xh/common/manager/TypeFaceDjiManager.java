/*
 * Lazily creates the sans-serif-condensed Typeface on the first request and returns the same
 * instance afterwards; synchronized stops concurrent first calls from creating two.
 */
package com.xh.common.manager;

import android.graphics.Typeface;

public class TypeFaceDjiManager {
    private static final TypeFaceDjiManager INSTANCE = new TypeFaceDjiManager();
    private Typeface typeface;

    public static TypeFaceDjiManager getInstance() {
        return INSTANCE;
    }

    /** 数字显示用的窄体字，只创建一次 */
    public synchronized Typeface getTypeFace() {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        }
        return typeface;
    }
}
