/*
 * Hosts the app's five main pages in a swipe pager, driven by a bottom navigation bar. The bar's
 * fourth tab label and icons depend on whether QDApplication.skipUrl equals the cart URL.
 * Fragments can register touch listeners that see every touch event before normal dispatch. Other
 * code can hide or show the bar with show() and jump to a page with change(). initPagers must run
 * before initTabs, because the bar is attached to the pager's adapter at the end of initTabs.
 */
package com.zenledor.cn.anjieyu.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.ui.fragment.Findfragment1;
import com.zenledor.cn.anjieyu.ui.fragment.GwcFragment;
import com.zenledor.cn.anjieyu.ui.fragment.IndexFragment1;
import com.zenledor.cn.anjieyu.ui.fragment.PointsMallFragment2;
import com.zenledor.cn.anjieyu.ui.fragment.Setfragment;
import com.zenledor.cn.anjieyu.view.MyViewPager;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AjBaseActivity {

    @BindView(R.id.pager)
    MyViewPager mViewPager;
    @BindView(R.id.mtabs)
    EasyNavigationBar mTabs;
    private TabPagerAdapter mTabPagerAdapter;
    private List<Fragment> mPages;

    /**
     * Listeners are called in registration order. The same listener added twice is called twice,
     * and unregistering removes only its first occurrence.
     */
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

    /**
     * 触摸事件监听接口
     *
     */
    public interface MyTouchListener {
        /**
         * The returned value is ignored by dispatchTouchEvent; returning true does not stop the
         * event.
         */
        boolean onTouchEvent(MotionEvent ev);
    }

    // 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
    public void registerMyTouchListener(MyTouchListener listener) {
        // Registering from inside a listener's onTouchEvent would change the list during iteration
        // and throw a ConcurrentModificationException.
        myTouchListeners.add(listener);
    }

    // 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every listener sees every event first, and the event then always continues to the normal
        // dispatch.
        for (MyTouchListener listener : myTouchListeners) {
            if(ev!=null) {
                listener.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initEventAndData() {
        mTopBar.setVisibility(View.GONE);
        initPagers();
        initTabs();
    }

    private void initPagers() {
        // The five fragments' positions in this list are the tab positions; index 3 is the one
        // onTabSelectEvent checks.
        mPages = new ArrayList<>(4);

        mPages.add(new IndexFragment1());
        mPages.add(new PointsMallFragment2());
        mPages.add(new Findfragment1());
        mPages.add(new GwcFragment());
        mPages.add(new Setfragment());
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mPages);
        // Keeps one page on each side of the current one alive. Pages further away have their
        // views destroyed, while FragmentPagerAdapter keeps the fragment instances.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mTabPagerAdapter);
    }

    public void show(boolean isShow){
        // The null check lets this be called before binding or after the views were released.
        if (mTabs!=null){
            if (!isShow){
                mTabs.setVisibility(View.GONE);
            }else{
                mTabs.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * There is no null check here, so this must only be called while bound. It makes mTabs itself
     * visible, which is a different view from the navigation layout hidden in onTabSelectEvent.
     */
    public void change(int changeIndex){
        mTabs.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(changeIndex);
    }
    private void initTabs() {
        String[] tabText;
        int[] normalIcon;
        int[] selectIcon;
        // Any skipUrl other than the cart URL selects the second label set. A null skipUrl would
        // throw a NullPointerException here and in onTabSelectEvent.
        if (QDApplication.skipUrl.equals("http://app.example/emall/cart.php")){
            tabText = new String[]{"首页", "安币商城", "发现", "购物车", "我的"};
            normalIcon = new int[]{R.drawable.index_icon, R.drawable.points_icon, R.drawable.find_icon,R.drawable.gw_d,R.drawable.my_icon};
            selectIcon = new int[]{R.drawable.index_icon_s, R.drawable.points_icon_s, R.drawable.find_icon_s,R.drawable.gw_s,R.drawable.my_icon_s};
        }else{
            tabText = new String[]{"首页", "安币商城", "发现", "微商城", "我的"};
            normalIcon = new int[]{R.drawable.index_icon, R.drawable.points_icon, R.drawable.find_icon,R.drawable.sc_d,R.drawable.my_icon};
            selectIcon = new int[]{R.drawable.index_icon_s, R.drawable.points_icon_s, R.drawable.find_icon_s,R.drawable.sc_s,R.drawable.my_icon_s};
        }
        // Each array holds five entries in the same order as mPages, so tab i drives page i.
        mTabs.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentManager(getSupportFragmentManager())
                .normalTextColor(Color.parseColor("#cccccc"))
                .selectTextColor(Color.parseColor("#FF2C29"))
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        // In the non-cart mode, selecting the fourth tab hides the navigation
                        // layout. Returning false does not consume the selection, so the tab still
                        // switches.
                        if (position == 3 && !QDApplication.skipUrl.equals("http://app.example/emall/cart.php")){
                            mTabs.getNavigationLayout().setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        return false;
                    }
                })
                .build();

        // The caller can pick the starting page with the "page" extra; 2 opens the third tab, and
        // a missing extra opens the first.
        int page = getIntent().getIntExtra("page", 0);
        mViewPager.setCurrentItem(page);

        mTabs.setupWithViewPager(mViewPager);
    }

    /**
     * MainViewPager所需Adapter
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> pagers;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> pagers) {
            super(fm);
            this.pagers = pagers;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter calls this only when the manager
            // does not already hold a fragment for that position.
            return pagers.get(position);
        }

        @Override
        public int getCount() {
            return pagers.size();
        }
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the base class.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

}
