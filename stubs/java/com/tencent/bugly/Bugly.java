// Stand-in for Bugly (com.tencent.bugly): crash reporting is not rebuilt.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    /**
     * Does nothing here; the real Bugly.init starts crash reporting.
     */
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
