// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map SDK is not rebuilt; its set-up does nothing
// (the location stand-in reports BD-09LL).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Does nothing, unlike Baidu's, which sets up its map SDK.
     */
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
