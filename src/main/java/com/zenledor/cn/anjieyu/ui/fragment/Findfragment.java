/*
 * Hosts a top bar, an ad banner and a one-tab ViewPager whose only page is FindHuatifragment.
 * Setup requests the ad list, then either fills and starts the banner or hides it. myTouchListener
 * forwards touch events to gestureDetector, and MyGestureListener collapses the collapsible header
 * on a long upward fling.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.AdImageAdapter;
import com.zenledor.cn.anjieyu.adapter.MyPagerAdapter;
import com.zenledor.cn.anjieyu.net.Adresponse;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.MainActivity;
import com.zenledor.cn.anjieyu.view.EnhanceTabLayout;
import com.zenledor.cn.anjieyu.view.HeaderCollapsibleLayout;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.base.BaseFragment;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Findfragment extends BaseFragment {
    @BindView(R.id.top_bar)
    QMUITopBar mTopBar;

    @BindView(R.id.find_viewpager)
    ViewPager find_viewpager;
    @BindView(R.id.enhance_tab_layout)
    EnhanceTabLayout tabLayout;
    @BindView(R.id.banner)
    Banner banner;
    GestureDetector gestureDetector;
    MyGestureListener myGestureListener;

    @Override
    protected int getLayout() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initEventAndData() {
        mTopBar.setTitle("发现").setTextColor(getResources().getColor(R.color.tittle_color));
        // The ad request runs asynchronously while the tab and pager are set up below.
        getAdlist();
        tabLayout.addTab("精彩话题");
        List<Fragment> list = new ArrayList<>();

        list.add(new FindHuatifragment());
        find_viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), list));
        // This page listener updates the inner TabLayout's selected tab whenever the pager is
        // swiped.
        find_viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(find_viewpager);


    }


    @Override
    protected void lazyLoadShow() {

    }

    /**
     * Does nothing if the banner view is unbound. Otherwise it installs an image adapter for the
     * ads and a circle indicator.
     */
    public void setBanner(List<Adresponse.AdListBean> adBeans) {
        if (banner != null) {
            banner.setAdapter(new AdImageAdapter(adBeans));
            banner.setIndicator(new CircleIndicator(getActivity()));
            //banner动画效果
            banner.start();
        }
    }

    public void getAdlist() {
        Map<String, String> params = new HashMap<>();
        params.put("position_id", "29");
        params.put("token", QDApplication.qdToken);
        OkHttpUtils
                .post()
                .headers(QDApplication.headers)
                .url(UrlConstants.get_find_ad)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<Adresponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("pyq" + e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<Adresponse> response, int i) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        hideProgress();
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                Adresponse adlistBean = response.getData();

                                // The banner stays visible only for a non-empty ad list; an empty
                                // or missing list, or null data, hides it. A code other than 10000
                                // toasts the message and leaves the banner unchanged.
                                if (adlistBean.getAd_list() != null && adlistBean.getAd_list().size() > 0) {
                                    setBanner(adlistBean.getAd_list());
                                } else {
                                    banner.setVisibility(View.GONE);
                                }
                            } else {
                                banner.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }

                    }
                });
        // showProgress runs after the request is queued; the callbacks arrive later and hide it.
        showProgress();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    float x1;
    float x2;
    float y1;
    float y2;
    /**
     * Sends touch events to gestureDetector. That field is never assigned in this class, so this
     * must not run before gestureDetector is set.
     */
    MainActivity.MyTouchListener myTouchListener = new MainActivity.MyTouchListener() {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

    };

    /**
     * An upward fling of more than 110 pixels collapses the header, unless it is already collapsed
     * or collapsing.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Distance is start Y minus end Y in pixels. A fling from y=500 to y=350 (150)
            // collapses the header, while one from 500 to 420 (80) does not.
            if (e1 != null && e2 != null && e1.getY() - e2.getY() > 110) {
                  if (headerCollapsibleLayout != null && headerCollapsibleLayout.getCurrentHeaderStatus() != HeaderCollapsibleLayout.STATUS_COLLAPSED && headerCollapsibleLayout.getCurrentHeaderStatus() != HeaderCollapsibleLayout.STATUS_COLLAPSING) {
                   headerCollapsibleLayout.smoothCollapse();
                }
            }
            // Every fling is reported as handled, including those that don't collapse the header.
            return true;
        }
    }
    /**
     * Header that the fling listener collapses; onFling checks it for null before using it.
     */
    @BindView(R.id.default_header_collapsible_layout_id)
    HeaderCollapsibleLayout headerCollapsibleLayout;
}
