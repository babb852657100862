// Stand-in for adlibrary (com.uuch.adlibrary): dp to px.
package com.uuch.adlibrary.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
