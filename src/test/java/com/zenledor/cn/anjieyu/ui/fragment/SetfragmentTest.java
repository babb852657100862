/*
 * Checks the 我的 tab for a guest: MainActivity opened on page 4 shows the greeting loaded from the
 * nologin endpoint, hides the store row, shows the VIP button and an empty menu. Taps on the name
 * and on each order shortcut start WxLoginActivity, while the benefits and news buttons open
 * FindHdActivity pages with their own address and title. tap() runs the main looper after each
 * click so the next click in the test is taken.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.NotLoginResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.FindHdActivity;
import com.zenledor.cn.anjieyu.ui.MainActivity;
import com.zenledor.cn.anjieyu.ui.WxLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetfragmentTest extends AppTest {

    /**
     * Built in the test; tap() clicks its views and reads the activities it starts.
     */
    private MainActivity main;

    /** Taps a view as the user does, one tap a frame (ButterKnife drops a second click in the same frame). */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started nothing, which makes the caller's getComponent throw.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aGuestSeesTheGreetingAndIsAskedToLogIn() throws Exception {
        // the guest greeting, as SplashActivity loads it
        QDApplication.notLoginResponse = new Gson().fromJson(post(UrlConstants.nologin, "token", appToken(), "act", "nologin"),
                NotLoginResponse.class);
        // The "page" extra 4 opens the 我的 tab.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", 4)).setup().get();
        settle();

        TextView name = main.findViewById(R.id.user_name);
        // The name line shows the guest greeting from the response stored above.
        assertEquals(QDApplication.notLoginResponse.getWellcome_txt(), name.getText().toString());
        assertTrue(name.isShown());
        assertEquals(View.GONE, main.findViewById(R.id.mendian_rl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip_btn1).getVisibility());
        // A guest gets no menu entries.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.set_menulist)).getAdapter().getItemCount());
        assertEquals(WxLoginActivity.class.getName(), tap(R.id.user_name).getComponent().getClassName());

        Intent benefits = tap(R.id.my_look_bt);
        assertEquals(FindHdActivity.class.getName(), benefits.getComponent().getClassName());
        assertEquals("http://app.mall.example/emall/quanyi.php", benefits.getStringExtra("url"));
        Intent news = tap(R.id.my_message_bt);
        assertEquals("http://app.mall.example/emall/news.php", news.getStringExtra("url"));
        assertEquals("更多消息", news.getStringExtra("title"));

        // Every order shortcut sends a guest to log in; tap() gives each click its own frame.
        for (int id : new int[]{R.id.all_dingdan, R.id.d_pay, R.id.d_fa_huo, R.id.d_shouhuo, R.id.d_pinjia, R.id.d_sh}) {
            assertEquals(WxLoginActivity.class.getName(), tap(id).getComponent().getClassName());
        }
    }
}
