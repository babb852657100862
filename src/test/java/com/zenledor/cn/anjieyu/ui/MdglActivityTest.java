/*
 * Checks MdglActivity against the test server. A logged-in user who has a store sees the store
 * header and four function grids. The header image and each grid cell start FindHdActivity with a
 * page URL. A guest is sent to WxLoginActivity, and a logged-in user without a store gets a toast
 * instead.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MdglActivityTest extends AppTest {

    /**
     * Base of the grid pages. The header image opens a page on a different host, so only the grid
     * expectations use this prefix.
     */
    private static final String PAGES = "http://app.shop.example/emall/";

    /**
     * Clicks the view, then takes the intent it started and joins its short class name and url
     * extra, so each expectation is one string comparison. getNextStartedActivity removes the
     * intent it returns, so each call sees only its own click's start.
     */
    private static String opened(MdglActivity screen, View view) {
        view.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra("url");
    }

    @Test
    public void storeHeaderAndFunctionGrids() throws Exception {
        login("13800000001");
        MdglActivity screen = Robolectric.buildActivity(MdglActivity.class).setup().get();
        settle();
        View page = screen.findViewById(R.id.mendian_img).getRootView();

        // The expected string is the header fields followed by the grid labels, separated by |, so
        // a renamed or reordered label fails here.
        assertEquals("安捷驭天河旗舰店|SH1001|广州市天河区天河路208号|我的会员(1)|门店订单|扫码核销|业绩统计|学习中心", Host.texts(page));
        assertEquals(".ui.FindHdActivity http://app.store.example/emall/sjzl.php", opened(screen, screen.findViewById(R.id.mendian_img)));
        // Grid cells differ only in the act value; for example, store SH1001 with act orders gives
        // mdgl.php?store=SH1001&act=orders.
        String store = ".ui.FindHdActivity " + PAGES + "mdgl.php?store=SH1001&act=";
        assertEquals(store + "orders", opened(screen, ((RecyclerView) screen.findViewById(R.id.mdgl_recy2)).getChildAt(1)));
        assertEquals(store + "scan", opened(screen, ((RecyclerView) screen.findViewById(R.id.mdgl_recy3)).getChildAt(0)));
        assertEquals(store + "study", opened(screen, ((RecyclerView) screen.findViewById(R.id.mdgl_recy4)).getChildAt(1)));
    }

    @Test
    public void aGuestIsSentToLoginAndAMemberWithoutAStoreIsTold() throws Exception {
        appToken();
        MdglActivity screen = Robolectric.buildActivity(MdglActivity.class).setup().get();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        login("13800000002");
        // The second user is logged in but has no store, so the screen is expected to show a toast
        // rather than open login.
        Robolectric.buildActivity(MdglActivity.class).setup();
        settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("您还不是门店BA，无法管理门店", toast.getText().toString());
    }
}
