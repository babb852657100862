/*
 * Shows topics grouped under server-defined types. Setup fetches the type list and turns each type
 * into a radio button, and checking the first button starts a page-1 fetch for that type. Each
 * fetch returns type groups, and each group is bound as a row holding its own nested list of
 * topics; tapping a topic opens FindHdActivity with that topic's getH5_url value. Pressing search
 * in the text box switches to keyword results instead. Load-more repeats whichever request was
 * chosen last, using the shared fields type, checkPosition and currentPage, which every callback
 * reads or writes.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.BaseRecyclerAdapter;
import com.zenledor.cn.anjieyu.adapter.RecyclerViewHolder;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.FindTypeListResponse;
import com.zenledor.cn.anjieyu.net.HdYjResponse;
import com.zenledor.cn.anjieyu.net.HuatiType;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.FindHdActivity;
import com.zenledor.cn.anjieyu.ui.MyHuatiActivity;
import com.zenledor.cn.anjieyu.ui.WxLoginActivity;
import com.zenledor.cn.anjieyu.view.NewTextContentManager;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sdwfqin.imageloader.ImageLoader;
import com.sdwfqin.quicklib.base.BaseFragment;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FindHuatifragment extends BaseFragment {
    @BindView(R.id.find_rg)
    RadioGroup findRg;

    @BindView(R.id.find_type_list)
    PullLoadMoreRecyclerView findTyperecy;
    @BindView(R.id.ed_find)
    EditText ed_find;
    @BindView(R.id.my_ht)
    ImageView my_ht;
    @BindView(R.id.find_hd)
    ImageView find_hd;
    /**
     * Outer adapter with one row per type group. initData creates it with null data, and the two
     * list requests later replace or append to its rows.
     */
    BaseRecyclerAdapter<FindTypeListResponse.TypeListBean> mAdapter;
    /**
     * Types from the list_type request. checkPosition indexes into this list, so load-more in type
     * mode needs it filled.
     */
    ArrayList<HuatiType> huatiTypes;
    /**
     * Stays -1 until a radio button is checked, then holds the checked button's id minus ids.
     */
    private int checkPosition = -1;
    /**
     * Page last requested. Load-more increments it before asking for the next page, and each
     * request also overwrites it with its page argument.
     */
    int currentPage = 1;
    /**
     * Picks which request load-more repeats: a search sets it to 1, a checked type back to 0.
     */
    int type = 0;//0默认，1是搜索

    @Override
    protected int getLayout() {
        return R.layout.layout_find_huati;
    }

    @Override
    protected void initEventAndData() {

        // Only a logged-in user, with QDApplication.login set, opens MyHuatiActivity; anyone else
        // is sent to the login screen.
        my_ht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QDApplication.login != null) {
                    Intent intent = new Intent(mContext, MyHuatiActivity.class);
                    startActivity(intent);
                }else {
                    startActivitySample(WxLoginActivity.class);
                }
            }
        });
        // initData must run before the type request. The first radio check calls getTypelist,
        // which touches mAdapter synchronously, so the adapter has to exist by then.
        initData();
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("act", "list_type");
        // Either callback below hides this progress indicator.
        showProgress();
        OkHttpUtils
                .post()
                .headers(QDApplication.headers).url(UrlConstants.huati)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<ArrayList<HuatiType>>>() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("pyq" + e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<ArrayList<HuatiType>> response, int i) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        // Only return code 10000 builds the radio buttons. Any other code shows
                        // the server message as a toast, and null data leaves the buttons
                        // unchanged.
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                huatiTypes = response.getData();
                                // Building the buttons checks the first one, which starts the
                                // first type's page-1 load.
                                addRadioGropItem(huatiTypes);

                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                        hideProgress();
                    }
                });
        ed_find.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME actions UNSPECIFIED and SEARCH start a search: the keyboard's search
                // action, which comes with a null KeyEvent, or a key press, which searches once, on
                // its down event; its up is consumed.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // A new search restarts at page 1 and sets type to 1, so later load-more
                        // pages continue the keyword search rather than the checked type.
                        currentPage = 1;
                        type = 1;
                        try {
                            getSearchlist(ed_find.getText().toString(), false, currentPage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Opens FindHdActivity on a fixed article URL with a fixed title.
        find_hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FindHdActivity.class);
                intent.putExtra("url", "http://app.shop.example/emall/article.php?id=39&act=detail");
                intent.putExtra("title", "互动有奖");
                startActivity(intent);
            }
        });


    }

    /**
     * Pull-to-refresh is turned off and onRefresh is empty, so only reaching the list end
     * (load-more) triggers a request through onLoadMore2.
     */
    private void initData() {
        findTyperecy.setLinearLayout();
        findTyperecy.setPullRefreshEnable(false);
        findTyperecy.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                onLoadMore2();
            }
        });
        // Each outer row shows its type name and creates a new nested adapter for that row's
        // topics every time it is bound.
        mAdapter = new BaseRecyclerAdapter<FindTypeListResponse.TypeListBean>(mActivity, null) {


            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.huati_list_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, final int position, FindTypeListResponse.TypeListBean item) {
                holder.setText(R.id.ht_type, item.getType_name());
                RecyclerView sub_list = holder.getView(R.id.sub_typelist);
                // Default layout params are overridden to full width and wrap-content height, so
                // nested items span the row instead of shrinking to their content.
                sub_list.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    }
                });
                BaseRecyclerAdapter<FindTypeListResponse.TypeListBean.HuatiListBean> subAdapter = new BaseRecyclerAdapter<FindTypeListResponse.TypeListBean.HuatiListBean>(getContext(), null) {
                    @Override
                    public int getItemLayoutId(int viewType) {
                        return R.layout.sub_list_item;
                    }

                    @Override
                    public void bindData(RecyclerViewHolder holder, int position, FindTypeListResponse.TypeListBean.HuatiListBean item) {
                        holder.setText(R.id.ht_content, item.getContent());
                        holder.setText(R.id.ht_tittle, item.getTitle());
                        holder.setText(R.id.realname, item.getRealname());
                        holder.setText(R.id.pinglun_count, "评论  " + item.getPinglun_count());
                        holder.setText(R.id.dianza_count, "点赞  " + item.getDianza_count());
                        // An image loads only when its path starts with "http". For any other path
                        // the content image view is hidden, while the face image view is left as
                        // it is.
                        if (item.getFace_img().startsWith("http")) {
                            ImageLoader face_img = new ImageLoader.Builder().setImagePath(item.getFace_img()).build(holder.getImageView(R.id.face_img));
                            face_img.loadDrawableImage().into(face_img.getImageView());
                        }
                        if (item.getContent_img().startsWith("http")) {
                            holder.getImageView(R.id.content_img).setVisibility(View.VISIBLE);
                            ImageLoader content_img = new ImageLoader.Builder().setImagePath(item.getContent_img()).build(holder.getImageView(R.id.content_img));
                            content_img.loadDrawableImage().into(content_img.getImageView());
                        } else {
                            holder.getImageView(R.id.content_img).setVisibility(View.GONE);

                        }
                    }
                };
                sub_list.setAdapter(subAdapter);
                // The click reads the topic back from subAdapter by position and passes its
                // getH5_url value as the "url" extra.
                subAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Intent intent = new Intent(mContext, FindHdActivity.class);
                        intent.putExtra("url", subAdapter.getItem(position).getH5_url());
                        startActivity(intent);
                    }
                });
                // Data is set after the adapter and click listener are attached, so the nested
                // list renders this row's topics.
                subAdapter.setData(item.getHuati_list());

            }
        };


        findTyperecy.setAdapter(mAdapter);

    }

    /**
     * Increments currentPage and repeats the active mode's request with isAdd true, so the results
     * append. For example, after the type at index 2 is checked and page 1 loads, the first
     * load-more asks for page 2 of huatiTypes.get(2). If no type is checked yet, get(-1) throws,
     * and the exception is only printed.
     */
    private void onLoadMore2() {
        if (type == 0) {
            currentPage++;
            try {
                getTypelist(huatiTypes.get(checkPosition).getId(), true, currentPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            currentPage++;
            try {
                getSearchlist(ed_find.getText().toString(), true, currentPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void lazyLoadShow() {

    }

    /**
     * Posts act "find" with the keyword and page. With isAdd false the response's type_list
     * replaces the outer rows; with true it is appended. The reply arrives asynchronously, and
     * both callbacks end the load-more indicator.
     */
    public void getSearchlist(String key, final boolean isAdd, int page) {
        currentPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("act", "find");
        params.put("keyword", key);
        params.put("page", "" + currentPage);
        // On a fresh load the adapter is redrawn before the request, but its data changes only
        // when the response arrives.
        if (!isAdd) mAdapter.notifyDataSetChanged();
        OkHttpUtils
                .post()
                .headers(QDApplication.headers).url(UrlConstants.huati)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<FindTypeListResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("pyq" + e.getMessage());
                        // findTyperecy is null once the views are unbound, for example if the
                        // reply arrives after the view is gone; the check skips it then.
                        if (findTyperecy != null) findTyperecy.setPullLoadMoreCompleted();

                    }

                    @Override
                    public void onResponse(BaseResponse<FindTypeListResponse> response, int i) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        if (findTyperecy != null) findTyperecy.setPullLoadMoreCompleted();
                        // Only return code 10000 updates the list. Otherwise the server message is
                        // toasted and the list keeps its current rows.
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                FindTypeListResponse huatiAllListResponse = response.getData();
                                // An empty page turns off further load-more, any other turns it
                                // back on; a fresh search with no topics shows none.
                                findTyperecy.setHasMore(huatiAllListResponse.getType_list().size() > 0);
                                LogUtils.e("pyqpyqgetTypelist" + huatiAllListResponse.getType_list().size());
                                if (!isAdd) {
                                    mAdapter.setData(huatiAllListResponse.getType_list());
                                } else {
                                    mAdapter.append(huatiAllListResponse.getType_list());

                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }

                    }
                });
    }

    /**
     * Same flow as getSearchlist, but it posts act "list" with the type's id as type_id. A type's
     * page-1 load therefore replaces the rows, and later pages append to them.
     */
    public void getTypelist(String id, final boolean isAdd, int page) {
        currentPage = page;
        LogUtils.e("pyqgetTypelist" + currentPage + "   " + id);
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("act", "list");
        params.put("type_id", id);
        params.put("page", "" + currentPage);
        if (!isAdd) mAdapter.notifyDataSetChanged();
        OkHttpUtils
                .post()
                .headers(QDApplication.headers).url(UrlConstants.huati)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<FindTypeListResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("pyq" + e.getMessage());
                        findTyperecy.setPullLoadMoreCompleted();

                    }

                    @Override
                    public void onResponse(BaseResponse<FindTypeListResponse> response, int i) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        if (findTyperecy != null) findTyperecy.setPullLoadMoreCompleted();
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                LogUtils.e("pyq" + response.getData());
                                FindTypeListResponse huatiAllListResponse = response.getData();
                                // An empty page ends paging, any other turns it back on; an empty
                                // type shows no topics.
                                findTyperecy.setHasMore(huatiAllListResponse.getType_list().size() > 0);
                                LogUtils.e("pyqpyqgetTypelist" + huatiAllListResponse.getType_list().size());
                                if (!isAdd) {
                                    mAdapter.setData(huatiAllListResponse.getType_list());
                                } else {
                                    mAdapter.append(huatiAllListResponse.getType_list());

                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }

                    }
                });
    }

    /**
     * Base for the radio button view ids. Button i gets ids + i, and subtracting ids from a
     * checked button's id gives its index in huatiTypes; for example, id ids + 3 maps back to
     * index 3.
     */
    int ids = 314152456;

    /**
     * Rebuilds the radio group from the given types and does nothing if the group is unbound. Each
     * button's listener loads page 1 of its type when the button becomes checked.
     */
    public void addRadioGropItem(final ArrayList<HuatiType> huatiTypes) {
        if (findRg != null) {
            // Old buttons are removed first, so a repeated call replaces them instead of adding
            // duplicates.
            findRg.removeAllViews();
            for (int i = 0; i < huatiTypes.size(); i++) {
                final RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.layout_fbht_type_item, null);
                radioButton.setText(huatiTypes.get(i).getName());
                radioButton.setId(ids + i);
                radioButton.setGravity(Gravity.CENTER);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    // Every button after the first gets a left margin of dp_10. Adding 0.5 before
                    // the int cast rounds to the nearest pixel, so 27.5 becomes 28.
                    params.setMargins((int) (getResources().getDimension(R.dimen.dp_10) + 0.5), 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);

                }
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the newly checked button acts; the button being unchecked fires
                        // with false and is ignored. Setting type to 0 moves load-more back to
                        // paging through the checked type.
                        if (isChecked) {
                            checkPosition = radioButton.getId() - ids;
                            type = 0;
                            getTypelist(huatiTypes.get(checkPosition).getId(), false, 1);
                        }
                    }
                });
                if (i == 0) {
                    // The first button is checked before addView, so its listener fires right away
                    // and starts the first type's load.
                    radioButton.setChecked(true);
                }
                findRg.addView(radioButton, params);

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("indexfragment============");
    }

    /**
     * Fetches a title and content from UrlConstants.hdyj. On return code 10000 with non-null data
     * it shows them in a NewTextContentManager dialog. showProgress runs after the asynchronous
     * request is queued, and both callbacks hide it later.
     */
    public void getHdyjContent() {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        OkHttpUtils
                .post()
                .headers(QDApplication.headers).url(UrlConstants.hdyj)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<HdYjResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("pyq" + e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<HdYjResponse> response, int i) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        hideProgress();
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                HdYjResponse hdYjResponse = response.getData();
                                if (hdYjResponse != null) {
                                    LogUtils.e("pyq34534534" + response.getReturnMsg());
                                    new NewTextContentManager(mActivity, hdYjResponse.getTitle(), hdYjResponse.getContent())
                                            .setPadding(100).setWidthPerHeight(0.5f).showAdDialog(-11);
                                }
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }

                    }
                });
        showProgress();
    }







}
