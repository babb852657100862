/*
 * Lists the orders awaiting shipment. initOrderList sets up a vertical RecyclerView in which each
 * order row holds a nested goods list and a row of action buttons. getDatalist posts the session
 * tokens to the order-list endpoint with order_status=await_ship and loads the returned orders
 * into that adapter. orderAdapter and the kbdd placeholder are the shared state, and the
 * placeholder is shown whenever there is nothing to list. The response callback writes to
 * orderAdapter, so initOrderList must have run before a response arrives; each action button opens
 * FindHdActivity with the URL the server gave it.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
 * 待发货
 */
public class DfhFragment extends BaseFragment {

    @BindView(R.id.dd_recy)
    RecyclerView ddrecy;
    /**
     * Created in initOrderList and refilled by each successful getDatalist response; it stays null
     * until initOrderList runs.
     */
    BaseRecyclerAdapter<DingdanResponse.OrderListBean> orderAdapter;
    /**
     * Empty-list placeholder: hidden when at least one order comes back, and shown on a
     * non-success code, a missing data body or an empty order list.
     */
    @BindView(R.id.kbdd)
    ImageView kbdd;
    /**
     * Base for action button ids: the button at index i gets ids + i, so a row with three buttons
     * uses ids, ids + 1 and ids + 2, and every row reuses that same range.
     */
    int ids = 314152416;

    @Override
    protected int getLayout() {
        return R.layout.dingdan_recy;
    }

    @Override
    protected void lazyLoadShow() {
        // Fetches the orders; each successful response replaces what the adapter held.
        getDatalist();
    }

    @Override
    protected void initEventAndData() {
        initOrderList();
    }

    /**
     * 初始化
     */
    public void initOrderList() {
        // Items added without layout params get full width and wrapped height, where
        // LinearLayoutManager's default would wrap both.
        ddrecy.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // Starts with no data; getDatalist supplies the orders through setData.
        orderAdapter = new BaseRecyclerAdapter<DingdanResponse.OrderListBean>(getContext(), null) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.dingdan_recy_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, DingdanResponse.OrderListBean item) {
                holder.setText(R.id.order_sn, "订单编号：" + item.getOrder_sn());
                holder.setText(R.id.order_status, item.getOrder_status());


                LinearLayout btns_ll = holder.getView(R.id.btns_ll);
                // Rebuilds this row's buttons from scratch, because a recycled row still holds the
                // buttons of the order it showed before.
                addButtonGropItem(btns_ll, item.getButton_list());

                RecyclerView dd_item_recy = holder.getView(R.id.dd_item_recy);
                // A new layout manager and inner adapter are made on every bind, so a recycled row
                // carries nothing over from its previous order.
                dd_item_recy.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    }
                });
                BaseRecyclerAdapter<DingdanResponse.OrderListBean.GoodsListBean> itemAdapter = new BaseRecyclerAdapter<DingdanResponse.OrderListBean.GoodsListBean>(getContext(), null) {
                    @Override
                    public int getItemLayoutId(int viewType) {
                        return R.layout.dingdan_item;

                    }

                    @Override
                    public void bindData(RecyclerViewHolder holder, int position, DingdanResponse.OrderListBean.GoodsListBean item) {
                        holder.setText(R.id.goods_name, item.getGoods_name());
                        holder.setText(R.id.goods_price, item.getGoods_price());
                        holder.setText(R.id.goods_number, item.getGoods_number());

                        // Thumbnails starting with "http" are loaded; any other row is cleared,
                        // so a recycled row keeps no earlier image.
                        if (item.getGoods_thumb() != null && item.getGoods_thumb().startsWith("http")) {
                            ImageLoader imageLoader = new ImageLoader.Builder().setImagePath(item.getGoods_thumb()).build(holder.getImageView(R.id.goods_thumb));
                            imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                        } else {
                            Glide.with(holder.getImageView(R.id.goods_thumb)).clear(holder.getImageView(R.id.goods_thumb));
                        }

                    }


                };

                dd_item_recy.setAdapter(itemAdapter);
                // Empty listener: tapping a goods item does nothing.
                itemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }

                });
                // The goods for this order are handed to the inner adapter after it is attached.
                itemAdapter.setData(item.getGoods_list());
            }
        };
        // Adds 7 of bottom (second argument) spacing between orders; initOrderList must run only
        // once or the decorations stack up.
        ddrecy.addItemDecoration(new SpacesItemDecoration(0, 7));
        ddrecy.setAdapter(orderAdapter);

    }

    public void getDatalist() {
        // Both tokens come from application-wide session state; QDApplication.login must be set
        // before this runs.
        Map<String, String> map = new HashMap<>();
        map.put("token", QDApplication.qdToken);
        map.put("cookie_token", QDApplication.login.getCookie_token());
        // The status filter is appended with "&", so UrlConstants.order_list must already end in a
        // query string.
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.order_list + "&order_status=await_ship")
                .params(map)
                .build()
                .execute(new BaseCallback<BaseResponse<DingdanResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                        // Only the progress indicator is hidden; the list and placeholder keep
                        // their state and the failure is just logged.
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<DingdanResponse> response, int id) {
                        LogUtils.e("pyq" + response.getReturnMsg());

                        try {
                            // 10000 is the only code treated as success; any other code shows the
                            // server's message as a toast and reveals the placeholder.
                            if (response.getReturnCode() == 10000) {
                                if (response.getData() != null) {
                                    LogUtils.e("pyq" + response.getData());
                                    DingdanResponse data = response.getData();
                                    orderAdapter.setData(data.getOrder_list());
                                    // A null or empty order list is treated the same as a missing
                                    // body: the placeholder shows.
                                    if (data.getOrder_list() != null && data.getOrder_list().size() > 0) {
                                        kbdd.setVisibility(View.GONE);
                                    } else {
                                        kbdd.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Clears the list when the server reports success but sends no
                                    // data body.
                                    orderAdapter.setData(null);
                                    kbdd.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showShort(response.getReturnMsg());
                                kbdd.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            // Any exception while applying the response is printed and swallowed,
                            // so the views stay at whatever step they reached.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Fills linearLayout with one button per entry in buttonList, in list order; buttonList must
     * not be null, since its size is read directly.
     */
    public void addButtonGropItem(LinearLayout linearLayout, List<DingdanResponse.OrderListBean.ButtonListBean> buttonList) {
        linearLayout.removeAllViews();
        for (int i = 0; i < buttonList.size(); i++) {

            // Inflated with no parent, so the XML root's layout params are dropped and the params
            // built below are the ones the LinearLayout uses.
            Button button = (Button) mInflater.inflate(R.layout.layout_dd_btn_item, null);
            button.setText(buttonList.get(i).getButton_name());
            button.setId(ids + i);
            // Read once per iteration and captured, so each button opens its own entry's URL.
            String skipurl = buttonList.get(i).getGo_url();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, FindHdActivity.class);
                    intent.putExtra("url", skipurl);
                    // The title extra is always the empty string; only the URL varies.
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only buttons after the first get a left margin, which puts the spacing between
            // buttons and not before the first one.
            if (i != 0) {
                // getDimension returns pixels as a float, and adding 0.5 before the cast rounds to
                // the nearest value: 27.5 becomes 28 and 27.4 becomes 27.
                lp.setMargins((int) (getResources().getDimension(R.dimen.dp_10) + 0.5f), 0, 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            linearLayout.addView(button, lp);
        }
    }
}
