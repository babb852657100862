/*
 * Shows the orders for the stored token that match order_status=service, each order with its own
 * nested goods list and a row of action buttons. initOrderList runs first, from initEventAndData,
 * and creates orderAdapter. When the fragment is shown, lazyLoadShow calls getDatalist. That posts
 * token and cookie_token, and on return code 10000 hands the order list to orderAdapter, whose
 * bindData fills each row. The kbdd image is shown when no orders come back or the server reports
 * an error, and hidden when there is at least one order.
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

public class ShFragment extends BaseFragment {

    @BindView(R.id.dd_recy)
    RecyclerView ddrecy;
    @BindView(R.id.kbdd)
    ImageView kbdd;
    BaseRecyclerAdapter<DingdanResponse.OrderListBean> orderAdapter;
    /**
     * Base for the ids given to action buttons: the i-th button of a row gets ids + i, and every
     * row starts again at i = 0.
     */
    int ids = 314152416;

    @Override
    protected int getLayout() {
        return R.layout.dingdan_recy;
    }

    @Override
    protected void initEventAndData() {
        initOrderList();
    }

    public void initOrderList() {
        // Children added without their own layout params get full width and wrapped height.
        ddrecy.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams
            generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // The adapter starts with null data, so rows appear only once getDatalist calls setData.
        orderAdapter = new BaseRecyclerAdapter<DingdanResponse.OrderListBean>(getContext(),  null) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.dingdan_recy_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, DingdanResponse.OrderListBean item) {
                holder.setText(R.id.order_sn,"订单编号："+item.getOrder_sn());

                holder.setText(R.id.order_status,item.getOrder_status());
                // The button row is rebuilt from the order's button_list on every bind, because
                // addButtonGropItem first removes the old buttons.
                LinearLayout view = holder.getView(R.id.btns_ll);
                addButtonGropItem(view,item.getButton_list());

                RecyclerView itemRecy=holder.getView(R.id.dd_item_recy);
                // Each bind gives the nested goods list a new layout manager and adapter,
                // replacing those a recycled row held, so goods from another order are not shown.
                itemRecy.setLayoutManager(new LinearLayoutManager(ShFragment.this.getContext()) {
                    @Override
                    public RecyclerView.LayoutParams
                    generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                });
                BaseRecyclerAdapter<DingdanResponse.OrderListBean.GoodsListBean> adapter = new BaseRecyclerAdapter<DingdanResponse.OrderListBean.GoodsListBean>(ShFragment.this.getContext(),  null) {
                    @Override
                    public int getItemLayoutId(int viewType) {
                        return R.layout.dingdan_item;
                    }

                    @Override
                    public void bindData(RecyclerViewHolder holder, int position, DingdanResponse.OrderListBean.GoodsListBean item) {
                        holder.setText(R.id.goods_name,item.getGoods_name());
                        holder.setText(R.id.goods_price,item.getGoods_price());
                        holder.setText(R.id.goods_number,item.getGoods_number());
                        // Thumbnails starting with "http" are loaded; any other row is cleared,
                        // so a recycled row keeps no earlier image.
                        if (item.getGoods_thumb() != null && item.getGoods_thumb().startsWith("http")) {
                            final ImageLoader imageLoader = new ImageLoader.Builder()
                                    .setImagePath(item.getGoods_thumb())
                                    .build(holder.getImageView(R.id.goods_thumb));
                            imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                        } else {
                            Glide.with(holder.getImageView(R.id.goods_thumb)).clear(holder.getImageView(R.id.goods_thumb));
                        }
                    }
                };
                itemRecy.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });
                // The goods are handed over after the adapter is attached; the click listener
                // above does nothing.
                adapter.setData(item.getGoods_list());
            }
        };
        // Added once here; calling initOrderList again would stack another decoration and double the
        // spacing.
        ddrecy.addItemDecoration(new SpacesItemDecoration(0, 7));
        ddrecy.setAdapter(orderAdapter);
    }

    @Override
    protected void lazyLoadShow() {
        // Each call refetches the whole list.
        getDatalist();
    }

    public void getDatalist() {
        Map<String, String> map = new HashMap<>();
        map.put("token", QDApplication.qdToken);
        map.put("cookie_token", QDApplication.login.getCookie_token());
        // The status filter is joined with "&", which assumes UrlConstants.order_list already
        // carries a query string.
        OkHttpUtils.post().headers(QDApplication.headers).url(UrlConstants.order_list + "&order_status=service")
                .params(map).build().execute(new BaseCallback<BaseResponse<DingdanResponse>>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("pyq" + e.getMessage());
                // On network failure only the progress indicator is hidden; the rows and kbdd keep
                // their previous state.
                hideProgress();
            }

            @Override
            public void onResponse(BaseResponse<DingdanResponse> response, int id) {
                LogUtils.e("pyq" + response.getReturnMsg());
                // Any exception thrown while updating the views is printed and dropped, so the
                // screen keeps whatever was applied before it.
                try {
                    if (response.getReturnCode() == 10000) {
                        if (response.getData() != null) {
                            LogUtils.e("pyq" + response.getData());
                            DingdanResponse res = response.getData();

                            // The list is handed over before the size check, so a null or empty
                            // order_list is still passed to the adapter and then shows kbdd.
                            orderAdapter.setData(res.getOrder_list());
                            if (res.getOrder_list() != null && res.getOrder_list().size() > 0) {
                                kbdd.setVisibility(View.GONE);
                            } else {
                                kbdd.setVisibility(View.VISIBLE);
                            }
                        } else {
                            orderAdapter.setData(null);
                            kbdd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An error code shows the server message and kbdd but leaves the previous
                        // rows in the adapter.
                        ToastUtils.showShort(response.getReturnMsg());
                        kbdd.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Replaces everything in view with one inflated button per entry of data, and each button
     * opens FindHdActivity with that entry's go_url and an empty title. data must not be null,
     * since data.size() is read directly.
     */
    public void addButtonGropItem(LinearLayout view, List<DingdanResponse.OrderListBean.ButtonListBean> data) {
        view.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            Button button = (Button) mInflater.inflate(R.layout.layout_dd_btn_item, null);
            button.setText(data.get(i).getButton_name());
            button.setId(ids + i);
            // Kept in a local so that each listener keeps its own entry's URL.
            String skipurl = data.get(i).getGo_url();
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FindHdActivity.class);
                    intent.putExtra("url", skipurl);
                    intent.putExtra("title", "");
                    startActivity(intent);

                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // Buttons after the first get a left margin of dp_10 rounded to the nearest pixel,
                // e.g. 26.6 px + 0.5 = 27.1, cast to 27. The first button sits flush.
                params.setMargins((int) (getResources().getDimension(R.dimen.dp_10) + 0.5f), 0, 0, 0);//4个参数按顺序分别是左上右下
            } else {
                params.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
            }
            view.addView(button, params);
        }
    }
}
