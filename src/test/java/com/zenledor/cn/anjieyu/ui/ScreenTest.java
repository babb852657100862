package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.net.UrlConstants;

import java.io.IOException;

/** What the profile, order and settings screens' tests share: finding views by text, the user's profile. */
public abstract class ScreenTest extends AppTest {

    /** The shown view under root whose text is this, else null. */
    public static View withText(View root, String text) {
        // Hidden or gone subtrees are skipped entirely, so only views the user can see match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // Depth first: the root, then each child in order. The first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The logged-in user's profile as the server keeps it. */
    public static JsonObject profile() throws IOException {
        // Needs both the app token and a logged-in session. Any I/O failure is passed on to the
        // caller.
        return post(UrlConstants.GETUSERINFO, "token", QDApplication.qdToken, "cookie_token", QDApplication.login.getCookie_token());
    }
}
