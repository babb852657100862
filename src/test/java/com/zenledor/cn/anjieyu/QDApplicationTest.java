/*
 * Two Robolectric tests of push setup. The first reads the JPush registration id, checks
 * QDApplication holds the same value, then logs in through PhoneLoginActivity's own form with an
 * interceptor on the shared OkHttpUtils client that records the registrationid header of each
 * request to login.php. The second checks that PushService is declared, that starting it is
 * recorded, and that it lives through create, one start command and destroy.
 */
package com.zenledor.cn.anjieyu;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.push.PushService;
import com.zenledor.cn.anjieyu.ui.PhoneLoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Push: the application starts JPush and hands its registration id to the server on login. */
public class QDApplicationTest extends AppTest {

    @Test
    public void theRegistrationIdGoesWithTheLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = JPushInterface.getRegistrationID(app);
        // An empty id would make the header check below pass on a meaningless value.
        assertFalse(id.isEmpty());
        assertEquals(id, QDApplication.registrationID);

        // what the login request carries, as the server receives it
        List<String> sent = new ArrayList<>();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // A copy of the app's client with one extra interceptor; the finally block puts the
        // unmodified client back so later tests do not record.
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            // Records the header value, null if absent, for every login.php request.
            if (chain.request().url().encodedPath().endsWith("/login.php")) sent.add(chain.request().header("registrationid"));
            return chain.proceed(chain.request());
        }).build());
        try {
            // The SMS code request is sent directly, so the test server has a code for this phone
            // for smsCode to return.
            post(UrlConstants.YZM, "token", appToken(), "mobile_phone", "13800000003");
            PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000003");
            ((EditText) login.findViewById(R.id.et_password)).setText(server.smsCode("13800000003"));
            ((CheckBox) login.findViewById(R.id.touch_cb)).setChecked(true);
            // The tap runs the activity's own login code, which sends the request through the
            // client set above.
            login.findViewById(R.id.btn_login).performClick();
            // Waits until the login request is answered and its callbacks have run, so every
            // header has been recorded.
            settle();
        } finally {
            OkHttpUtils.initClient(client);
        }
        // Exactly one login request, carrying the same id JPush gave.
        assertEquals(Collections.singletonList(id), sent);
    }

    @Test
    public void thePushServiceIsDeclaredAndStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName push = new ComponentName(app, PushService.class);
        assertNotNull(app.getPackageManager().getServiceInfo(push, 0));
        // startService returns the component it started; the shadow application also records the
        // intent.
        assertEquals(push, app.startService(new Intent(app, PushService.class)));
        assertEquals(push, shadowOf(app).getNextStartedService().getComponent());
        // Drives the service through create, one start command (flags 0, start id 1) and destroy;
        // the test fails if any step throws.
        Robolectric.buildService(PushService.class).create().startCommand(0, 1).destroy();
    }
}
