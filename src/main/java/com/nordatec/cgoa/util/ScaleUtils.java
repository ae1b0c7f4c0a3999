/*
 * Converts dp values to pixels using the screen density.
 */
package com.nordatec.cgoa.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class ScaleUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 15dp at density 1.5 is 22.5, giving 23.
        return (int) (dpValue * scale + 0.5f);
    }
}
