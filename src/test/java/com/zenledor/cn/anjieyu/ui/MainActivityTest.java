/*
 * Tests MainActivity's five-tab bar: each child of mtabs is an icon and label pair that drives the
 * pager, and page() finds a tab's fragment by class. The first test logs in, checks labels and
 * icons, then switches to each of the four web tabs with change() and requires the expected URL
 * with the session cookies. The second covers the page extra, show() toggling the bar, and the
 * shop tab that hides the bar and leads back home through its back arrow.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.ui.fragment.Findfragment1;
import com.zenledor.cn.anjieyu.ui.fragment.GwcFragment;
import com.zenledor.cn.anjieyu.ui.fragment.IndexFragment1;
import com.zenledor.cn.anjieyu.ui.fragment.PointsMallFragment2;
import com.zenledor.cn.anjieyu.ui.fragment.Setfragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Fragment classes in tab order; page() maps a tab index to its fragment through this list.
     */
    private static final List<Class<?>> PAGES = Arrays.asList(IndexFragment1.class, PointsMallFragment2.class,
            Findfragment1.class, GwcFragment.class, Setfragment.class);
    /**
     * Expected URLs of the four web tabs, indexed like PAGES.
     */
    private static final String[] URLS = {"https://app.mall.example/emall/index_app.php?from=app",
            "https://app.shop.example/emall/index.php", "https://app.shop.example/emall/find.php?from=app",
            "http://app.shop.example/emall/cart.php"};

    private MainActivity main;

    private MainActivity start(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    private ViewGroup tabs() {
        return main.findViewById(R.id.mtabs);
    }

    private ViewPager pager() {
        return main.findViewById(R.id.pager);
    }

    private View page(int index) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Matches the exact class, not subclasses, and throws when no such fragment is in the
            // manager.
            if (fragment.getClass() == PAGES.get(index)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    private boolean shows(ImageView icon, int drawable) {
        // Compared by constant state because getDrawable returns a fresh Drawable object, never
        // the instance the view holds.
        Drawable expected = main.getResources().getDrawable(drawable, main.getTheme());
        return icon.getDrawable().getConstantState() == expected.getConstantState();
    }

    @Test
    public void fiveTabsLoadTheirPagesWithTheSessionCookies() throws Exception {
        String cookie = login("13900000018").getCookie_token();
        start(new Intent());
        String[] labels = {"首页", "安币商城", "发现", "微商城", "我的"};
        int[] normal = {R.drawable.index_icon, R.drawable.points_icon, R.drawable.find_icon, R.drawable.sc_d, R.drawable.my_icon};
        int[] selected = {R.drawable.index_icon_s, R.drawable.points_icon_s, R.drawable.find_icon_s, R.drawable.sc_s, R.drawable.my_icon_s};
        assertEquals(5, tabs().getChildCount());
        for (int i = 0; i < 5; i++) {
            ViewGroup tab = (ViewGroup) tabs().getChildAt(i);
            assertEquals(labels[i], ((TextView) tab.getChildAt(1)).getText().toString());
            // Before any switch, tab 0 must show its selected icon and the others their normal
            // icons.
            assertTrue(labels[i], shows((ImageView) tab.getChildAt(0), i == 0 ? selected[i] : normal[i]));
        }
        // Guards the comparison itself: the selected home icon must not also match the normal one.
        assertFalse(shows((ImageView) ((ViewGroup) tabs().getChildAt(0)).getChildAt(0), normal[0]));
        assertEquals(0, pager().getCurrentItem());

        for (int i = 0; i < 4; i++) {
            main.change(i);
            settle();
            WebView web = page(i).findViewById(R.id.webView);
            assertEquals(URLS[i], shadowOf(web).getLastLoadedUrl());
            String cookies = CookieManager.getInstance().getCookie(URLS[i]);
            // Each of the four cookies must be set for every tab's URL; cookie_imei is checked
            // only for presence, not for a value.
            for (String expected : new String[]{"cookie_source=android", "cookie_version=apk.1", "cookie_token=" + cookie, "cookie_imei="}) {
                assertTrue(cookies, cookies.contains(expected));
            }
            assertTrue(shows((ImageView) ((ViewGroup) tabs().getChildAt(i)).getChildAt(0), selected[i]));
        }
    }

    @Test
    public void thePageExtraPicksTheTabAndThePagesMoveTheBar() {
        start(new Intent().putExtra("page", 4));
        assertEquals(4, pager().getCurrentItem());
        // The page extra must select both the pager item and the matching tab view.
        assertTrue(tabs().getChildAt(4).isSelected());
        assertTrue(page(4).isShown());

        main.show(false);
        assertEquals(View.GONE, tabs().getVisibility());
        main.show(true);
        assertEquals(View.VISIBLE, tabs().getVisibility());
        main.show(false);
        // change() must bring the hidden bar back, so tab 2 shows it again.
        main.change(2);
        assertEquals(2, pager().getCurrentItem());
        assertEquals(View.VISIBLE, tabs().getVisibility());

        // 微商城 hides the bar; its back arrow returns to the home tab
        tabs().getChildAt(3).performClick();
        settle();
        assertEquals(3, pager().getCurrentItem());
        assertEquals(View.GONE, tabs().getVisibility());
        QMUITopBar bar = page(3).findViewById(R.id.top_bar);
        assertEquals("微商城", bar.getTitle().toString());
        bar.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertEquals(0, pager().getCurrentItem());
        assertEquals(View.VISIBLE, tabs().getVisibility());
    }
}
