/*
 * Converts a dp value to whole pixels by the screen density: 10 dp at density 1.5 gives (int)(15 +
 * 0.5) = 15.
 */
package com.zenledor.cn.anjieyu.util;

import android.content.Context;

/**
 * Size conversions for views.
 */
public class ViewUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
