// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map SDK is not rebuilt; this keeps the
// chosen coordinate system (the location stand-in reports BD-09LL).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
