/*
 * Exercises the four web tabs of MainActivity through WebPageTest's send and msg helpers: messages
 * sent into a tab's WebView hide or show the tab bar, go back, switch pager pages, start app
 * screens, scan, take or pick a picture and upload it, share and pay through WeChat. The first
 * tab() or open() call in a test builds MainActivity, later calls reuse it; open() moves the pager
 * so the wanted fragment exists before tab() looks for it. Results reach a page either as
 * evaluated JavaScript or as a loaded javascript: URL, depending on the path, and the asserts read
 * whichever one it uses.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.ui.AdressManagerActivity;
import com.zenledor.cn.anjieyu.ui.DingDanActivity;
import com.zenledor.cn.anjieyu.ui.FindHdActivityTest;
import com.zenledor.cn.anjieyu.ui.MainActivity;
import com.zenledor.cn.anjieyu.ui.PersonCenterActivity;
import com.zenledor.cn.anjieyu.ui.QrCodeActivity;
import com.zenledor.cn.anjieyu.ui.WebPageTest;
import com.zenledor.cn.anjieyu.ui.WxLoginActivity;
import com.zenledor.cn.anjieyu.wxapi.WXPayEntryActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four web tabs of MainActivity: what their pages ask of the app through the bridge. */
public class WebTabsTest extends WebPageTest {

    /**
     * Null until tab() builds it; JUnit makes a new test object for each test, so every test
     * starts with no activity.
     */
    private MainActivity main;

    /**
     * The first call builds MainActivity on the given page and lets it settle; later calls ignore
     * page and return the first attached fragment of the type, throwing AssertionError when the
     * pager has not made it.
     */
    private <T extends Fragment> T tab(int page, Class<T> type) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", page)).setup().get();
            settle();
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static WebView web(Fragment tab) {
        // requireView throws IllegalStateException if the fragment has no view yet.
        return tab.requireView().findViewById(R.id.webView);
    }

    /**
     * Each call consumes one started activity; null means the queue is empty.
     */
    private String started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The four tabs in their order (the pager makes a tab once it is near the one shown). */
    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(IndexFragment1.class, PointsMallFragment2.class,
            Findfragment1.class, GwcFragment.class);

    /**
     * Index i of TABS is also the pager page, so page 4 has no entry here. On the first call main
     * is null and tab() builds the activity directly on that page.
     */
    private Fragment open(int page) {
        if (main != null) {
            main.change(page);
            settle();
        }
        return tab(page, TABS.get(page));
    }

    @Test
    public void tabOffersAReloadWhenItsPageFails() throws Exception {
        login("13800000001");
        // A 404 response with no headers and no body.
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
        for (int i = 0; i < TABS.size(); i++) {
            Fragment tab = open(i);
            WebView web = web(tab);
            String url = shadowOf(web).getLastLoadedUrl();
            WebViewClient client = shadowOf(web).getWebViewClient();
            View error = tab.requireView().findViewById(R.id.err_rl);
            client.onReceivedHttpError(web, FindHdActivityTest.request(false), notFound);  // a picture of the page is missing
            client.onPageFinished(web, url);
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(View.VISIBLE, web.getVisibility());
            // The same 404 on the request made with true hides the page behind the error layout
            // once loading finishes.
            client.onReceivedHttpError(web, FindHdActivityTest.request(true), notFound);
            client.onPageFinished(web, url);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(View.GONE, web.getVisibility());
            // The reload button calls reload once, and the next finish brings the page back.
            tab.requireView().findViewById(R.id.reload_wv).performClick();
            assertEquals(1, shadowOf(web).getReloadInvocations());
            client.onPageFinished(web, url);
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(View.VISIBLE, web.getVisibility());
        }
    }

    @Test
    public void pageMovesAroundTheApp() {
        WebView web = web(tab(1, PointsMallFragment2.class));
        View bar = main.findViewById(R.id.mtabs);
        ViewPager pager = main.findViewById(R.id.pager);
        // is_hidden "1" hides the tab bar and "0" shows it.
        send(web, msg("ctrl_menu", "{\"is_hidden\":\"1\"}", null));
        assertEquals(View.GONE, bar.getVisibility());
        send(web, msg("ctrl_menu", "{\"is_hidden\":\"0\"}", null));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A page title like this one hides the bar, and the mall's title brings it back.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "确认订单*");
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "安币商城");
        assertEquals(View.VISIBLE, bar.getVisibility());

