/*
 * Builds the points-mall screen. initEventAndData wires the sign-in row and the search box to open
 * FindHdActivity with a page URL. It also sets up five lists, each with its own layout manager and
 * an adapter created empty. lazyLoadShow then shows the user's points and sends seven POST
 * requests, each carrying the session token and shared headers. Their callbacks fill the two
 * banners, the category grid, the ad grid, the countdown row, the member row and the exchange
 * grid. The adapters are fields shared between the setup methods and those callbacks, so setup
 * must run before any response arrives.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.AdImageAdapter;
import com.zenledor.cn.anjieyu.adapter.BaseRecyclerAdapter;
import com.zenledor.cn.anjieyu.adapter.RecyclerViewHolder;
import com.zenledor.cn.anjieyu.net.Adresponse;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.FindTypeListResponse;
import com.zenledor.cn.anjieyu.net.GetCategoryResponse;
import com.zenledor.cn.anjieyu.net.MemberResponse;
import com.zenledor.cn.anjieyu.net.QianggouResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.FindHdActivity;
import com.zenledor.cn.anjieyu.view.SnapUpCountDownTimerView;
import com.zenledor.cn.anjieyu.view.SpacesItemDecoration;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.imageloader.ImageLoader;
import com.sdwfqin.quicklib.base.BaseFragment;
import com.sdwfqin.quicklib.utils.TimeUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * PointsMallfragment_ViewBinding assigns the view fields and sets them back to null when it
 * unbinds, which is why some callbacks check a view for null before using it.
 */
public class PointsMallfragment extends BaseFragment {

