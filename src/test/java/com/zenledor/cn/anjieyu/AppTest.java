package com.zenledor.cn.anjieyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sdwfqin.quicklib.utils.SpUtils;
import com.zenledor.cn.anjieyu.net.LoginResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.net.UserMessageResponse;
import com.zenledor.cn.anjieyu.server.StubServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the backend's stand-in (one for the test JVM, reached through the JVM's proxy
 * setting), a token and a session made as SplashActivity and PhoneLoginActivity make them, running the app
 * until the requests it sent are answered, the latest toast and the next screen started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * One per test JVM: the first test class starts it and later classes reuse it.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start();
        }
    }

    /** Robolectric's process id is 0: the JVM's own ("pid@host"; Java 8 sources) lets utilcode read /proc/<pid>/cmdline. */
    @Before
    public void setPid() {
        ShadowProcess.setPid(Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]));
    }

    /** Clears the session, and FileProvider's roots, which it keeps from the first test's data dirs. */
    @Before
    public void clearSession() throws Exception {
        // sCache is a private static field of FileProvider; renaming it in the library breaks this
        // lookup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        QDApplication.login = null;
        QDApplication.userMessage = null;
        QDApplication.userInfo = null;
        QDApplication.notLoginResponse = null;
        // Only the registration id header is removed; other headers the app keeps stay.
        QDApplication.headers.remove("registrationid");
    }

    /** Runs what the app left on the main looper: ButterKnife takes taps again only once it has run, in any later test too. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's requests are answered and their callbacks have run. */
    protected static void settle() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Gives up after 20 s without failing; the caller's assertions then see whatever state was
        // reached.
        long end = System.currentTimeMillis() + 20000;
        // Needs three passes in a row with no running or queued call, since a callback run by
        // idle() can send the next request. This takes at least about 90 ms.
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs callbacks posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast: the app's own, or utilcode's ToastUtils' (a text in its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // A toast with plain text returns that text; one with only a view returns the first
        // TextView's text found depth-first; null when there is no toast.
        return text != null || toast == null ? text : firstText(toast.getView());
    }

    private static String firstText(View view) {
        // An empty TextView returns "", which ends the search just like a non-empty text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Checks that the activity started this screen, and returns its intent. */
    public static Intent started(Activity activity, Class<?> screen) {
        // Takes the intent off the queue, so a second call checks the next one. With nothing
        // started, or a started intent with no component, this throws before the assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Posts a form to the backend and returns its reply's data. */
    protected static JsonObject post(String url, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // params are name, value pairs; an odd count throws on the last name.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // A separate client, so interceptors added to the app's OkHttpUtils client do not see
        // these requests.
        OkHttpClient client = new OkHttpClient();
        String body = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
        // Returns only the reply's data member, or null when the reply has none.
        return new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data");
    }

    /** Gets an app token as SplashActivity does, and keeps it where the app keeps it. */
    protected static String appToken() throws IOException {
        QDApplication.qdToken = post(UrlConstants.GETTOKEN, "appid", UrlConstants.sAPPID, "secret", UrlConstants.ssecret)
                .get("token").getAsString();
        SpUtils.getInstance().putString("token", QDApplication.qdToken);
        return QDApplication.qdToken;
    }

    /** Logs the user with this phone in as PhoneLoginActivity does (SMS code, LOGIN, GETUSERINFO). */
    protected static LoginResponse login(String phone) throws IOException {
        String token = appToken();
        // The SMS code is asked for first, as the app asks for it before LOGIN; smsCode then reads
        // the code for this phone.
        post(UrlConstants.YZM, "token", token, "mobile_phone", phone);
        Gson gson = new Gson();
        QDApplication.login = gson.fromJson(post(UrlConstants.LOGIN, "token", token, "mobile_phone", phone,
                "phone_yzm", server.smsCode(phone), "login_type", "1"), LoginResponse.class);
        // Stored before GETUSERINFO, which is sent with this cookie token.
        SpUtils.getInstance().putString("cookie_token", QDApplication.login.getCookie_token());
        QDApplication.userMessage = gson.fromJson(post(UrlConstants.GETUSERINFO, "token", token,
                "cookie_token", QDApplication.login.getCookie_token()), UserMessageResponse.class);
        return QDApplication.login;
    }
}
