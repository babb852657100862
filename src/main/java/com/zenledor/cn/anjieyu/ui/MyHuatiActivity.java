/*
 * Shows the logged-in user's own topics in a list. initEventAndData configures the top bar, with a
 * back button and a publish button that opens HuatiInsertActivity, and builds the adapter.
 * onResume then reloads the list each time the screen becomes visible, so a topic published
 * elsewhere appears on return. gethtlist posts the session tokens; a first load replaces the
 * adapter data, while a "more" load appends. Tapping a row opens FindHdActivity with that row's h5
 * url. With no login, it opens WxLoginActivity instead.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.BaseRecyclerAdapter;
import com.zenledor.cn.anjieyu.adapter.RecyclerViewHolder;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.MyHuatiResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.imageloader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyHuatiActivity extends AjBaseActivity {
    @BindView(R.id.find_type_list)
    RecyclerView findTyperecy;
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.kbht)
    ImageView kbht;
    /**
     * Created empty (null data) in initData and filled only by gethtlist's callback.
     */
    private BaseRecyclerAdapter<MyHuatiResponse.HuatiListBean> mAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // false means a full reload with the progress indicator. It uses mAdapter, so
        // initEventAndData must already have built it.
        gethtlist(false);
    }

    @Override
    protected void initEventAndData() {
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("我的话题").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // The publish button only launches HuatiInsertActivity; the new topic shows up through the
        // onResume reload.
        mCTopBar.addRightTextButton("发布", R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HuatiInsertActivity.class);
            }
        });
        initData();
    }

    private void initData() {
        // The overridden default params make rows full width with wrapped height; the plain
        // LinearLayoutManager default wraps both dimensions.
        findTyperecy.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        mAdapter = new BaseRecyclerAdapter<MyHuatiResponse.HuatiListBean>(this, null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, MyHuatiResponse.HuatiListBean item) {
                holder.setText(R.id.ht_type, item.getType_name());
                holder.setText(R.id.ht_status, item.getStatus());
                holder.setText(R.id.ht_content, item.getContent());
                holder.setText(R.id.ht_tittle, item.getTitle());
                // A blank real name, such as "  ", falls back to the current user's WeChat
                // nickname. The row then reads nickname + " " + add time, since every item here
                // belongs to that user.
                holder.setText(R.id.realname, (item.getRealname().trim().length() == 0 ? QDApplication.login.getWx_open_nickname() : item.getRealname()) + " " + item.getAdd_time_format());
                holder.setText(R.id.pinglun_count, "评论  " + item.getPinglun_count());
                holder.setText(R.id.dianza_count, "点赞  " + item.getDianza_count());
                // The image shows only when content_img starts with "http". The else branch also
                // hides it again on a recycled row that last showed an image.
                if (item.getContent_img().startsWith("http")) {
                    holder.getImageView(R.id.content_img).setVisibility(View.VISIBLE);
                    ImageLoader imageLoader = new ImageLoader.Builder().setImagePath(item.getContent_img()).build(holder.getImageView(R.id.content_img));
                    imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                } else {

                    holder.getImageView(R.id.content_img).setVisibility(View.GONE);
                }

            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.myht_list_item;
            }
        };


        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent = new Intent(mContext, FindHdActivity.class);
                intent.putExtra("url", mAdapter.getItem(pos).getH5_url());
                startActivity(intent);
            }
        });
        findTyperecy.setAdapter(mAdapter);
    }

    private void onLoadMore () {
    }


    /**
     * more selects the mode: false shows progress and replaces the list, true appends without
     * progress.
     */
    public void gethtlist(final boolean more) {
        if (QDApplication.login != null) {
            Map<String, String> params = new HashMap<>();
            params.put("token", QDApplication.qdToken);
            params.put("cookie_token", QDApplication.login.getCookie_token());
            if (!more) {
                showProgress();
            }
            // Unlike the name update, this request also carries the app-wide
            // QDApplication.headers.
            RequestCall call = OkHttpUtils.post().headers(QDApplication.headers).url(UrlConstants.huatimy).params(params).build();
            call.execute(new BaseCallback<BaseResponse<MyHuatiResponse>>() {

                @Override
                public void onError(Call call, Exception e, int i) {
                    LogUtils.e("pyq" + e.getMessage());
                    hideProgress();
                }


                @Override
                public void onResponse(BaseResponse<MyHuatiResponse> response, int id) {
                    LogUtils.e("pyqmyhuati" + response.getReturnMsg());
                    // The list changes only on code 10000 with non-null data; any other code shows
                    // the server's message.
                    if (response.getReturnCode() == 10000) {
                        if (response.getData() != null) {
                            LogUtils.e("pyqmyhuati" + response.getData().toString());
                            MyHuatiResponse res = response.getData();
                            if (!more) {


                                // This only hides the kbht image; nothing in this class makes it
                                // visible again.
                                if (res.getHuati_list().size() > 0) {
                                    kbht.setVisibility(View.GONE);
                                }
                                mAdapter.setData(res.getHuati_list());
                            } else {
                                mAdapter.append(res.getHuati_list());
                            }

                        }
                    } else {
                        ToastUtils.showShort(response.getReturnMsg());
                    }
                    // The progress indicator is hidden after any response, matching the
                    // showProgress call made only for non-more loads.
                    if (!more) {
                        hideProgress();
                    }

                }

            });
        } else {
            // No session means no request; the user is sent to login instead.
            startActivitySample(WxLoginActivity.class);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_myht;
    }

}
