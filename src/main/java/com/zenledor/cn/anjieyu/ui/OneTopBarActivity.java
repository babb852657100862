/*
 * Demonstrates a bar that sticks while scrolling. rlInsideFixed starts inside the scroll view.
 * Once the vertical scroll offset reaches topHeight, it is moved into llFixed, outside the
 * scrolling content, so it stays in view; scrolling back above the threshold returns it. The list
 * shows 100 placeholder rows, "1" to "100", through a BGA adapter. The load-more listener only
 * logs, and the retry listener does nothing.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.util.ViewUtils;
import com.zenledor.cn.anjieyu.view.MyScrollView;
import com.zenledor.cn.anjieyu.view.RRecyclerView;
import com.zenledor.cn.anjieyu.view.RStyleConfig;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OneTopBarActivity extends AjBaseActivity {

    @BindView(R.id.ll_fixed_parent)
    LinearLayout llFixed;
    @BindView(R.id.inside_fixed_bar_parent)
    LinearLayout insideFixedBarParent;
    @BindView(R.id.find_type_list)
    RRecyclerView recyclerView;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.rl_inside_fixed)
    RelativeLayout rlInsideFixed;

    /**
     * Scroll threshold in pixels, from ViewUtils.dip2px(this, 200), compared with the scroll
     * view's top offset t.
     */
    private int topHeight;
    private List<String> list;
    MyAdapter mAdapter;

    @Override
    protected void initEventAndData() {
        mTopBar.setTitle("abcd");
        initView();
    }

    private void initView() {
        topHeight = ViewUtils.dip2px(this, 200);

        // initData must run before initList, because initList calls mAdapter.setData and mAdapter
        // is created in initData.
        initData();
        initList();
        scrollView.setScrollChangeListener(new MyScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChangedListener(int l, int t, int oldl, int oldt) {
                // The parent checks move the bar only when the threshold is crossed, not on every
                // scroll event. They also avoid addView on a view that still has a parent, which
                // Android rejects with an exception.
                if (t >= topHeight) {
                    if (rlInsideFixed.getParent() != llFixed) {
                        insideFixedBarParent.removeView(rlInsideFixed);
                        llFixed.addView(rlInsideFixed);
                        // Nested scrolling on the list is turned on only while the bar is pinned,
                        // and turned off when the bar returns inside the scroll view.
                        recyclerView.setNestedScrollingEnabled(true);
                    }
                } else {
                    if (rlInsideFixed.getParent() != insideFixedBarParent) {
                        llFixed.removeView(rlInsideFixed);
                        insideFixedBarParent.addView(rlInsideFixed);
                        recyclerView.setNestedScrollingEnabled(false);
                    }
                }
            }
        });
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // These tip strings are what RRecyclerView shows for its loading, error and end-of-data
        // states.
        recyclerView.setConfig(new RStyleConfig.Build()
                .setTipLoading("努力加载中")
                .setTipError("哎呀，发生错误了")
                .setTipEnd("没有更多的数据")
                .build());
        recyclerView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView.setOnLoadMoreListener(new RRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.e("pyqonLoadMore");
            }
        });
        mAdapter = new MyAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    private void initList() {
        list = new ArrayList<>();
        // Produces the strings "1" to "100", so the list has exactly 100 rows.
        int size = 100;
        for (int i = 1; i <= size; i++) {
            list.add(i + "");
        }
        mAdapter.setData(list);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_one_bar;
    }

    /**
     * Inflates huati_list_item for each row and writes only the row's string into ht_type.
     */
    private class MyAdapter extends BGARecyclerViewAdapter<String> {

        /**
         * @param recyclerView     RecyclerView
         */
        public MyAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.huati_list_item);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, String item) {
            helper.setText(R.id.ht_type, item);
        }
    }
}
