/*
 * Checks that JsMainActivity loads its fixed test page into a BridgeWebView and shows as a toast
 * whatever the page sends through the bridge.
 */
package com.zenledor.cn.anjieyu.ui;

import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zenledor.cn.anjieyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsMainActivityTest {

    @Test
    public void loadsTheTestPageAndShowsWhatThePageSends() {
        JsMainActivity screen = Robolectric.buildActivity(JsMainActivity.class).setup().get();
        BridgeWebView web = screen.findViewById(R.id.webView);
        // The page address is fixed in the activity, since the intent has no extras.
        assertEquals("http://app.example/emall/test_app_page.php", shadowOf(web).getLastLoadedUrl());

        // the page's WebViewJavascriptBridge.send(...)
        ((BridgeWebView.FromPage) shadowOf(web).getJavascriptInterface("AndroidJsBridge")).send("{\"method\":\"hello\"}", null);
        // The toast is read only after the main looper is idled, and it must repeat the raw JSON
        // string unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"method\":\"hello\"}", ShadowToast.getTextOfLatestToast());
    }
}
