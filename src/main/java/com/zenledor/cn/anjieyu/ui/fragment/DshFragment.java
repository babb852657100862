/*
 * Lists orders awaiting receipt. Each row carries the order number, status, action buttons and an
 * inner list of goods. initEventAndData runs initOrderList, which builds the outer RecyclerView
 * and stores its adapter in orderAdapter. lazyLoadShow triggers getDatalist, and its response
 * fills that adapter. The setup must therefore come before any response, since the callback uses
 * orderAdapter directly. kbdd serves as the empty-state image: it is visible for an empty, missing
 * or rejected result and gone when at least one order returns.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.BaseRecyclerAdapter;
import com.zenledor.cn.anjieyu.adapter.RecyclerViewHolder;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.DingdanResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.FindHdActivity;
import com.zenledor.cn.anjieyu.view.SpacesItemDecoration;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sdwfqin.imageloader.ImageLoader;
import com.sdwfqin.quicklib.base.BaseFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * ddrecy and kbdd are assigned by DshFragment_ViewBinding before initOrderList uses them.
 */
public class DshFragment extends BaseFragment {

    @BindView(R.id.dd_recy)
    RecyclerView ddrecy;
    @BindView(R.id.kbdd)
    ImageView kbdd;

    /**
     * Shared between initOrderList, which creates it empty, and the response callback, which sets
     * its data.
     */
    BaseRecyclerAdapter<DingdanResponse.OrderListBean> orderAdapter;
    /**
     * Button ids are ids + i per row, so the third button gets 314152418.
     */
    int ids = 314152416;

    @Override
    protected void initEventAndData() {
        initOrderList();
    }