        send(web, msg("appGoBack", "{}", null));  // on the first page there is nothing to go back to
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(true);  // the page went on to another one
        send(web, msg("appGoBack", "{}", null));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // The bar is hidden first so the step below shows that switching pages shows it again.
        send(web, msg("ctrl_menu", "{\"is_hidden\":\"1\"}", null));
        send(web, msg("find", "{}", null));
        // "find" selects pager page 2, "index" page 0 and "user" page 4.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, bar.getVisibility());
        send(web, msg("index", "{}", null));
        assertEquals(0, pager.getCurrentItem());
        send(web, msg("user", "{}", null));
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void pageOpensAppScreensAndIgnoresWhatTabsDoNotHandle() throws Exception {
        login("13800000001");
        WebView web = web(tab(2, Findfragment1.class));
        // Each method at index i must start the screen at the same index in screens, such as
        // "login" starting WxLoginActivity.
        String[] methods = {"user_info", "order_list", "address_list", "login"};
        Class<?>[] screens = {PersonCenterActivity.class, DingDanActivity.class, AdressManagerActivity.class, WxLoginActivity.class};
        for (int i = 0; i < methods.length; i++) {
            send(web, msg(methods[i], "{}", null));
            assertEquals(methods[i], screens[i].getName(), started());
        }
        // only FindHdActivity saves pictures and opens mini programs
        ShadowToast.reset();
        // Neither message may start an activity nor report WeChat missing, checked after settle.
        send(web, msg("downloadImage", "\"http://app.shop.example/images/poster.png\"", null));
        send(web, msg("launchMiniProgram", "\"pages/index\"", null));
        settle();
        assertNull(started());
        assertFalse(ShadowToast.showedToast("您还没有安装微信"));
    }

