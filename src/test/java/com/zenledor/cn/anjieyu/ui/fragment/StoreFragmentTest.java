package com.zenledor.cn.anjieyu.ui.fragment;

import com.zenledor.cn.anjieyu.AppTest;
import com.zenledor.cn.anjieyu.ui.Host;
import com.zenledor.cn.anjieyu.ui.StoreActivityTest;

import org.junit.Test;

public class StoreFragmentTest extends AppTest {

    @Test
    public void listsTheNearestStoresAndNavigates() throws Exception {
        appToken();
        StoreActivityTest.device(true);
        StoreFragment fragment = new StoreFragment();
        Host host = Host.show(fragment);
        StoreActivityTest.checkStores(host, fragment.getView());
    }
}