    public void initOrderList() {
        // The layout manager's default params are replaced so that views without their own params
        // fill the list's width and wrap their height.
        ddrecy.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        // Starts with a null list, so nothing shows until the request succeeds.
        orderAdapter = new BaseRecyclerAdapter<DingdanResponse.OrderListBean>(getContext(), null) {


            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.dingdan_recy_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, final int position, DingdanResponse.OrderListBean item) {

                // The order number is shown after a fixed label, and the status string is shown
                // unchanged.
                holder.setText(R.id.order_sn, "订单编号：" + item.getOrder_sn());
                holder.setText(R.id.order_status, item.getOrder_status());
                LinearLayout btns_ll = holder.getView(R.id.btns_ll);
                // Rebuilt on every bind because row holders are recycled between orders.
                addButtonGropItem(btns_ll, item.getButton_list());

                // Each order row contains its own RecyclerView of goods.
                RecyclerView goodsRecy = holder.getView(R.id.dd_item_recy);
                // The inner list gets a new layout manager on every bind, with the same full-width
                // params as the outer list.
                goodsRecy.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams
                                .WRAP_CONTENT);
                    }
                });

                BaseRecyclerAdapter<DingdanResponse.OrderListBean.GoodsListBean> goodsAdapter;
                // A fresh goods adapter is created on every bind.
                goodsAdapter = new BaseRecyclerAdapter<DingdanResponse.OrderListBean.GoodsListBean>(getContext(), null) {
                    @Override
                    public int getItemLayoutId(int viewType) {
                        return R.layout.dingdan_item;
                    }

                    @Override
                    public void bindData(RecyclerViewHolder holder, int position, DingdanResponse.OrderListBean.GoodsListBean item) {
                        // Goods fields go to setText without formatting.
                        holder.setText(R.id.goods_name, item.getGoods_name());
                        holder.setText(R.id.goods_price, item.getGoods_price());
                        holder.setText(R.id.goods_number, item.getGoods_number());

                        // Thumbnails starting with "http" are loaded; any other row is cleared,
                        // so a recycled row keeps no earlier image.
                        if (item.getGoods_thumb() != null && item.getGoods_thumb().startsWith("http")) {
                            // Builds an ImageLoader request for the thumbnail URL targeting this
                            // row's view, then loads it there.
                            ImageLoader loader = new ImageLoader.Builder().setImagePath(item.getGoods_thumb()).build(holder.getImageView
                                    (R.id.goods_thumb));
                            loader.loadDrawableImage().into(loader.getImageView());
                        } else {
                            // Clears both any pending Glide request and the shown image for this
                            // view.
                            Glide.with(holder.getImageView(R.id.goods_thumb)).clear(holder.getImageView(R.id.goods_thumb));
                        }

                    }

                };
                // Setting the adapter first lets the later setData show rows at once.
                goodsRecy.setAdapter(goodsAdapter);
                goodsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    // No action is taken when a goods row is tapped.
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });
                // The nested list shows exactly the goods carried by the order item.
                goodsAdapter.setData(item.getGoods_list());


            }

        };
        // Adds the spacing decoration once per initOrderList call; calling it again would stack it.
        SpacesItemDecoration decoration = new SpacesItemDecoration(0, 7);
        ddrecy.addItemDecoration(decoration);
        ddrecy.setAdapter(orderAdapter);

    }

    @Override
    protected void lazyLoadShow() {
        // Calls getDatalist each time this hook fires, refreshing the orders.
        getDatalist();
    }


    /**
     * Sends the token and cookie_token as form params with QDApplication.headers. The status
     * filter is joined with '&', which assumes a query string already exists in order_list.
     */
    public void getDatalist() {

        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        // QDApplication.login must be set before this runs, as its cookie token is read here.
        params.put("cookie_token", QDApplication.login.getCookie_token());
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.order_list + "&order_status=await_receive")
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<DingdanResponse>>() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                        // Failure only logs and hides progress, leaving the current rows and kbdd
                        // as they were.
                        hideProgress();
                    }


                    @Override
                    public void onResponse(BaseResponse<DingdanResponse> response, int id) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        try {
                            // Success is return code 10000 only. Other codes show a toast of the
                            // server message and reveal kbdd.
                            if (response.getReturnCode() == 10000) {
                                if (response.getData() != null) {
                                    LogUtils.e("pyq" + response.getData());
                                    DingdanResponse data = response.getData();
                                    // The list is passed to setData even if null or empty. For
                                    // example, 2 orders hide kbdd, while none or null show it.
                                    orderAdapter.setData(data.getOrder_list());
                                    if (data.getOrder_list() != null && data.getOrder_list().size() > 0) {
                                        kbdd.setVisibility(View.GONE);
                                    } else {
                                        kbdd.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A success without data empties the list.
                                    orderAdapter.setData(null);
                                    kbdd.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showShort(response.getReturnMsg());
                                kbdd.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Exceptions during the view updates are printed and dropped, so the
                            // rest of that branch does not run.
                            e.printStackTrace();
                        }
                    }
                });


    }


    /**
     * Builds one button per entry in btns_ll. The list must be non-null, since size() is read
     * unguarded.
     */
    public void addButtonGropItem(LinearLayout btns_ll, final List<DingdanResponse.OrderListBean.ButtonListBean> buttonList) {
        // Removes the buttons left in a reused row by a previous order.
        btns_ll.removeAllViews();
        for (int i = 0; i < buttonList.size(); i++) {
            // No parent is given when inflating, so sizing comes from rp rather than the item
            // layout.
            Button button = (Button) mInflater.inflate(R.layout.layout_dd_btn_item, null);
            button.setText(buttonList.get(i).getButton_name());
            button.setId(ids + i);
            // Captured per button so that its click opens that button's own go_url.
            final String skipurl = buttonList.get(i).getGo_url();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starts FindHdActivity with the URL and an empty title.
                    Intent intent = new Intent(mContext, FindHdActivity.class);
                    intent.putExtra("url", skipurl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
            LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            // The first button has no margin, and each later one gets a left margin of dp_10 in
            // pixels rounded half up, for example 27.5 px becomes 28.
            if (i != 0) {
                rp.setMargins((int) (getResources().getDimension(R.dimen.dp_10) + 0.5f),
                        0, 0, 0);
            } else {
                rp.setMargins(0, 0, 0, 0);
            }
            btns_ll.addView(button, rp);

        }

    }

    @Override
    protected int getLayout() {
        // Inflates the layout containing dd_recy and kbdd.
        return R.layout.dingdan_recy;
    }

}
