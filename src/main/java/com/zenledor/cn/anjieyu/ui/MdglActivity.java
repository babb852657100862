/*
 * Store-management screen: it shows one store's logo, name, address and message text, plus three
 * grids of function entries, each opening its href in FindHdActivity. initEventAndData sets up the
 * top bar and the three empty grid adapters first, then calls getmdglMessage, which posts the
 * session tokens and fills the adapters and store views from the reply. The adapters must exist
 * before the request returns, because the callback calls setData on them. With no login or cookie
 * token, the screen sends the user to WxLoginActivity instead of loading.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.BaseRecyclerAdapter;
import com.zenledor.cn.anjieyu.adapter.RecyclerViewHolder;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.MdglResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.imageloader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MdglActivity extends AjBaseActivity {
    @BindView(R.id.mdgl_recy2)
    RecyclerView mdgl_recy2;
    @BindView(R.id.mdgl_recy3)
    RecyclerView mdgl_recy3;
    @BindView(R.id.mdgl_recy4)
    RecyclerView mdgl_recy4;
    @BindView(R.id.mendian_img)
    ImageView mendian_img;
    @BindView(R.id.mendian_name)
    TextView mendian_name;
    @BindView(R.id.mendian_adr)
    TextView mendian_adr;
    @BindView(R.id.mendian_message)
    TextView mendian_message;
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    /**
     * One adapter per grid, each typed to its own list in MdglResponse. They are created in the
     * initmdgl methods and filled only in the network callback.
     */
    BaseRecyclerAdapter<MdglResponse.Func1ListBean> recy2Adapter;
    BaseRecyclerAdapter<MdglResponse.Func2ListBean> recy3Adapter;
    BaseRecyclerAdapter<MdglResponse.Func3ListBean> recy4Adapter;


    @Override
    protected int getLayout() {
        return R.layout.layout_mdgl;
    }

    @Override
    protected void initEventAndData() {
        // The base class's shared top bar is hidden so only the layout's own QMUITopBar (mCTopBar)
        // shows.
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("门店管理").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(v -> finishActivity());
        initmdgl2();
        initmdgl3();
        initmdgl4();
        getmdglMessage();
        // Tapping the store logo opens FindHdActivity on a fixed page address passed as the "url"
        // extra.
        mendian_img.setOnClickListener(v->{
            Intent intent = new Intent(mContext, FindHdActivity.class);
            intent.putExtra("url", "http://app.store.example/emall/sjzl.php");
            startActivity(intent);
        });
    }

    /**
     * Four-column grid for the first function list. Items are bound from name and image, and a tap
     * opens the item's href.
     */
    public void initmdgl2() {
        // The overridden default layout params make each child span its cell's full width with
        // height set by content, so item layouts need not set this themselves.
        mdgl_recy2.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // Starts with null data, so the grid stays empty until getmdglMessage supplies
        // func_1_list.
        recy2Adapter = new BaseRecyclerAdapter<MdglResponse.Func1ListBean>(mContext, null) {

            @Override
            public void bindData(RecyclerViewHolder holder, int position, MdglResponse.Func1ListBean item) {
                holder.setText(R.id.fun_text, item.getName());
                ImageLoader imageLoader = new ImageLoader.Builder()
                        .setImagePath(item.getImage())
                        .build(holder.getImageView(R.id.fun_img));
                // Loading is done per bind, so a recycled holder gets the image of whatever item
                // is bound to it.
                imageLoader.loadDrawableImage().into(imageLoader.getImageView());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.mdgl_item1;
            }
        };
        mdgl_recy2.setAdapter(recy2Adapter);
        recy2Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, FindHdActivity.class);
                // The tapped item is looked up by adapter position and its href becomes the "url"
                // extra for FindHdActivity.
                intent.putExtra("url", recy2Adapter.getItem(position).getHref());
                startActivity(intent);
            }
        });
    }
    /**
     * Same setup as initmdgl2 with four columns, but for func_2_list and the mdgl_item2 layout.
     */
    public void initmdgl3() {
        mdgl_recy3.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        recy3Adapter = new BaseRecyclerAdapter<MdglResponse.Func2ListBean>(mContext, null) {

            @Override
            public void bindData(RecyclerViewHolder holder, int position, MdglResponse.Func2ListBean item) {
                holder.setText(R.id.fun_text, item.getName());
                ImageLoader imageLoader = new ImageLoader.Builder()
                        .setImagePath(item.getImage())
                        .build(holder.getImageView(R.id.fun_img));
                imageLoader.loadDrawableImage().into(imageLoader.getImageView());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.mdgl_item2;
            }
        };
        mdgl_recy3.setAdapter(recy3Adapter);
        recy3Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, FindHdActivity.class);
                intent.putExtra("url", recy3Adapter.getItem(position).getHref());
                startActivity(intent);
            }
        });
    }
    /**
     * Two-column grid for func_3_list using mdgl_item3. Tapping an item opens its href the same
     * way as the other grids.
     */
    public void initmdgl4() {
        mdgl_recy4.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        recy4Adapter = new BaseRecyclerAdapter<MdglResponse.Func3ListBean>(mContext, null) {

            @Override
            public void bindData(RecyclerViewHolder holder, int position, MdglResponse.Func3ListBean item) {
                holder.setText(R.id.fun_text, item.getName());
                ImageLoader imageLoader = new ImageLoader.Builder()
                        .setImagePath(item.getImage())
                        .build(holder.getImageView(R.id.fun_img));
                imageLoader.loadDrawableImage().into(imageLoader.getImageView());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.mdgl_item3;
            }
        };
        mdgl_recy4.setAdapter(recy4Adapter);
        recy4Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, FindHdActivity.class);
                intent.putExtra("url", recy4Adapter.getItem(position).getHref());
                startActivity(intent);
            }
        });
    }
    /**
     * Posts token and cookie_token to the store-management endpoint and, on success, fills all
     * three grids and the store header views from the reply.
     */
    public void getmdglMessage() {
        // Both the login object and its cookie token are required. If either is null, no request
        // is made and the login screen is started instead.
        if (QDApplication.login != null && QDApplication.login.getCookie_token() != null) {

            Map<String, String> params = new HashMap<>();
            params.put("token", QDApplication.qdToken);
            params.put("cookie_token", QDApplication.login.getCookie_token());

            // The progress indicator is shown before the request and hidden in both onError and at
            // the end of onResponse.
            showProgress();
            // This request carries the shared QDApplication headers in addition to the form
            // fields.
            PostFormBuilder postFormBuilder = OkHttpUtils.post().headers(QDApplication.headers).url(UrlConstants.mdgl);
            for (String key : params.keySet()) {
                postFormBuilder.addParams(key, params.get(key));
            }
            postFormBuilder.build().execute(new BaseCallback<BaseResponse<MdglResponse>>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.e("pyq" + e.getMessage());
                    hideProgress();
                }

                @Override
                public void onResponse(BaseResponse<MdglResponse> response, int id) {
                    LogUtils.e("pyq" + response.getReturnMsg());
                    // Only return code 10000 updates the views. Any other code shows the server's
                    // message as a toast and leaves the grids as they were.
                    if (response.getReturnCode() == 10000) {
                        if (response.getData() != null) {
                            LogUtils.e("pyq" + response.getData());
                            MdglResponse mdglResponse = response.getData();
                            // Only the first grid is null-guarded and made visible here. The other
                            // two lists are passed to setData as received.
                            if (mdglResponse.getFunc_1_list() != null){
                                mdgl_recy2.setVisibility(View.VISIBLE);
                                recy2Adapter.setData(mdglResponse.getFunc_1_list());
                            }
                            recy3Adapter.setData(mdglResponse.getFunc_2_list());
                            recy4Adapter.setData(mdglResponse.getFunc_3_list());
                            // The store header takes its logo, store number (mdbh), address and
                            // name from store_info.
                            ImageLoader imageLoader = new ImageLoader.Builder()
                                    .setImagePath(mdglResponse.getStore_info().getBrand_logo())
                                    .build(mendian_img);
                            imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                            mendian_message.setText(mdglResponse.getStore_info().getMdbh());
                            mendian_adr.setText(mdglResponse.getStore_info().getBrand_address());
                            mendian_name.setText(mdglResponse.getStore_info().getBrand_name());
                        }
                    } else {
                        ToastUtils.showShort(response.getReturnMsg());
                    }

                    hideProgress();

                }
            });
        } else {
            // Reached when no session exists, so the page never loads its data in that case.
            startActivitySample(WxLoginActivity.class);
        }
    }
}
