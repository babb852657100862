package com.zenledor.cn.anjieyu.ui.fragment;

import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.ui.Host;
import com.zenledor.cn.anjieyu.ui.StoreActivityTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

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
}
