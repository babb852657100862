/*
 * Shows a list of orders. Each row shows the order number and status, a row of action buttons and
 * a nested list of goods. initEventAndData sets up the outer RecyclerView and its adapter.
 * lazyLoadShow then posts the login tokens to the order_list endpoint and hands the returned order
 * list to that adapter. The kbdd image is shown when nothing comes back to list and hidden when
 * orders arrive. Each action button's label and target address come from the response, and a click
 * opens FindHdActivity with that address.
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

public class AllDingdanFragment extends BaseFragment {


    /**
     * AllDingdanFragment_ViewBinding assigns these fields by id and clears them on unbind.
     */
    @BindView(R.id.dd_recy)
    RecyclerView ddrecy;

    @BindView(R.id.kbdd)
    ImageView kbdd;
    /**
     * Created in initOrderList, so that method must have run before getDatalist's response
     * arrives.
     */
    BaseRecyclerAdapter<DingdanResponse.OrderListBean> orderAdapter;

    @Override
    protected void initEventAndData() {
        initOrderList();
    }


    public void initOrderList() {
        // Children without their own layout params get full width and wrapped height, instead of
        // the default where both dimensions wrap content.
        ddrecy.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // Starts with null data; getDatalist supplies the list later.
        orderAdapter = new BaseRecyclerAdapter<DingdanResponse.OrderListBean>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, final int position, final DingdanResponse.OrderListBean bean) {
                holder.setText(R.id.order_sn,"订单编号："+bean.getOrder_sn());
                holder.setText(R.id.order_status,bean.getOrder_status());
                // The action buttons are rebuilt on every bind from this order's button_list.
                LinearLayout btn_left_ll=holder.getView(R.id.btns_ll);
                addButtonGropItem(btn_left_ll,bean.getButton_list());
                RecyclerView dd_item_recy=holder.getView(R.id.dd_item_recy);
                // Same full-width default as the outer list, applied to the goods rows inside one
                // order.
                dd_item_recy.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT);
                    }
                });
                // A new goods adapter is created each time an order row is bound, and it receives
                // that order's goods_list.
                final BaseRecyclerAdapter<DingdanResponse.OrderListBean.GoodsListBean> goodsAdapter = new BaseRecyclerAdapter<DingdanResponse.OrderListBean.GoodsListBean>(getContext(), null) {
                    @Override
                    public void bindData(RecyclerViewHolder holder, int position, DingdanResponse.OrderListBean.GoodsListBean bean) {

                        holder.setText(R.id.goods_name, bean.getGoods_name());
                        holder.setText(R.id.goods_price,bean.getGoods_price());
                        holder.setText(R.id.goods_number,bean.getGoods_number());
                        // Thumbnails starting with "http" are loaded; any other row is cleared,
                        // so a recycled row keeps no earlier image.
                        if (bean.getGoods_thumb() != null && bean.getGoods_thumb().startsWith("http")) {
                            ImageLoader loader = new ImageLoader.Builder()
                                    .setImagePath(bean.getGoods_thumb())
                                    .build(holder.getImageView(R.id.goods_thumb));
                            loader.loadDrawableImage()
                                    .into(loader.getImageView());

                        } else {
                            Glide.with(holder.getImageView(R.id.goods_thumb)).clear(holder.getImageView(R.id.goods_thumb));
                        }

                    }

                    @Override
                    public int getItemLayoutId(int viewType) {
                        return R.layout.dingdan_item;
                    }
                };
                dd_item_recy.setAdapter(goodsAdapter);
                goodsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });

                // Goods are set after the adapter is attached, so the nested list shows them for
                // this order.
                goodsAdapter.setData(bean.getGoods_list());

            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.dingdan_recy_item;
            }
        };

        // Calling initOrderList a second time would add another decoration and double the spacing.
        ddrecy.addItemDecoration(new SpacesItemDecoration(0, 7));
        ddrecy.setAdapter(orderAdapter);
    }

    @Override
    protected void lazyLoadShow() {
        // Each call of this hook sends a fresh request.
        getDatalist();
    }

    public void getDatalist() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", QDApplication.qdToken);
        // QDApplication.login must be non-null here, because its cookie token is read before the
        // request is built.
        map.put("cookie_token", QDApplication.login.getCookie_token());

        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.order_list)
                .params(map)
                .build()
                .execute(new BaseCallback<BaseResponse<DingdanResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                        // No rows or kbdd change on a network error; only the progress hide is
                        // called.
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<DingdanResponse> response, int id) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        try {
                            if (response.getReturnCode() == 10000) {
                           if (response.getData() != null) {
                                    LogUtils.e("pyq" + response.getData());
                                    DingdanResponse ddr = response.getData();
                                    // The list is passed on as returned, null included. kbdd then
                                    // shows for a null or empty list and hides when at least one
                                    // order came back.
                                    orderAdapter.setData(ddr.getOrder_list());
                                    if (ddr.getOrder_list() !=null&&ddr.getOrder_list().size() > 0) {
                                        kbdd.setVisibility(View.GONE);
                                    }else {
                                        kbdd.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    orderAdapter.setData(null);
                                    kbdd.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // For any other code the adapter is left untouched, the server
                                // message is toasted and kbdd is shown.
                                ToastUtils.showShort(response.getReturnMsg());
                                kbdd.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e){
                            // Any exception while updating the views is only printed, so the
                            // screen stays as it was when the exception occurred.
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Base for button ids: the button at position i gets ids + i, so the third button gets
     * 314152418. Every order row uses the same range.
     */
    int ids = 314152416;
    public void addButtonGropItem(final LinearLayout btn_left_ll, List<DingdanResponse.OrderListBean.ButtonListBean> data) {
        // Clearing first means binding the row again replaces its buttons instead of appending
        // more.
        btn_left_ll.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // Inflated with a null root, so layout params from the item XML are not applied; the
            // params built below are used instead.
            Button mButton = (Button) mInflater.inflate(R.layout.layout_dd_btn_item, null);
            mButton.setText(data.get(i).getButton_name());
            mButton.setId(ids + i);
            // Copied into a final local so each listener keeps its own button's address.
            final String skipurl = data.get(i).getGo_url();

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, FindHdActivity.class);
                    intent.putExtra("url", skipurl);
                    intent.putExtra("title","");
                    startActivity(intent);
                }
            });
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if(i!=0){
                // The first button gets no left margin, and each later one is spaced by the
                // dimension rounded to the nearest pixel. For example, 27.6 px plus 0.5 truncates
                // to 28.
                mParams.setMargins((int)(getResources().getDimension(R.dimen.dp_10) + 0.5f), 0,0,0);
            }else{
                mParams.setMargins(0, 0, 0, 0);
            }
            btn_left_ll.addView(mButton, mParams);
        }
    }

    @Override
    protected int getLayout() {
        // The layout holding dd_recy and kbdd, which AllDingdanFragment_ViewBinding looks up.
        return R.layout.dingdan_recy;
    }
}
