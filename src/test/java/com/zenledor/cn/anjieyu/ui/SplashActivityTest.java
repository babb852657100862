/*
 * Tests SplashActivity's start-up paths against the test server. These cover the first-run consent
 * dialog with its links and exit button, the storage, camera and location permission request, and
 * the app token request with its retries. They also cover the version check with optional and
 * forced upgrades, and restoring a saved session before MainActivity opens. Helpers start and
 * settle the screen, answer the permission request, and count shown dialogs by a view id. Another
 * helper wraps the shared OkHttpUtils client so it records request URLs and fails a chosen number
 * of requests.
 */
package com.zenledor.cn.anjieyu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sdwfqin.quicklib.utils.SpUtils;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.ui.fragment.GwcFragment;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    /**
     * The permissions the splash is expected to request, in this order; answer compares the
     * request against this list and grants or denies the same set.
     */
    private static final String[] ASKED = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    @After
    public void restoreServer() {
        // Some tests here change the published version, the shop menu and skipUrl; resetting them
        // after each test keeps later tests on the defaults.
        server.shop.publishVersion("1.0", 1, "已是最新版本", false);
        server.shop.menuShop(null);
        QDApplication.skipUrl = "http://app.shop.example/emall/cart.php";
    }

    private SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        return splash;
    }

    /** The URLs of the app's requests from now on; while down is above 0, each request counts it down and fails as offline. */
    private static List<HttpUrl> requests(AtomicInteger down) {
        List<HttpUrl> sent = new CopyOnWriteArrayList<>();
        // Replaces the shared OkHttpUtils client with a copy that carries this interceptor, so
        // every later request made through OkHttpUtils is recorded.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url());
            // getAndDecrement returns the value before counting down, so a start of 4 fails the
            // first four requests. A new AtomicInteger starts at 0 and lets every request through.
            if (down.getAndDecrement() > 0) throw new IOException("offline");
            return chain.proceed(chain.request());
        }).build());
        return sent;
    }

    private static void after3s() {
        // Advances fake time by three seconds, one retry delay, then settles any network results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    /** Answers the permission request as the user does in Android's dialog. */
    private static void answer(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(ASKED), Arrays.asList(asked.requestedPermissions));
        if (allow) {
            // Granting on the shadow application as well keeps later permission checks in line
            // with the result passed to the activity.
            shadowOf(activity.getApplication()).grantPermissions(ASKED);
        }
        int[] results = new int[ASKED.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Delivers the result by calling the activity's callback directly with the request's own
        // code.
        activity.onRequestPermissionsResult(asked.requestCode, ASKED, results);
        settle();
    }

    /** The dialogs shown so far that hold a view with this id. */
    private static long dialogsWith(int id) {
        // Dismissed dialogs stay in ShadowDialog's list, so the count includes dialogs that have
        // already closed.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(id) != null).count();
    }

    private static void assertOpensMain(Activity splash) {
        // Takes the next started intent, which must be MainActivity, and requires the splash
        // itself to be finishing.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartAsksConsentThenOpensTheMainScreenAndASecondStartDoesNot() {
        // No isfirstUse flag is set yet, so the consent dialog shows and nothing starts until it
        // is accepted. The app token is already fetched and saved by this point.
        SplashActivity splash = start();
        assertNotNull(QDApplication.qdToken);
        assertEquals(QDApplication.qdToken, SpUtils.getInstance().getString("token", null));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        consent.findViewById(R.id.btn_go).performClick();
        assertFalse(consent.isShowing());
        // Accepting stores isfirstUse as the string false, and the second start below skips the
        // dialog.
        assertEquals("false", SpUtils.getInstance().getString("isfirstUse", null));
        answer(splash, true);
        assertTrue(QDApplication.notLoginResponse.getWellcome_txt().contains("请登录"));
        assertNull(QDApplication.userMessage);
        // With the server's version current, no upgrade dialog with btn_dialog_skip appears.
        assertEquals(0, dialogsWith(R.id.btn_dialog_skip));
        assertOpensMain(splash);

        SplashActivity second = start();
        // There is still only one consent dialog in all, the first start's, so the second start
        // showed none.
        assertEquals(1, dialogsWith(R.id.btn_go));
        assertOpensMain(second);
    }

    @Test
    public void consentLinksOpenTheArticlesAndExitEndsTheApp() {
        SplashActivity splash = start();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView text = consent.findViewById(R.id.touch_fix_tv);
        Spanned spanned = (Spanned) text.getText();
        QMUITouchableSpan[] links = spanned.getSpans(0, spanned.length(), QMUITouchableSpan.class);
        // The consent text holds exactly two touchable spans, service terms first and then
        // privacy; index i leads to article id i + 1.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "《服务协议》" : "《隐私政策》",
                    spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            // Clicking a span directly is expected to start FindHdActivity on that article's URL.
            links[i].onClick(text);
            Intent article = shadowOf(splash).getNextStartedActivity();
            assertEquals(FindHdActivity.class.getName(), article.getComponent().getClassName());
            assertEquals("http://app.shop.example/emall/article.php?id=" + (i + 1) + "&act=detail&from=1", article.getStringExtra("url"));
        }

        // Clears any kills recorded earlier so wasKilled reflects only this click.
        ShadowProcess.clearKilledProcesses();
        consent.findViewById(R.id.btn_exit).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(consent.isShowing());
        // Exit leaves isfirstUse unset, so the next start asks for consent again, and no
        // permission is requested.
        assertNull(SpUtils.getInstance().getString("isfirstUse", null));
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void aNewerVersionAsksToUpgradeAndAForcedOneOffersOnlyToQuit() throws Exception {
        // Consent is marked as given and every permission is granted in advance, so the start goes
        // straight to the token and version requests.
        SpUtils.getInstance().putString("isfirstUse", "false");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        server.shop.publishVersion("2.0", 2, "修复了一些问题", false);
        // A zero count lets every request through while still recording its URL.
        List<HttpUrl> sent = requests(new AtomicInteger());
        SplashActivity splash = start();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        // Every version-check request the app sent must use https.
        assertTrue(sent.stream().filter(u -> u.encodedPath().endsWith("/updatesoft.php")).allMatch(HttpUrl::isHttps));
        assertEquals("修复了一些问题", ((TextView) upgrade.findViewById(R.id.tv_dialog_custom_message)).getText().toString());
        Button skip = upgrade.findViewById(R.id.btn_dialog_skip);
        assertEquals("跳过", skip.getText().toString());
        assertNotNull(QDApplication.notLoginResponse);
        // The not-logged-in reply is already loaded, but MainActivity waits until the user chooses
        // in the dialog.
        assertNull(shadowOf(splash).getNextStartedActivity());

        upgrade.findViewById(R.id.btn_dialog_custom_upgrade).performClick();
        settle();
        // Upgrading downloads the package to update.apk in the external cache and starts a view
        // intent with the package MIME type.
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(splash.getExternalCacheDir(), "update.apk");
        // The test server's package body names the version and code published above, so the file's
        // content shows which version was fetched.
        assertEquals("anjieyu 2.0 (2)", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // Skip still works after an upgrade has started: it dismisses the dialog and opens
        // MainActivity.
        skip.performClick();
        settle();
        assertFalse(upgrade.isShowing());
        assertOpensMain(splash);
        // The second read is null, so MainActivity was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A forced version relabels skip as exit, and pressing it finishes the splash without
        // starting anything.
        server.shop.publishVersion("3.0", 3, "必须升级", true);
        SplashActivity forced = start();
        upgrade = ShadowDialog.getLatestDialog();
        skip = upgrade.findViewById(R.id.btn_dialog_skip);
        assertEquals("退出", skip.getText().toString());
        skip.performClick();
        settle();
        assertTrue(forced.isFinishing());
        assertNull(shadowOf(forced).getNextStartedActivity());
    }

    @Test
    public void aSavedSessionIsRestoredAndTheShopTabComesFromTheTokenReply() throws Exception {
        // Logs in to get a real saved session, then clears the in-memory copies so the splash has
        // to restore them.
        String cookie = login("13900000008").getCookie_token();
        String name = QDApplication.userMessage.getNike_name();
        QDApplication.login = null;
        QDApplication.userMessage = null;
        SpUtils.getInstance().putString("isfirstUse", "false");
        // This shop menu entry is expected to replace QDApplication.skipUrl with the value from
        // the token reply.
        server.shop.menuShop("http://app.example/emall/cart.php");

        SplashActivity splash = start();
        // Denied permissions stop neither the session restore nor the start of MainActivity.
        answer(splash, false);
        assertEquals(cookie, QDApplication.login.getCookie_token());
        assertEquals(name, QDApplication.userMessage.getNike_name());
        assertEquals("http://app.example/emall/cart.php", QDApplication.skipUrl);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        // MainActivity is built from the splash's own intent; its fourth tab is the cart, and the
        // tab's label is that tab's second child.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        View tabs = main.findViewById(R.id.mtabs);
        View cart = ((android.view.ViewGroup) tabs).getChildAt(3);
        assertEquals("购物车", ((TextView) ((android.view.ViewGroup) cart).getChildAt(1)).getText().toString());
        cart.performClick();
        settle();
        // After the cart tab is tapped, the tab bar stays visible and GwcFragment hides its own
        // top bar.
        assertEquals(View.VISIBLE, tabs.getVisibility());
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof GwcFragment) {
                assertEquals(View.GONE, page.getView().findViewById(R.id.top_bar).getVisibility());
            }
        }
    }

    @Test
    public void aFailedTokenRequestIsTriedAgain3sLaterAndAfterThreeFailuresTheSplashCloses() {
        // Four failures in all. The first try and two retries fail, so after the third attempt the
        // splash closes with the error as a toast. The fourth failure falls on the next start,
        // whose retry 3s later succeeds.
        AtomicInteger down = new AtomicInteger(4);
        List<HttpUrl> sent = requests(down);
        SplashActivity splash = start();
        after3s();
        assertFalse(splash.isFinishing());
        after3s();
        // Three requests in six seconds of fake time: one at start and one after each 3s wait.
        assertEquals(3, sent.size());
        assertEquals("offline", toast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        SplashActivity again = start();
        // The new start's first request fails too, so no consent dialog appears until its retry
        // succeeds.
        assertEquals(0, dialogsWith(R.id.btn_go));
        after3s();
        assertEquals(1, dialogsWith(R.id.btn_go));
        assertNotNull(QDApplication.qdToken);
    }
}
