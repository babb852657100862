// Stand-in for lib_zxing (com.uuzuche.lib_zxing): the scanner reads the screen size itself, so there
// is nothing to set up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    /**
     * Empty here; the real one stores the display metrics the scanner uses.
     */
    public static void initDisplayOpinion(Context context) {
    }
}
