/*
 * Exercises FindHdActivity, the web container, by opening it with a url extra and feeding it
 * bridge messages built by msg() and delivered by send(). Every test calls open() first, which
 * keeps the activity in page and its WebView in web. Answers the page expects come back as
 * javascript: URLs loaded into that WebView, and the tests read them as the shadow's last loaded
 * URL. The tests cover navigation, the QR scan round trip, saving to the gallery, main-frame
 * errors, picture upload with and without a session, and WeChat flows without WeChat installed.
 */
package com.zenledor.cn.anjieyu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.wxapi.WXPayEntryActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web container: the page it is given, and what that page asks of the app through the bridge. */
public class FindHdActivityTest extends WebPageTest {

    /**
     * Given as the url extra; the WebView must load it first, and the cookie check reads cookies
     * for it.
     */
    private static final String URL = "http://app.mall.example/emall/news.php";
    private FindHdActivity page;
    private WebView web;

    private void open() {
        // setup() takes the activity through create, start and resume, so the first load has been
        // issued before the WebView is looked up.
        page = Robolectric.buildActivity(FindHdActivity.class, new Intent().putExtra("url", URL)).setup().get();
        web = page.findViewById(R.id.webView);
        settle();
    }

    @Test
    public void pageMovesAroundAndOpensAppScreens() throws Exception {
        login("13800000001");
        open();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // The session's cookie_token must already be set for this URL, so the logged-in state
        // reaches the site with the first load.
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("cookie_token=" + QDApplication.login.getCookie_token()));
        String[] tabs = {"find", "user", "index"};
        // Page extras matched to tabs by index: find opens MainActivity at page 2, user at 4 and
        // index at 0.
        int[] pages = {2, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            send(web, msg(tabs[i], "{}", null));
            // getNextStartedActivity consumes the intent, so each turn sees only what its own
            // message started, and the null check after ctrl_menu proves that nothing new was
            // started.
            Intent main = shadowOf(page).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(pages[i], main.getIntExtra("page", -1));
        }
        String[] methods = {"user_info", "order_list", "address_list", "login"};
        Class<?>[] screens = {PersonCenterActivity.class, DingDanActivity.class, AdressManagerActivity.class, WxLoginActivity.class};
        for (int i = 0; i < methods.length; i++) {
            send(web, msg(methods[i], "{}", null));
            assertEquals(screens[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        send(web, msg("ctrl_menu", "{\"is_hidden\":\"1\"}", null));  // a tab's method: nothing happens here
        assertNull(shadowOf(page).getNextStartedActivity());
        send(web, msg("appGoBack", "{}", null));
        assertTrue(page.isFinishing());
    }

    @Test
    public void scanResultGoesBackToThePage() {
        open();
        send(web, msg("scan", "{}", "scanned"));
        IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner must be started for a result with request code 1235, which receiveResult
        // routes back to the activity.
        assertEquals(1235, scan.requestCode);
        // With result_type 1 the result_string must reach the callback named in msg (scanned),
        // wrapped as result_json together with mobile_type android.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "https://app.shop.example/s/42"));
        assertEquals("javascript:scanned('{\"result_json\":\"https://app.shop.example/s/42\",\"mobile_type\":\"android\"}')",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void downloadImageSavesThePictureToTheGallery() {
        open();
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();  // the gallery's provider, which the host lacks
        // The row URI ending in /1 is backed by gallery, so the bytes that the save writes can be
        // measured afterwards.
        shadowOf(page.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        send(web, msg("downloadImage", "\"http://app.shop.example/images/poster.png\"", null));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(page.getContentResolver());
        // The first insert must target EXTERNAL_CONTENT_URI and carry poster.png, the last path
        // segment of the image URL, as DISPLAY_NAME.
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("poster.png", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertTrue(gallery.size() > 0);
    }

    /** A request of the page's own document (mainFrame), else of a picture or script in it, as the WebView reports it. */
    public static WebResourceRequest request(boolean mainFrame) {
        // A dynamic proxy: isForMainFrame returns the flag and every other method returns null, so
        // calling any other method with a primitive return type would throw when the null is
        // unboxed.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : null);
    }

    @Test
    public void pageFailsOnlyWhenItsDocumentFailsAndReloadShowsItAgain() {
        open();
        WebViewClient client = shadowOf(web).getWebViewClient();
        View error = page.findViewById(R.id.err_rl);
        WebResourceResponse failed = new WebResourceResponse("text/html", "utf-8", 500, "Internal Server Error", null, null);
        // A 500 on a picture or script (request(false)) followed by onPageFinished must leave the
        // WebView visible and err_rl gone.
        client.onReceivedHttpError(web, request(false), failed);
        client.onPageFinished(web, URL);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        // The same 500 on the main frame must swap the two once the page finishes.
        client.onReceivedHttpError(web, request(true), failed);
        client.onPageFinished(web, URL);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        // After reload_wv, a clean start and finish must show the WebView again and hide err_rl,
        // so the new load has to clear the error state.
        page.findViewById(R.id.reload_wv).performClick();
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        assertTrue(web.isEnabled() && web.isShown());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void pickedPictureIsUploadedForThePage() throws Exception {
        appToken();
        open();
        // img_type_id and h5_obj_id must come back unchanged in the callback's JSON, next to
        // img_url.
        String proof = "{\"upload_type\":\"0\",\"img_type_id\":\"7\",\"h5_obj_id\":\"proof\"}";
        send(web, msg("upload_img", proof, "uploaded"));  // a guest's picture goes without a session
        File picked = picture(new File(page.getCacheDir(), "proof.jpg"));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // The guest still reaches the picker, and the login prompt comes only after a picture is
        // chosen.
        await(() -> toast() != null);
        assertEquals("请先登录", toast());

        login("13800000001");
        send(web, msg("upload_img", proof, "uploaded"));
        IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picked.getPath()))));
        String start = "javascript:uploaded('{\"h5_obj_id\":\"proof\",\"img_url\":\"";
        await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(start));
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith(start) && call.endsWith("\",\"img_type_id\":\"7\"}')"));
        // img_url is cut out as the text between the fixed prefix and the next double quote.
        String imgUrl = call.substring(start.length(), call.indexOf('"', start.length()));
        // The URL must serve exactly the picked file's bytes, so the upload must not alter the
        // picture.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), fetch(imgUrl));
    }

    @Test
    public void weChatStopsWhereItIsNotInstalledAndAPaidOrderReachesThePage() {
        open();
        // Each of these three calls needs WeChat; ShadowToast.reset() before each send makes sure
        // the toast being checked comes from that message.
        for (String message : new String[]{msg("launchMiniProgram", "\"pages/goods/index?id=1\"", null),
                msg("kefu_app", "{}", null), msg("wxPay", String.format(PAY, "B7"), "paid")}) {
            ShadowToast.reset();
            send(web, message);
            assertEquals(message, "您还没有安装微信", ShadowToast.getTextOfLatestToast());
        }
        // shareWechat opens a sheet first, and only choosing an option in it reaches the WeChat
        // check.
        send(web, msg("shareWechat", "{\"url\":\"" + URL + "\",\"title\":\"消息\",\"text\":\"看看\",\"imageUrl\":\"\"}", null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        click(sheet.getWindow().getDecorView(), "分享给好友");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // A failed payment reported to WXPayEntryActivity must not call into the page, so the last
        // URL is still the page URL.
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        shadowOf(Looper.getMainLooper()).idle();
        // A successful payment must call the callback named in the wxPay message (paid) with B7,
        // the order value formatted into PAY.
        assertEquals("javascript:paid('{\"result_json\":\"B7\",\"mobile_type\":\"android\"}')", shadowOf(web).getLastLoadedUrl());
    }
}
