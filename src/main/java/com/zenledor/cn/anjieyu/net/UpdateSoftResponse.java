package com.zenledor.cn.anjieyu.net;

/**
 * The current app version (updatesoft.php): versioncode is compared with the installed one,
 * apk_upate_level "1" forces the update.
 */
public class UpdateSoftResponse {
    private String apkurl;
    private String versioncode;
    private String apk_upate_level;
    private String msg;
    private String version;

    public String getApkurl() {
        return apkurl;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public String getApk_upate_level() {
        return apk_upate_level;
    }

    public String getMsg() {
        return msg;
    }

    public String getVersion() {
        return version;
    }
}
