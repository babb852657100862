package com.zenledor.cn.anjieyu.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zenledor.cn.anjieyu.AppTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the web pages share: a page's message handed to the bridge as the page's script hands it,
 * waiting for the app, and the pictures a camera or a picker would leave.
 */
public abstract class WebPageTest extends AppTest {

    /**
     * %s takes the order id; every other field is a fixed sample value.
     */
    protected static final String PAY = "{\"order_id\":\"%s\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx27200939552265\","
            + "\"noncestr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4\",\"package\":\"Sign=WXPay\"}";

    /** The message of WebViewJavascriptBridge.send({method, param, return_function_name}); fn may be left out. */
    protected static String msg(String method, String param, String fn) {
        // param goes in unquoted, so it must already be JSON, an object or a quoted string. A null
        // fn leaves return_function_name out: msg("pay", "{}", null) gives
        // {"method":"pay","param":{}}.
        return "{\"method\":\"" + method + "\",\"param\":" + param + (fn == null ? "" : ",\"return_function_name\":\"" + fn + "\"") + "}";
    }

    /** Hands the message to the bridge's native side, where the page's WebViewJavascriptBridge.send delivers it. */
    protected static void send(WebView web, String message) {
        ((BridgeWebView.FromPage) shadowOf(web).getJavascriptInterface("AndroidJsBridge")).send(message, null);
        // Runs what the bridge posted to the main thread, so its effects are visible on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run (worker threads, requests) until done holds, for at most 20 seconds. */
    protected static void await(BooleanSupplier done) {
        // The do/while settles at least once even when done already holds, and the 20 s deadline
        // ends a wait that never succeeds.
        long end = System.currentTimeMillis() + 20000;
        do {
            settle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Writes a small JPEG to file, as the camera app or the gallery holds one. */
    protected static File picture(File file) throws IOException {
        // The picture is 64×48 pixels of solid blue, saved as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The bytes the backend stand-in serves at url. */
    protected static byte[] fetch(String url) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** The texts shown under root, in order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Walks depth first in child order. Button and EditText are TextViews and count too; other
        // views add nothing.
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Clicks every TextView whose whole text equals text, not only the first. If nothing matches,
     * nothing is clicked.
     */
    protected static void click(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
