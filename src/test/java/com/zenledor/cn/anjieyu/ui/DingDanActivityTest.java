/*
 * Checks the orders screen, DingDanActivity: the "skippage" extra chooses the starting tab, and
 * each tab lists the orders in its state. Orders are placed and moved between states in
 * server.shop. Each tab's list is then compared with the order_list reply fetched over HTTP with
 * the same token and cookie_token. The cards' buttons are checked to start FindHdActivity with the
 * button's go_url. The last test spoils the cookie token so the server refuses the list.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.UrlConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class DingDanActivityTest extends ScreenTest {

    private DingDanActivity open(Intent intent) {
        DingDanActivity activity = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
        // Settles right after setup, so the screen's requests are answered before any assertion.
        settle();
        return activity;
    }

    @Test
    public void opensOnTheTabThatSkippageNames() throws Exception {
        login("13800138001");
        // skippage 5 selects the sixth tab, whose label the next lines expect to be 售后.
        Intent intent = new Intent().putExtra("skippage", 5);
        DingDanActivity activity = open(intent.setClassName("com.zenledor.cn.anjieyu", DingDanActivity.class.getName()));
        assertEquals(5, activity.viewPager.getCurrentItem());
        assertEquals("售后", activity.tabLayout.getTabAt(activity.tabLayout.getSelectedTabPosition()).getText());

        // Without the extra, both the pager and the tab strip start at position 0.
        activity = open(new Intent().setClassName("com.zenledor.cn.anjieyu", DingDanActivity.class.getName()));
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
    }

    /** The order fragment on the shown tab. */
    private static View page(DingDanActivity activity) {
        return ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(activity.viewPager.getCurrentItem()).getView();
    }

    @Test
    public void eachTabShowsTheOrdersOfItsState() throws Exception {
        login("13800000021");
        // Indexed by tab. The empty entry for tab 0 means the list is fetched with no order_status
        // filter.
        String[] states = {"", "await_pay", "await_ship", "await_receive", "await_evaluation", "service"};
        for (int i = 1; i <= 5; i++) { // the member's web-shop orders, one moved on to each state
            // Places one order per i and moves it to states[i], so tabs 1 to 5 each start with
            // exactly one order.
            server.shop.moveOrder(server.shop.placeOrder("13800000021", i, 1 + i % 2, 7 - i, 1), states[i]);
        }
        // Starts on tab 5, and the loop walks down to tab 0.
        ActivityController<DingDanActivity> screen = Robolectric.buildActivity(DingDanActivity.class, new Intent().putExtra("skippage", 5)).setup();
        DingDanActivity activity = screen.get();
        for (int tab = 5; tab >= 0; tab--) {
            // Switches page without animation, so the new tab's fragment shows at once.
            activity.viewPager.setCurrentItem(tab, false);
            settle();
            // Fetches the same list directly as the reference for the first card shown.
            JsonArray orders = post(UrlConstants.order_list + (tab == 0 ? "" : "&order_status=" + states[tab]), "token", QDApplication.qdToken,
                    "cookie_token", QDApplication.login.getCookie_token()).getAsJsonArray("order_list");
            JsonObject order = orders.get(0).getAsJsonObject();
            RecyclerView list = page(activity).findViewById(R.id.dd_recy);
            // Trace: each visited tab moves its order to the next state, and tab 5's order is
            // closed. By tab 0 the orders from tabs 1 to 4 sit in await_ship to service, so 全部
            // shows 4.
            assertEquals(tab == 0 ? 4 : 1, list.getAdapter().getItemCount());
            // kbdd, the empty view, is hidden while there are orders.
            assertEquals(View.GONE, page(activity).findViewById(R.id.kbdd).getVisibility());
            View card = list.getChildAt(0);
            assertEquals("订单编号：" + order.get("order_sn").getAsString(), ((TextView) card.findViewById(R.id.order_sn)).getText().toString());
            assertEquals(order.get("order_status").getAsString(), ((TextView) card.findViewById(R.id.order_status)).getText().toString());
            JsonObject goods = order.getAsJsonArray("goods_list").get(0).getAsJsonObject();
            for (String field : new String[]{"goods_name", "goods_price", "goods_number"}) {
                // Each goods field's value must appear as some text inside the card.
                assertNotNull(field, withText(card, goods.get(field).getAsString()));
            }
            JsonObject button = order.getAsJsonArray("button_list").get(0).getAsJsonObject();
            withText(card.findViewById(R.id.btns_ll), button.get("button_name").getAsString()).performClick();
            // Tapping the first button must start FindHdActivity with that button's go_url as the
            // url extra.
            assertEquals(button.get("go_url").getAsString(), started(activity, FindHdActivity.class).getStringExtra("url"));

            // in the shop its orders move on (售后's are closed, 全部's cancelled): back on the tab, none of their cards stay
            for (JsonElement o : orders) {
                server.shop.moveOrder(o.getAsJsonObject().get("order_sn").getAsString(), tab % 5 == 0 ? null : states[tab + 1]);
            }
            // Pausing and resuming the screen is what must refetch the list, since nothing else
            // reloads it here.
            screen.pause().resume();
            settle();
            assertEquals(0, list.getAdapter().getItemCount());
            // With no orders left, the empty view shows.
            assertEquals(View.VISIBLE, page(activity).findViewById(R.id.kbdd).getVisibility());
        }
    }

    @Test
    public void aRefusedListShowsTheServersMessageAndTheEmptyView() throws Exception {
        login("13800000022");
        // Replaces the cookie token so the server refuses the order list.
        QDApplication.login.setCookie_token("expired");
        DingDanActivity activity = open(new Intent().putExtra("skippage", 1));
        // The refusal message is shown as a toast.
        assertEquals("请先登录", toast());
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.kbdd).getVisibility());
        assertEquals(0, ((RecyclerView) page(activity).findViewById(R.id.dd_recy)).getAdapter().getItemCount());
    }
}
