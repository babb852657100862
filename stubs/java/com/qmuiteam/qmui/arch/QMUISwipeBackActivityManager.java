// Stand-in for QMUI arch (com.qmuiteam.qmui.arch): swipe-back between activities is not rebuilt, so
// there is nothing to set up.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {

    /**
     * Empty here; QMUI tracks the activity stack from this call.
     */
    public static void init(Application application) {
    }
}
