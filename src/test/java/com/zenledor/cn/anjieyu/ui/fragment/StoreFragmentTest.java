/*
 * Checks the store list fragment in a bare host, reusing StoreActivityTest's device setup and list
 * checks. The first test counts live location clients: hiding and showing again keep one, and
 * removing the fragment leaves none. The second loads a list before any location fix and checks
 * that the navigate button still builds a driving route.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;

import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.ui.Host;
import com.zenledor.cn.anjieyu.ui.StoreActivityTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StoreFragmentTest extends AppTest {

    @Test
    public void listsTheNearestStoresAndNavigates() throws Exception {
        appToken();
        StoreActivityTest.device(true);
        StoreFragment fragment = new StoreFragment();
        Host host = Host.show(fragment);
        StoreActivityTest.checkStores(host, fragment.getView());

        // shown again, it keeps its one location client; removed, it stops it
        host.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertEquals(1, StoreActivityTest.locating());
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(0, StoreActivityTest.locating());
    }

    @Test
    public void aListShownBeforeAnyFixRoutesFromTheMapAppsOwnPosition() throws Exception {
        appToken();
        StoreActivityTest.device(false);
        StoreFragment fragment = new StoreFragment();
        Host host = Host.show(fragment);
        // The list is loaded directly with a position given as strings, without waiting for a fix.
        fragment.getStores(null, "1", "23.1325", "113.3240", false);
        View navigate = StoreActivityTest.stores(fragment.getView()).getChildAt(0).findViewById(R.id.dh_bd);
        // The address must go from the driving mode straight to the destination, with no origin
        // set by the app.
        assertTrue(StoreActivityTest.route(host, navigate).getDataString().startsWith("baidumap://map/direction?mode=driving&&destination="));
    }
}
