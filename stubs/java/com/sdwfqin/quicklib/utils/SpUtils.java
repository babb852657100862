// Stand-in for quicklib (com.sdwfqin.quicklib): one SharedPreferences file for the app's settings.
package com.sdwfqin.quicklib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();
    private SharedPreferences sp;

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public void initSp(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("quicklib_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
