/*
 * Tests the home fragment inside Host for a guest, for a logged-in user, and with empty flash-sale
 * and monthly lists. home stores the not-first-use flag, shows a new fragment and runs twelve 100
 * ms steps of the main looper, settling after each, so the staggered loading and the delayed
 * pop-up run. opened turns the next started intent into a short class name plus its url, so a
 * single string comparison checks both. emptyLists replaces the shared HTTP client and returns the
 * old one, which the caller must put back. Each test sets QDApplication.tipad before calling home.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sdwfqin.quicklib.utils.SpUtils;
import com.youth.banner.Banner;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.NotLoginResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.Host;
import com.zenledor.cn.anjieyu.view.SnapUpCountDownTimerView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexfragmentTest extends AppTest {

    private static final String PAGES = "http://app.shop.example/emall/";
    private Host host;

    /** Shows the home in a host and lets its load chain (steps 100 ms apart) and the pop-up's second run. */
    private View home() {
        // Stored before the fragment exists, so any read of the flag during creation sees false.
        SpUtils.getInstance().putString("isfirstUse", "false");
        Indexfragment fragment = new Indexfragment();
        host = Host.show(fragment);
        // Twelve steps of 100 ms give 1.2 s of main-looper time; settle after each step lets
        // background work finish before the next one.
        for (int step = 0; step < 12; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        return fragment.getView();
    }

    private String opened() {
        Intent next = shadowOf(host).getNextStartedActivity();
        // The short class name, for example .ui.WxLoginActivity, loses its .ui. and becomes
        // WxLoginActivity; when a url extra exists, a space and the url follow.
        return next.getComponent().getShortClassName().replace(".ui.", "") + (next.hasExtra("url") ? " " + next.getStringExtra("url") : "");
    }

    private static View row(View home, int list, int position) {
        return ((RecyclerView) home.findViewById(list)).getChildAt(position);
    }

    private static int rows(View home, int list) {
        return ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void guestHome() throws Exception {
        // The guest response is fetched from the server and placed in QDApplication before the
        // home is shown, so the guest content comes from it.
        QDApplication.notLoginResponse = new Gson().fromJson(post(UrlConstants.nologin, "token", appToken(), "act", "nologin"),
                NotLoginResponse.class);
        QDApplication.tipad = true;
        View home = home();

        TextView greeting = home.findViewById(R.id.index_top_tip);
        assertEquals("您好，欢迎来到安捷驭官方商城，请登录/注册", greeting.getText().toString());
        assertTrue(home.findViewById(R.id.index_top_img).isShown());
        // A guest sees the first top image but not the second.
        assertFalse(home.findViewById(R.id.index_top_img2).isShown());
        greeting.performClick();
        assertEquals("WxLoginActivity", opened());

        assertEquals("每日签到|积分商城", Host.texts(home.findViewById(R.id.top_recy)));
        row(home, R.id.top_recy, 0).performClick();
        assertEquals("FindHdActivity " + PAGES + "qiandao.php", opened());

        Banner banner = home.findViewById(R.id.banner);
        assertEquals(3, banner.getRealCount());
        assertEquals(1, ((Banner) home.findViewById(R.id.banner2)).getRealCount());
        assertEquals(4, rows(home, R.id.recy_ad1));
        row(home, R.id.recy_ad1, 0).performClick();
        assertEquals("PersonCenterActivity", opened());
        row(home, R.id.recy_ad1, 1).performClick();
        assertEquals("FindHdActivity " + PAGES + "ad.php?position=13&id=1", opened());

        // the flash sale, with its countdown running; a guest's tap asks for a login
        assertTrue(home.findViewById(R.id.qianggou_tll).isShown());
        SnapUpCountDownTimerView countdown = home.findViewById(R.id.count_down_time);
        // The countdown's text changes after a tick, which shows it is running.
        assertNotEquals(Host.texts(countdown), Host.afterTick(countdown));
        assertEquals(4, rows(home, R.id.recy_ad2));
        row(home, R.id.recy_ad2, 0).findViewById(R.id.qianggou_btn).performClick();
        assertEquals("WxLoginActivity", opened());

        // monthly gifts: this month's can be claimed (领取), next month's not yet
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals(4, rows(home, R.id.recy_month));
        assertTrue(Host.texts(row(home, R.id.recy_month, 0)).startsWith(month + "月|" + month + "月会员礼\n本月可领|"));
        row(home, R.id.recy_month, 0).findViewById(R.id.lingqu_btn).performClick();
        assertTrue(opened().startsWith("FindHdActivity " + PAGES + "goods.php?id="));
        View later = row(home, R.id.recy_month, 2).findViewById(R.id.lingqu_btn);
        // month % 12 + 1 is next month, wrapping 12 to 1.
        assertTrue(Host.texts(row(home, R.id.recy_month, 2)).startsWith(month % 12 + 1 + "月|"));
        // Next month's claim button has no click listener.
        assertFalse(later.hasOnClickListeners());

        assertTrue(Host.texts(home.findViewById(R.id.recy_hotht)).contains("白衬衫发黄怎么办"));
        RecyclerView topics = row(home, R.id.recy_hotht, 0).findViewById(R.id.sub_typelist);
        topics.getChildAt(0).performClick();
        assertTrue(opened().startsWith("FindHdActivity " + PAGES + "huati.php?act=detail&id="));

        home.findViewById(R.id.index_top_kf).performClick();
        assertEquals("FindHdActivity " + PAGES + "ad.php?position=41&id=0", opened());
        home.findViewById(R.id.index_top_scan).performClick();
        assertEquals("FindHdActivity http://app.mall.example/emall/scan_shop_order_member.php", opened());
        EditText search = home.findViewById(R.id.ed_find);
        search.setText(" 洗衣液 ");
        // The double space means the url extra itself starts with a space, while the keyword has
        // lost its spaces and is URI-encoded.
        String found = "FindHdActivity  http://app.mall.example/emall/goods_List.php?act=list&keyword=" + Uri.encode("洗衣液");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search action, with no key event
        assertEquals(found, opened());
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The enter key's down and up open one page, like the search action.
        assertEquals(found, opened());
        // No third page was opened.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    /** The app's client from now on answers these urls with a success of empty lists, as when there is no flash sale or month; returns the client to put back. */
    static OkHttpClient emptyLists(String... urls) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Urls not in the list pass through unchanged; listed ones get a 200 JSON answer with
        // returnCode 10000 and empty act_list and month_list. newBuilder keeps the old client's
        // other settings.
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> !Arrays.asList(urls).contains(chain.request().url().toString())
                ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"returnCode\":10000,\"data\":{\"act_list\":[],\"month_list\":[]}}")).build()).build());
        return client;
    }

    @Test
    public void noFlashSaleAndNoMonthlyGifts() throws Exception {
        appToken();
        QDApplication.tipad = true;
        OkHttpClient client = emptyLists(UrlConstants.qiangou_goods, UrlConstants.month_goods);
        View home;
        try {
            home = home();
        } finally {
            // Restored in finally, so even a failing home leaves the real client for later tests.
            OkHttpUtils.initClient(client);
        }
        assertFalse(home.findViewById(R.id.qianggou_tll).isShown());
        // With no monthly gifts the list has no rows, while the hot topics still load.
        assertEquals(0, rows(home, R.id.recy_month));
        assertTrue(Host.texts(home.findViewById(R.id.recy_hotht)).contains("白衬衫发黄怎么办"));
    }

    @Test
    public void userHomeAndThePopUpAdOnce() throws Exception {
        login("13800000001");
        QDApplication.tipad = false;
        View home = home();
        assertEquals("您好，张三", ((TextView) home.findViewById(R.id.index_top_tip)).getText().toString());
        assertTrue(home.findViewById(R.id.index_top_img).isShown());
        // A logged-in user sees both top images.
        assertTrue(home.findViewById(R.id.index_top_img2).isShown());
        // a user type image that is gone is hidden when the home comes back
        QDApplication.userMessage.setUser_type_img(null);
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Capping the lifecycle at STARTED and then RESUMED pauses and resumes the fragment, so it
        // reads the cleared image again.
        host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();
        host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow();
        settle();
        assertFalse(home.findViewById(R.id.index_top_img2).isShown());

        // a BA's menu also holds 门店管理 (a non-http link)
        assertEquals("每日签到|积分商城|门店管理", Host.texts(home.findViewById(R.id.top_recy)));
        row(home, R.id.top_recy, 2).performClick();
        // The third menu item opens a native screen rather than a web page.
        assertEquals("MdglActivity", opened());
        row(home, R.id.recy_ad2, 0).findViewById(R.id.qianggou_btn).performClick();
        // For a logged-in user, the flash-sale tap opens the goods page instead of login.
        assertEquals("FindHdActivity " + PAGES + "goods.php?id=1", opened());
        ((SnapUpCountDownTimerView) home.findViewById(R.id.count_down_time)).stop();

        // the pop-up ad (position 28) comes up a second later, once; its image opens the ad
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pop-up is found as the first ViewPager under the window's decor view.
        ViewPager popup = Host.views(host.getWindow().getDecorView(), ViewPager.class).get(0);
        popup.getChildAt(0).performClick();
        assertEquals("FindHdActivity " + PAGES + "ad.php?position=28&id=0", opened());
        // A new home in a new host; after another second, no pop-up appears, so it is shown only
        // once.
        home = home();
        ((SnapUpCountDownTimerView) home.findViewById(R.id.count_down_time)).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Host.views(host.getWindow().getDecorView(), ViewPager.class).isEmpty());
    }
}
