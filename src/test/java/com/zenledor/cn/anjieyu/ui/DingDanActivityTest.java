package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;

import com.zenledor.cn.anjieyu.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DingDanActivityTest extends AppTest {

    private DingDanActivity open(Intent intent) {
        DingDanActivity activity = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void opensOnTheTabThatSkippageNames() throws Exception {
        login("13800138001");
        Intent intent = new Intent().putExtra("skippage", 5);
        DingDanActivity activity = open(intent.setClassName("com.zenledor.cn.anjieyu", DingDanActivity.class.getName()));
        assertEquals(5, activity.viewPager.getCurrentItem());
        assertEquals("售后", activity.tabLayout.getTabAt(activity.tabLayout.getSelectedTabPosition()).getText());

        activity = open(new Intent().setClassName("com.zenledor.cn.anjieyu", DingDanActivity.class.getName()));
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
    }
}