    @Test
    public void scanResultGoesBackToThePage() {
        WebView web = web(tab(3, GwcFragment.class));
        send(web, msg("scan", "{}", null));  // without return_function_name nothing is started
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // "cammer_scan" with a callback name starts QrCodeActivity for a result.
        send(web, msg("cammer_scan", "{}", "scanned"));
        IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // A type 1 result goes back as a call to the named function, with the JSON escaped into
        // one string argument that carries mobile_type android.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "AJY-1001"));
        String call = "scanned(\"{\\\"result_json\\\":\\\"AJY-1001\\\",\\\"mobile_type\\\":\\\"android\\\"}\")";
        assertEquals(call, shadowOf(web).getLastEvaluatedJavascript());

        send(web, msg("scan", "{}", "scanned"));
        scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", ""));
        assertEquals("扫码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(call, shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void pictureIsTakenOrPickedThenUploadedForThePage() throws Exception {
        WebView web = web(tab(2, Findfragment1.class));
        // upload_type 1 takes a photo and 2 picks one from the gallery; img_type_id and h5_obj_id
        // come back in the upload callback.
        String face = "{\"upload_type\":\"1\",\"img_type_id\":\"3\",\"h5_obj_id\":\"face\"}";
        login("13800000001");
        // The camera permission is granted first so the capture intent itself is started.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        send(web, msg("upload_img", face, "uploaded"));
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's target file already exists in the cache's camera folder once capture has
        // started; the bytes of the file picture() returns for it are what the upload must carry.
        File shot = new File(main.getCacheDir(), "camera").listFiles()[0];
        byte[] photo = Files.readAllBytes(picture(shot).toPath());
        // The camera result carries no data; the picture is read from that file.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(photo, fetch(uploaded(web, "face", "3")));

        send(web, msg("upload_img", "{\"upload_type\":\"2\",\"img_type_id\":\"4\",\"h5_obj_id\":\"cover\"}", "uploaded"));
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picked = picture(new File(main.getCacheDir(), "picked.jpg"));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // The address in the callback must serve the same bytes as the picked file.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), fetch(uploaded(web, "cover", "4")));
    }

    @Test
    public void aGuestsPictureIsSentWithoutASession() throws Exception {
        // Only an app token, so every tab's upload is refused with 请先登录.
        appToken();
        for (int i = 0; i < TABS.size(); i++) {
            WebView web = web(open(i));
            send(web, msg("upload_img", "{\"upload_type\":\"2\",\"img_type_id\":\"4\",\"h5_obj_id\":\"cover\"}", "uploaded"));
            IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            File picked = picture(new File(main.getCacheDir(), "guest.jpg"));
            ShadowToast.reset();
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                    MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picked.getPath()))));
            // The upload reply arrives off the main thread, so the toast is awaited.
            await(() -> toast() != null);
            // The tab's class name labels the failure.
            assertEquals(TABS.get(i).getSimpleName(), "请先登录", toast());
        }
    }

    /** Waits for the page's upload callback for h5_obj_id and returns the picture's address in it. */
    private static String uploaded(WebView web, String objId, String typeId) {
        // Matches the whole loaded URL, a javascript:uploaded call with fixed h5_obj_id and
        // img_type_id and the picture address captured; objId and typeId go into the pattern
        // unquoted, so they must hold no regex metacharacters.
        Pattern call = Pattern.compile("javascript:uploaded\\('\\{\"h5_obj_id\":\"" + objId
                + "\",\"img_url\":\"(http://[^\"]+)\",\"img_type_id\":\"" + typeId + "\"\\}'\\)");
        // String.valueOf turns a null URL into "null", so the wait keeps polling instead of
        // throwing.
        await(() -> call.matcher(String.valueOf(shadowOf(web).getLastLoadedUrl())).matches());
        Matcher m = call.matcher(String.valueOf(shadowOf(web).getLastLoadedUrl()));
        assertTrue(shadowOf(web).getLastLoadedUrl(), m.matches());
        return m.group(1);
    }

    @Test
    public void weChatStopsWhereItIsNotInstalled() {
        WebView web = web(tab(0, IndexFragment1.class));
        send(web, msg("shareWechat", "{\"url\":\"http://app.shop.example/emall/goods.php?id=1\",\"title\":\"好物\","
                + "\"text\":\"一起看看\",\"imageUrl\":\"http://app.shop.example/images/goods.png\"}", null));
        // The share message opens a sheet of three buttons.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("分享给好友", "分享到朋友圈", "取消"), texts(sheet.getWindow().getDecorView()));
        // Choosing one closes the sheet before WeChat is found missing.
        click(sheet.getWindow().getDecorView(), "分享到朋友圈");
        assertFalse(sheet.isShowing());
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        send(web, msg("kefu", "{\"url\":\"weixin://kf\"}", null));  // only an http address is opened
        assertFalse(ShadowToast.showedToast("您还没有安装微信"));
        // The app's own customer-service address reaches the WeChat check.
        send(web, msg("kefu_app", "{\"url\":\"https://work.weixin.qq.com/kfid/kf01\"}", null));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // PAY is filled with the result_json the page later gets back.
        send(web, msg("wxPay", String.format(PAY, "A0"), "paid"));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultFromWeChatReachesThePagesThatPaid() {
        // Building on page 1 makes the pager create the pages on both sides, so tabs 0 and 2
        // exist.
        tab(1, PointsMallFragment2.class);
        WebView home = web(tab(0, IndexFragment1.class));
        WebView find = web(tab(2, Findfragment1.class));
        // Each page pays with its own result_json and callback name, so each callback can be
        // matched to its page.
        send(home, msg("wxPay", String.format(PAY, "A0"), "paid"));
        send(find, msg("wxPay", String.format(PAY, "A2"), "paidFind"));
        String findPage = shadowOf(find).getLastLoadedUrl();

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        // A cancelled payment finishes the entry activity and calls neither page back.
        entry.onResp(cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(home).getLastEvaluatedJavascript());
        assertEquals(findPage, shadowOf(find).getLastLoadedUrl());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // A successful payment calls both pages back: the home tab through evaluated JavaScript,
        // the find tab by loading a javascript: URL, each with its own result_json.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paid('{\"result_json\":\"A0\",\"mobile_type\":\"android\"}')", shadowOf(home).getLastEvaluatedJavascript());
        assertEquals("javascript:paidFind('{\"result_json\":\"A2\",\"mobile_type\":\"android\"}')", shadowOf(find).getLastLoadedUrl());
    }
}
