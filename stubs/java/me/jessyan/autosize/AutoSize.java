// Stand-in for AndroidAutoSize (me.jessyan.autosize): screen-size adaptation is not rebuilt; the app's
// layouts keep the device's own density.
package me.jessyan.autosize;

import android.content.Context;

public class AutoSize {

    public static void initCompatMultiProcess(Context context) {
    }
}
