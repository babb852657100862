/*
 * Drives the points-mall fragment against the test server's data: a logged-in user sees their
 * points, two banners, a category row, ads, a counting-down flash sale, VIP goods and points
 * goods, and each tap starts FindHdActivity with a page address built on PAGES. The shared host
 * field is set by each test through Host.show before opened() reads started activities from it.
 * The second test has the flash-sale list come back empty, then hands the client that emptyLists
 * returned back to OkHttpUtils in finally.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.Host;
import com.zenledor.cn.anjieyu.view.SnapUpCountDownTimerView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsMallfragmentTest extends AppTest {

    /**
     * Base of the addresses that most taps open; the sign-in and search pages are expected on
     * another host, so those asserts write out their own base.
     */
    private static final String PAGES = "http://app.shop.example/emall/";
    /**
     * Set by each test from Host.show; opened() reads the next started activity from this host.
     */
    private Host host;

    /**
     * Clicks the view and returns the started activity's short class name and its "url" extra
     * joined by one space, such as ".ui.FindHdActivity " and then the address; if the click
     * started nothing, next is null and this throws NullPointerException.
     */
    private String opened(View view) {
        view.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra("url");
    }

    /**
     * getChildAt counts the RecyclerView's attached child views, not adapter positions, so
     * position must name a row that is laid out on screen or the result is null.
     */
    private static View row(View mall, int list, int position) {
        return ((RecyclerView) mall.findViewById(list)).getChildAt(position);
    }

    @Test
    public void pointsMall() throws Exception {
        // the user's points as the login keeps them
        login("13800000001");
        PointsMallfragment fragment = new PointsMallfragment();
        host = Host.show(fragment);
        // Lets the network replies land and the lists fill before any view is read.
        settle();
        View mall = fragment.getView();

        // The 150 points belong to the account logged in above.
        assertEquals("150", Host.texts(mall.findViewById(R.id.pay_points)));
        assertEquals(1, ((Banner) mall.findViewById(R.id.banner)).getRealCount());
        assertEquals(1, ((Banner) mall.findViewById(R.id.banner2)).getRealCount());
        assertEquals("衣物清洁|厨房清洁|个人护理|家居清洁", Host.texts(mall.findViewById(R.id.top_recy)));
        // Row 1 is the second category, and its page carries id=2.
        assertEquals(".ui.FindHdActivity " + PAGES + "category.php?id=2", opened(row(mall, R.id.top_recy, 1)));
        assertEquals(2, ((RecyclerView) mall.findViewById(R.id.ad_recy)).getAdapter().getItemCount());
        assertEquals(".ui.FindHdActivity " + PAGES + "ad.php?position=23&id=1", opened(row(mall, R.id.ad_recy, 1)));

        // the flash sale counts down to its end_time
        SnapUpCountDownTimerView countdown = mall.findViewById(R.id.count_down_time);
        // The text must differ after one tick, which only holds while the sale's end time still
        // lies ahead.
        assertNotEquals(Host.texts(countdown), Host.afterTick(countdown));
        // Only the leading name and price are fixed; the rest of the row's text is not compared.
        assertTrue(Host.texts(row(mall, R.id.recy_ad2, 0)).startsWith("安捷驭浓缩洗衣液 2kg|319|"));
        assertEquals(".ui.FindHdActivity " + PAGES + "goods.php?id=1", opened(row(mall, R.id.recy_ad2, 0).findViewById(R.id.qianggou_btn)));

        assertEquals(4, ((RecyclerView) mall.findViewById(R.id.vip_recy)).getAdapter().getItemCount());
        assertTrue(Host.texts(row(mall, R.id.vip_recy, 0)).startsWith("安捷驭植物洗手液 300ml|116|"));
        assertEquals(".ui.FindHdActivity " + PAGES + "goods.php?id=5", opened(row(mall, R.id.vip_recy, 0).findViewById(R.id.qianggou_btn)));
        assertEquals(8, ((RecyclerView) mall.findViewById(R.id.zc_list)).getAdapter().getItemCount());
        assertTrue(Host.texts(row(mall, R.id.zc_list, 1)).startsWith("安捷驭除菌洗衣凝珠 30颗|499积分|"));
        assertEquals(".ui.FindHdActivity " + PAGES + "goods.php?id=2", opened(row(mall, R.id.zc_list, 1).findViewById(R.id.gouwu_btn)));

        // The sign-in row opens a page on the other host.
        assertEquals(".ui.FindHdActivity http://mall.example/emall/qiandao.php", opened(mall.findViewById(R.id.qiandao_ll)));
        EditText search = mall.findViewById(R.id.ed_find);
        search.setText("洗衣液");
        // The expected address, with the keyword percent-encoded by Uri.encode.
        String found = " http://mall.example/emall/goods_List.php?act=list&keyword=" + Uri.encode("洗衣液");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search action, with no key event
        assertEquals(found, shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        // Enter is sent as a down and an up event; together they must start exactly one search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(found, shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        // Nothing else is queued, so the up event did not start a second search.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void noFlashSale() throws Exception {
        // Only an app token, no login.
        appToken();
        // The flash-sale endpoint now answers with empty lists; the client returned is put back in
        // finally.
        OkHttpClient client = IndexfragmentTest.emptyLists(UrlConstants.qiangou_goods);
        try {
            PointsMallfragment fragment = new PointsMallfragment();
            host = Host.show(fragment);
            settle();
            // With no flash-sale goods the list has no items, while the points goods below still
            // load all 8.
            assertEquals(0, ((RecyclerView) fragment.getView().findViewById(R.id.recy_ad2)).getAdapter().getItemCount());
            assertEquals(8, ((RecyclerView) fragment.getView().findViewById(R.id.zc_list)).getAdapter().getItemCount());
        } finally {
            // Puts the earlier client back so later tests get the normal replies.
            OkHttpUtils.initClient(client);
        }
    }
}
