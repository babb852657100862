/*
 * Starts the app process and keeps process-wide state in static fields that other classes read
 * directly. onCreate first stores the application context and sets up the SharedPreferences
 * helper, then loads the saved token. It then configures screen scaling, swipe-back, the shared
 * OkHttp client, crash reporting, the map SDK and push, and last fills the common request headers.
 * The session fields login, notLoginResponse, userMessage and userInfo are not assigned here, so
 * any caller that dereferences them needs them set first.
 */
package com.zenledor.cn.anjieyu;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.zenledor.cn.anjieyu.net.GetUserInfoResponse;
import com.zenledor.cn.anjieyu.net.LoginResponse;
import com.zenledor.cn.anjieyu.net.NotLoginResponse;
import com.zenledor.cn.anjieyu.net.UserMessageResponse;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.itsnows.upgrade.UpgradeUtil;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.sdwfqin.quicklib.utils.SpUtils;
import com.tencent.bugly.Bugly;
import com.uuch.adlibrary.LApplication;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.OkHttpClient;

public class QDApplication extends LApplication {

    /**
     * Set once in onCreate, so getContext returns null if called before onCreate runs.
     */
    private static Context context;
    public  static LoginResponse login;
    public  static String registrationID;
    /**
     * Shared mutable map, filled at the end of onCreate; readers see it empty before that.
     */
    public  static Map<String, String> headers = new HashMap<>();

    public static NotLoginResponse notLoginResponse;
    public static UserMessageResponse userMessage;
    public static GetUserInfoResponse userInfo;

    public static String qdToken ;

    public  static String skipUrl = "http://app.shop.example/emall/cart.php";

    public  static boolean openSkinMake = false;
    public  static boolean tipad = false;

    public Vibrator mVibrator;


    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the SpUtils call, which reads the context back through getContext.
        context = getApplicationContext();

        //初始化SP框架
        SpUtils.getInstance().initSp(getContext());
        // Null when nothing is saved under the "token" key; request code puts this value straight
        // into form params.
        qdToken = SpUtils.getInstance().getString("token",null);

        ZXingLibrary.initDisplayOpinion(context);

        AutoSize.initCompatMultiProcess(this);
        //配置自定义的策略
        AutoSizeConfig.getInstance().setCustomFragment(true);

        QMUISwipeBackActivityManager.init(this);

        //设备的 Android ID，作为请求头 cookie_imei
        String DEVICE_UNIQUE_IDENTIFIER = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("pyqokhttp"))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        // Lets the shared client's dispatcher run only one asynchronous request at a time; further
        // enqueued calls wait in its queue.
        okHttpClient.dispatcher().setMaxRequests(1);
        OkHttpUtils.initClient(okHttpClient);
        // 方法：第二个参数是APPID，第三个是是否开启debug模式，true为开启，false为关闭
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        //设置使用的坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);

        //极光推送
        JPushInterface.setDebugMode(true);         //开启调试模式
        JPushInterface.init(this);    //初始化
        registrationID = JPushInterface.getRegistrationID(this);

        headers.put("cookie_source","android");
        headers.put("cookie_imei",DEVICE_UNIQUE_IDENTIFIER);
        // The version code is appended as text, e.g. a version code of 12 gives "apk.12".
        headers.put("cookie_version","apk."+UpgradeUtil.getVersionCode(this));
    }

    /**
     * Runs before onCreate, so MultiDex.install loads the extra dex files before any library set
     * up in onCreate is used.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
