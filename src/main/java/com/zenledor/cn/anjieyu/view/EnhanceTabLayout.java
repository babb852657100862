package com.zenledor.cn.anjieyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab row whose tabs are added by title; selecting a tab turns the pager to that page.
 */
public class EnhanceTabLayout extends FrameLayout {
    private TabLayout mTabLayout;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Tabs are indexed in the order added, and selecting a tab turns the pager to that index, so
     * titles must be added in page order.
     */
    public void addTab(String title) {
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Keeps the added tabs (TabLayout.setupWithViewPager would replace them with the adapter's
     * page titles); the pager's swipes reach the tabs through a TabLayoutOnPageChangeListener.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Selecting tab i sets the pager's current item to i; a tab beyond the pager's page count
        // has no page to go to.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