    @BindView(R.id.top_bar)
    QMUITopBar mTopBar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.banner2)
    Banner banner2;
    @BindView(R.id.top_recy)
    RecyclerView top_recy;
    @BindView(R.id.ad_recy)
    RecyclerView ad_recy;
    @BindView(R.id.pay_points)
    TextView pay_points;
    @BindView(R.id.count_down_time)
    SnapUpCountDownTimerView count_down_time;
    @BindView(R.id.recy_ad2)
    RecyclerView recy_ad2;
    @BindView(R.id.vip_recy)
    RecyclerView vip_recy;
    @BindView(R.id.qiandao_ll)
    LinearLayout qiandao_ll;
    @BindView(R.id.zc_list)
    RecyclerView zc_list;
    @BindView(R.id.ed_find)
    EditText ed_find;


    private int curentPage = 1;

    /**
     * Only wiring happens here: first the click and editor listeners, then the five list setups.
     * No request is sent, so the lists stay empty until lazyLoadShow loads them.
     */
    @Override
    protected void initEventAndData() {
        mTopBar.setTitle("积分商城").setTextColor(Color.parseColor("#87CEFA"));
        qiandao_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign-in page opens through the "url" extra alone, with no "title" extra,
                // unlike the list items.
                Intent intent=new Intent(mContext, FindHdActivity.class);
                intent.putExtra("url","http://mall.example/emall/qiandao.php");
                startActivity(intent);
            }
        });
        ed_find.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The soft keyboard's search action, sent without a key event, opens the search
                // page, and so does a key press, once: on its down event, its up is consumed.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) return true;
                // IME_ACTION_UNSPECIFIED is 0, the same value as IME_NULL, which a hardware Enter
                // key reports, so both Enter and the keyboard's search button reach this branch.
                // Other actions, such as Done, return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent=new Intent(mContext, FindHdActivity.class);
                    // The typed text is trimmed and then percent-encoded before it is appended;
                    // for example, "  red tea " becomes "red%20tea". An empty box still opens the
                    // list, with an empty keyword.
                    intent.putExtra("url"," http://mall.example/emall/goods_List.php?act=list&keyword="+Uri.encode(ed_find.getText().toString().trim()));
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        // Each init call only attaches a layout manager, a data-less adapter and listeners; the
        // matching request in lazyLoadShow supplies the data.
        initTopMenu();
        initadMenu();
        initAd2();
        initvip();
        initzc();
    }

    /**
     * Loads the activity list from qiangou_goods. The first activity's end time drives the
     * countdown, and the goods of every activity fill the recy_ad2 row through ad2Adapter.
     */
    public void getGoodlist() {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
         OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.qiangou_goods)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<QianggouResponse>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed call is only logged; hideProgress runs only in onResponse.
                        LogUtils.e("pyq"+e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<QianggouResponse> response, int id) {
                        LogUtils.e("pyq"+response.getReturnMsg());
                        hideProgress();
                        // Only return code 10000 counts as success. Any other code shows the
                        // server message as a short toast and leaves the row as it was.
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                // End_time is read as seconds since the epoch and scaled to
                                // milliseconds before subtracting now; e.g. end 1000 s with now
                                // 400000 ms leaves 600000 ms. An empty act_list leaves no time
                                // and no timer, and a non-numeric time throws
                                // NumberFormatException.
                                String time = response.getData().getAct_list().isEmpty() ? null : TimeUtils.formatDuring(Long.parseLong(response.getData().getAct_list().get(0).getEnd_time())*1000-System.currentTimeMillis());
                                // count_down_time is null once the bindings are cleared, so a
                                // response arriving after that skips the timer instead of failing.
                                if(count_down_time!=null&&time!=null){
                                    // The formatted duration is split on ':' and its first four
                                    // fields become the four setTime arguments. Fewer than four
                                    // fields, or a non-numeric field, throws here.
                                    count_down_time.setTime(Integer.parseInt(time.split(":")[0]),Integer.parseInt(time.split(":")[1]),Integer.parseInt(time.split(":")[2]),Integer.parseInt(time.split(":")[3]));
                                    count_down_time.start();
                                }
                                // Goods from all activities are concatenated in list order; for
                                // example, activities with 2 and 3 goods give a 5-item row.
                                List<QianggouResponse.ActListBean.GoodsListBean> goods_list=new ArrayList<>();
                                for(int i=0;i<response.getData().getAct_list().size();i++){
                                    goods_list.addAll(response.getData().getAct_list().get(i).getGoods_list());
                                }
                                // ad2Adapter must already exist from initAd2, since this callback
                                // uses it directly.
                                ad2Adapter.setData(goods_list);
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
        // execute with a callback returns without waiting, so the progress indicator appears after
        // the request is queued and before its response is handled.
        showProgress();
    }

    /**
     * Fetches member goods from member_goods and hands the returned list as is to memberAdapter;
     * success and error handling match getGoodlist.
     */
    public void getVipGoodlist() {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.member_goods)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<ArrayList<MemberResponse>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq"+e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<ArrayList<MemberResponse>> response, int id) {
                        LogUtils.e("pyq"+response.getReturnMsg());
                        hideProgress();
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                memberAdapter.setData(response.getData());
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
        showProgress();
    }
    /**
     * Fetches exchange goods. act is always sent, while page is sent only when non-null, so the
     * call from lazyLoadShow with null omits it.
     */
    public void getZcGoodlist(String act,String page) {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("act", act);
        if(page!=null){
            params.put("page", page);
        }

        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.exchange_goods)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<ArrayList<MemberResponse>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq"+e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<ArrayList<MemberResponse>> response, int id) {
                        LogUtils.e("pyq"+response.getReturnMsg());
                        hideProgress();
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                zcAdapter.setData(response.getData());
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
        showProgress();
    }
    /**
     * Created by initvip and filled by getVipGoodlist's callback.
     */
    BaseRecyclerAdapter<MemberResponse> memberAdapter;
    /**
     * Sets up vip_recy as a horizontal row. Each item shows a name, the exchange points and an
     * image, plus a button that opens the item's H5 page.
     */
    public void initvip(){
        // This override gives children that arrive without layout params the list's full width and
        // their content's height, instead of the manager's own defaults.
        vip_recy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //设置布局的宽高
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // The adapter starts with null data; items arrive later through setData from the request
        // callback.
        memberAdapter = new BaseRecyclerAdapter<MemberResponse>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position,
                                 MemberResponse item) {
                holder.setText(R.id.goods_name, item.getGoods_name());
                holder.setText(R.id.goods_integral, item.getExchange_integral());
                // Each bind builds a new loader for the item's image path and loads the image into
                // the holder's ad_item view.
                ImageLoader loader = new ImageLoader.Builder().setImagePath(item.getGoods_img())
                        .build(holder.getImageView(R.id.ad_item));

                loader.loadDrawableImage().into(loader.getImageView());
                // The listener is set again on every bind, so a recycled row always opens the page
                // of the item it now shows.
                holder.getView(R.id.qianggou_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(PointsMallfragment.this.mContext, FindHdActivity.class);
                        intent.putExtra("url",item.getH5_url());
                        intent.putExtra("title",item.getGoods_name());
                        startActivity(intent);
                    }
                });
            }


            @Override
            public int getItemLayoutId(int position) {
                return R.layout.vip_item;
            }
        };
        // 添加间距
        vip_recy.addItemDecoration(new SpacesItemDecoration(10,0));
        vip_recy.setAdapter(memberAdapter);



    }
    /**
     * Created by initzc and filled by getZcGoodlist's callback.
     */
    BaseRecyclerAdapter<MemberResponse> zcAdapter;

    /**
     * Sets up zc_list as a two-column grid of exchange goods, each with a button that opens its H5
     * page, titled with the goods name.
     */
    public void initzc(){
        zc_list.setLayoutManager(new GridLayoutManager(getContext(), 2){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //设置布局的宽高
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        zcAdapter = new BaseRecyclerAdapter<MemberResponse>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position,
                                 MemberResponse item) {
                holder.setText(R.id.goods_name, item.getGoods_name());
                // Unlike the member row, the points value here gets a fixed text suffix appended.
                holder.setText(R.id.goods_integral, item.getExchange_integral()+"积分");
                ImageLoader loader = new ImageLoader.Builder().setImagePath(item.getGoods_img())
                        .build(holder.getImageView(R.id.ad_item));

                loader.loadDrawableImage().into(loader.getImageView());
                holder.getView(R.id.gouwu_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(PointsMallfragment.this.mContext, FindHdActivity.class);
                        intent.putExtra("url",item.getH5_url());
                        intent.putExtra("title",item.getGoods_name());
                        startActivity(intent);
                    }
                });
            }


            @Override
            public int getItemLayoutId(int position) {
                return R.layout.zc_item;
            }
        };
        // 添加间距
        zc_list.addItemDecoration(new SpacesItemDecoration(10,24));
        zc_list.setAdapter(zcAdapter);



    }
    /**
     * Holds the merged goods from getGoodlist; its item type is the goods bean nested inside each
     * activity.
     */
    BaseRecyclerAdapter<QianggouResponse.ActListBean.GoodsListBean> ad2Adapter;

    /**
     * Sets up recy_ad2 as a horizontal row for the goods from getGoodlist; each item's button
     * opens its H5 page, titled with its name.
     */
    public void initAd2(){
        recy_ad2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //设置布局的宽高
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        ad2Adapter = new BaseRecyclerAdapter<QianggouResponse.ActListBean.GoodsListBean>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position,
                                 QianggouResponse.ActListBean.GoodsListBean item) {
                holder.setText(R.id.goods_name, item.getGoods_name());
                holder.setText(R.id.goods_integral, item.getGoods_integral());
                ImageLoader loader = new ImageLoader.Builder().setImagePath(item.getGoods_img())
                        .build(holder.getImageView(R.id.ad_item));

                loader.loadDrawableImage().into(loader.getImageView());
                holder.getView(R.id.qianggou_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(PointsMallfragment.this.mContext, FindHdActivity.class);
                        intent.putExtra("url",item.getH5_url());
                        intent.putExtra("title",item.getGoods_name());
                        startActivity(intent);
                    }
                });
            }


            @Override
            public int getItemLayoutId(int position) {
                return R.layout.index_ad_item2;
            }
        };
        // 添加间距
        recy_ad2.addItemDecoration(new SpacesItemDecoration(10,0));
        recy_ad2.setAdapter(ad2Adapter);

    }
    private BaseRecyclerAdapter<FindTypeListResponse.TypeListBean> mAdapter;

    /**
     * Created by initadMenu and filled by getAdlist("23").
     */
    BaseRecyclerAdapter<Adresponse.AdListBean> adAdapter;
    /**
     * Sets up ad_recy as a two-column grid of ad images. The whole item is the click target, since
     * the item layout here binds no button.
     */
    public void initadMenu(){
        ad_recy.setLayoutManager(new GridLayoutManager(getContext(), 2){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //设置布局的宽高
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        adAdapter = new BaseRecyclerAdapter<Adresponse.AdListBean>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position,
                                 Adresponse.AdListBean bean) {
                ImageLoader loader = new ImageLoader.Builder().setImagePath(bean.getAd_code())
                        .build(holder.getImageView(R.id.ad_item));

                loader.loadDrawableImage().into(loader.getImageView());
            }


            @Override
            public int getItemLayoutId(int position) {
                return R.layout.ad_item;
            }
        };
        // 添加间距
        ad_recy.addItemDecoration(new SpacesItemDecoration(10,0));
        ad_recy.setAdapter(adAdapter);

        // Clicks read the item back from adAdapter by position, so the adapter's data must match
        // what is on screen.
        adAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(mContext, FindHdActivity.class);
                intent.putExtra("url",adAdapter.getItem(position).getAd_link());
                intent.putExtra("title",adAdapter.getItem(position).getAd_name());
                startActivity(intent);
            }
        });
    }
    /**
     * Created by initTopMenu and filled by getTopMenu's callback.
     */
    BaseRecyclerAdapter<GetCategoryResponse.ListBean> categoryAdapter;

    /**
     * Sets up top_recy as a four-column category grid. Each cell shows the category name and logo
     * and opens the category's H5 page when tapped.
     */
    public void initTopMenu(){
        top_recy.setLayoutManager(new GridLayoutManager(getContext(), 4){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //设置布局的宽高
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        categoryAdapter = new BaseRecyclerAdapter<GetCategoryResponse.ListBean>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position,
                                 GetCategoryResponse.ListBean bean) {
                holder.setText(R.id.fun_text, bean.getCat_name());
                ImageLoader loader = new ImageLoader.Builder().setImagePath(bean.getLogo())
                        .build(holder.getImageView(R.id.fun_img));

                loader.loadDrawableImage().into(loader.getImageView());
            }


            @Override
            public int getItemLayoutId(int position) {
                return R.layout.category_item;
            }
        };
        // Unlike the other four lists, this one gets no item decoration.
        top_recy.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(mContext, FindHdActivity.class);
                intent.putExtra("url",categoryAdapter.getItem(position).getH5_url());
                intent.putExtra("title",categoryAdapter.getItem(position).getCat_name());
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches categories from get_category and passes the inner list of the response to
     * categoryAdapter.
     */
    public void getTopMenu() {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.get_category)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<GetCategoryResponse>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq"+e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<GetCategoryResponse> response, int id) {
                        LogUtils.e("pyq"+response.getReturnMsg());
                        hideProgress();
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                 categoryAdapter.setData(response.getData().getList());
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
        showProgress();
    }
    /**
     * Fetches the ads for one position id and routes them by that id: "21" fills banner, "22"
     * fills banner2, and "23" fills the ad grid. Any other id, or a null or empty ad list, leaves
     * the screen unchanged.
     */
    public void getAdlist(String position_id) {
        Map<String, String> params = new HashMap<>();
        params.put("position_id", position_id);
        params.put("token", QDApplication.qdToken);
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.get_find_ad)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<Adresponse>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq"+e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<Adresponse> response, int id) {
                        LogUtils.e("pyq"+response.getReturnMsg());
                        hideProgress();
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                Adresponse data=response.getData();
                                if(data.getAd_list()!=null&&data.getAd_list().size()>0){
                                    // equals is called on position_id, so callers must pass a
                                    // non-null id.
                                    if(position_id.equals("21")){
                                        setBanner(banner,data.getAd_list());
                                    }
                                    else if(position_id.equals("22")){
                                        setBanner(banner2,data.getAd_list());
                                    }
                                    else if(position_id.equals("23")){
                                        adAdapter.setData(data.getAd_list());
                                    }

                                }
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
        showProgress();
    }
    /**
     * Attaches an ad list to the given banner with a circle indicator and a click handler, then
     * starts it. A null banner, as after the bindings are cleared, is skipped.
     */
    public  void setBanner(Banner banner, List<Adresponse.AdListBean> ad_list){
        if(banner!=null){
            banner.setAdapter(new AdImageAdapter(ad_list));
            banner.setIndicator(new CircleIndicator(getActivity()));
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    Intent intent=new Intent(mContext, FindHdActivity.class);
                    // The click position indexes the same list given to the banner's adapter; for
                    // example, position 2 opens the third ad's link.
                    intent.putExtra("url",ad_list.get(position).getAd_link());
                    intent.putExtra("title",ad_list.get(position).getAd_name());
                    startActivity(intent);
                }
            });
            banner.start();
        }

    }
    @Override
    protected int getLayout() {
        // The layout must contain every id bound in PointsMallfragment_ViewBinding, because each
        // one is looked up as required.
        return R.layout.fragment_main2;
    }




    /**
     * Loads everything when the page is shown: the points first, then seven requests sent back to
     * back. Their responses may arrive in any order, since each one fills a different view.
     */
    @Override
    protected void lazyLoadShow() {
        // Points are shown from the session's user data (set at login and at start-up); without a
        // session the field keeps whatever the layout sets.
        if (QDApplication.userMessage != null) {
            pay_points.setText(QDApplication.userMessage.getPay_points());
        }

        // Ad position ids "21", "22" and "23" select the two banners and the ad grid, as routed in
        // getAdlist.
        getAdlist("21");
        getAdlist("22");
        getTopMenu();
        getAdlist("23");
        getGoodlist();
        getVipGoodlist();
        // act "list" is sent with a null page, so the request carries no page parameter.
        getZcGoodlist("list",null);
    }
}
