/*
 * Builds the orders screen: a top bar with a back button, six text tabs, and a ViewPager holding
 * six fragments in the same order. The tabs and pages are linked both ways, so swiping a page
 * moves the tab indicator and tapping a tab turns the page. The first page shown comes from the
 * int extra "skippage", which defaults to 0, the first tab.
 */
package com.zenledor.cn.anjieyu.ui;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.MyPagerAdapter;
import com.zenledor.cn.anjieyu.ui.fragment.AllDingdanFragment;
import com.zenledor.cn.anjieyu.ui.fragment.DfhFragment;
import com.zenledor.cn.anjieyu.ui.fragment.DfkFragment;
import com.zenledor.cn.anjieyu.ui.fragment.DpjFragment;
import com.zenledor.cn.anjieyu.ui.fragment.DshFragment;
import com.zenledor.cn.anjieyu.ui.fragment.ShFragment;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders: one tab per order state; the int extra "skippage" picks the first tab shown.
 */
public class DingDanActivity extends AjBaseActivity {
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.dingdan_tab)
    TabLayout tabLayout;
    @BindView(R.id.dingdan_viewpager)
    ViewPager viewPager;

    @Override
    protected int getLayout() {
        return R.layout.layout_dingdan;
    }

    @Override
    protected void initEventAndData() {
        // The base activity's own top bar is hidden so that only the layout's bar is shown.
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("我的订单").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(v -> finishActivity());
        // Title i labels page i, so this order must match the fragment list below. For example,
        // skippage 2 selects the third title and DfhFragment.
        String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价", "售后"};
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        List<Fragment> list = new ArrayList<>();
        list.add(new AllDingdanFragment());
        list.add(new DfkFragment());
        list.add(new DfhFragment());
        list.add(new DshFragment());
        list.add(new DpjFragment());
        list.add(new ShFragment());
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), list));
        // Page changes move the selected tab, and the next line makes tab taps turn the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // false switches pages without a scroll animation. ViewPager clamps an extra outside 0–5
        // to the nearest page.
        viewPager.setCurrentItem(getIntent().getIntExtra("skippage", 0), false);
    }
}
