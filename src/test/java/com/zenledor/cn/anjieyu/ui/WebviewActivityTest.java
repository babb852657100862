/*
 * Builds the web-view demo screen with the plain Robolectric runner and none of the app's test
 * fixtures, and checks that it loads its fixed page with JavaScript enabled.
 */
package com.zenledor.cn.anjieyu.ui;

import android.webkit.WebView;

import com.zenledor.cn.anjieyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void loadsItsPageWithJavaScript() {
        WebView web = Robolectric.buildActivity(WebviewActivity.class).setup().get().findViewById(R.id.web_demo);
        assertEquals("https://www.baidu.com", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
