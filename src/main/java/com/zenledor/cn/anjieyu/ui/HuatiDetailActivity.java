/*
 * A topic detail screen that loads one topic and its comments, and lets the user like or unlike
 * the topic, post a comment and share it. initEventAndData builds the image grid, the top bar with
 * its share sheet and the comment list, reads the topic id from the "htid" extra, and then sends
 * the detail and comment requests. Each response fills the views, and the detail response also
 * replaces the shared huatiDetail field that the share buttons, the like button and the image
 * viewer read. Liking, commenting and sharing need QDApplication.login to be set; when it is not,
 * the user is sent to WxLoginActivity. The adapters must exist before any response arrives, which
 * is why they are built before the first requests are sent.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.zenledor.cn.anjieyu.net.HuatiDetail;
import com.zenledor.cn.anjieyu.net.PinglunResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.view.ImagesLook;
import com.zenledor.cn.anjieyu.view.InputTextMsgDialog;
import com.zenledor.cn.anjieyu.view.SpacesItemDecoration;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.imageloader.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * Fills the base activity's getLayout and initEventAndData hooks; mTopBar, mContext, showProgress,
 * hideProgress, showMsg, shareWeb and startActivitySample are inherited, not declared here.
 */
public class HuatiDetailActivity extends AjBaseActivity {



    /**
     * ButterKnife fills these annotated fields from the layout ids when its binder runs on this
     * activity; they are null until then.
     */
    @BindView(R.id.pinglun_list)
    RecyclerView pinglun_list;

    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;

    @BindView(R.id.detail_tittle)
    TextView detail_tittle;

    @BindView(R.id.detail_content)
    TextView detail_content;

    @BindView(R.id.detail_img)
    QMUIRadiusImageView detail_img;

    @BindView(R.id.detail_realname2)
    TextView detail_realname2;

    @BindView(R.id.detail_time)
    TextView detail_time;



    @BindView(R.id.pinlun_c)
    TextView pinlun_c;

    @BindView(R.id.detail_type)
    TextView detail_type;

    @BindView(R.id.dianzan_btn)
    AppCompatTextView dianzan_btn;

    @BindView(R.id.pinglun_btn)
    AppCompatTextView pinglun_btn;
    @BindView(R.id.pinglun_edit)
    Button pinglun_edit;

    @BindView(R.id.detail_imgs)
    RecyclerView detail_imgs;

    @BindView(R.id.ht_dz)
    ImageView ht_dz;
    @BindView(R.id.buttom_rl)
    RelativeLayout buttom_rl;

    /**
     * Comment rows; created in initData and read by every getPinglunList response, so it must
     * exist before the first comment request returns.
     */
    private BaseRecyclerAdapter<PinglunResponse> mAdapter;
    /**
     * Topic image grid; created in inithuatiImgs and filled from the detail response's image list.
     */
    private BaseRecyclerAdapter<HuatiDetail.ImgListBean> detail_imgsAdapter;
    /**
     * Topic id taken from the launching intent; the like callback compares its request id against
     * this field to decide whether to update the screen.
     */
    String htid;
    InputTextMsgDialog inputTextMsgDialog;
    /**
     * Null until the first successful detail response; the share sheet, the like button and the
     * image click all read it, and a later detail response replaces it.
     */
    HuatiDetail huatiDetail;
    private PromptDialog promptDialog;
    /**
     * True while a like or unlike request is in flight, so further taps are ignored until onError
     * or onResponse resets it.
     */
    boolean isrequest=false;

    @Override
    protected int getLayout() {
        return R.layout.layout_ht_detail;
    }

    @Override
    protected void initEventAndData() {
        // The inherited top bar is hidden because this layout has its own bar, mCTopBar.
        mTopBar.setVisibility(View.GONE);
        // Must run before getHuatiDetail below so detail_imgsAdapter exists when the detail
        // arrives.
        inithuatiImgs();
        // 自定义dialog显示风格
        promptDialog = new PromptDialog(this);
        mCTopBar.setTitle("话题内容").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // A tap before the detail has loaded does nothing, because the share data comes from
        // huatiDetail.getShare().
        mCTopBar.addRightImageButton(R.drawable.share_rbt,R.id.share )
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (huatiDetail!=null) {
                            PromptButton cancelButton = new PromptButton("取消", null);
                            cancelButton.setTextColor(Color.parseColor("#333333"));

                            PromptButton shareButton1 = new PromptButton("分享给好友", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    // Any exception from reading the share data or from shareWeb,
                                    // including a null getShare(), is printed and otherwise
                                    // ignored.
                                    try {
                                        // The fifth argument selects the share target: WXSceneSession
                                        // sends to a friend and WXSceneTimeline (below) posts to Moments.
                                        shareWeb(UrlConstants.APPID, huatiDetail.getShare().getUrl(), huatiDetail.getShare().getTitle(), huatiDetail.getShare().getContent(), SendMessageToWX.Req.WXSceneSession, huatiDetail.getShare().getLogo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            shareButton1.setTextColor(Color.parseColor("#333333"));


                            PromptButton shareButton2 = new PromptButton("分享到朋友圈", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {
                                        shareWeb(UrlConstants.APPID, huatiDetail.getShare().getUrl(), huatiDetail.getShare().getTitle(), huatiDetail.getShare().getContent(), SendMessageToWX.Req.WXSceneTimeline, huatiDetail.getShare().getLogo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            shareButton2.setTextColor(Color.parseColor("#333333"));

                            promptDialog.showAlertSheet("", true, cancelButton, shareButton1, shareButton2);
                        }
                    }
                });

        // Builds mAdapter; this has to happen before getPinglunList is called a few lines below.
        initData();

        // One dialog is created and reused for every comment the user types on this screen.
        inputTextMsgDialog=new InputTextMsgDialog(mContext, R.style.dialog_center);

        // htid is read when send is tapped, not when the listener is attached, so it sees the
        // value set from the intent below.
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                //点击发送按钮后，回调此方法，msg为输入的值
                huatireply(htid,msg);
            }
        });
        // The extra is read after the listeners are attached but before either request is sent;
        // both requests use this id.
        Intent intent=getIntent();
        htid=intent.getStringExtra("htid");
        // The detail and comment requests are sent together and can return in either order; they
        // fill separate views.
        getHuatiDetail(htid);
        getPinglunList(htid,false);
        pinglun_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The dialog is shown only to a logged-in user because huatireply reads
               // QDApplication.login.getCookie_token() without a null check.
               if (QDApplication.login!=null){
                   inputTextMsgDialog.show();
               }else {
                   startActivitySample(WxLoginActivity.class);
               }
            }
        });
        pinglun_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logs; a tap on the comment count starts no other action.
                LogUtils.e("pyq"+"pinglun_btn");
            }
        });
        dianzan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is chosen from is_dianzan: "0" sends the add URL and any other value
                // sends the cancel URL, so the same button toggles.
                if (QDApplication.login!=null) {
                    // 话题详情尚未加载
                    if (huatiDetail==null)
                        return;
                    LogUtils.e("pyq"+huatiDetail.getIs_dianzan());
                    if (huatiDetail.getIs_dianzan().equals("0")) {
                       huatidianzanaddorcancel(htid,UrlConstants.huatidianzha_add);
                    }else {
                        huatidianzanaddorcancel(htid,UrlConstants.huatidianzha_cancle);
                    }
                }else {
                    startActivitySample(WxLoginActivity.class);
                }
            }
        });
    }

    /**
     * 点赞或取消点赞
     *
     * @param sid
     */
    public void huatidianzanaddorcancel(final String sid,final String url) {
        // While isrequest is true the call returns at once; no request is queued and no message is
        // shown.
        if (!isrequest) {
            Map<String, String> params = new HashMap<>();
            params.put("token", QDApplication.qdToken);
            // Needs QDApplication.login to be non-null; the only caller checks it first.
            params.put("cookie_token", QDApplication.login.getCookie_token());
            params.put("id", sid);
            showProgress();
            isrequest=true;
            OkHttpUtils.post()
                    .headers(QDApplication.headers)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new BaseCallback<BaseResponse>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            isrequest=false;
                            hideProgress();
                            // The URL passed in decides which failure message is shown, since both
                            // actions share this callback.
                            if (url.equals(UrlConstants.huatidianzha_add))
                            showMsg("点赞失败");
                            else
                                showMsg("取消点赞失败");
                        }

                        @Override
                        public void onResponse(BaseResponse response, int id) {
                            LogUtils.e("pyq" + response.getReturnMsg() + sid.equals(htid));
                            isrequest=false;
                            if (response.getReturnCode() == 10000) {
                                    // The screen is changed only when sid is still the topic
                                    // shown; otherwise only the success message appears.
                                    if (sid.equals(htid)) {
                                        if (url.equals(UrlConstants.huatidianzha_add)) {
                                            //话题点赞
                                            huatiDetail.setDianza_count((Integer.parseInt(huatiDetail.getDianza_count()) + 1) + "");
                                            showMsg("点赞成功");
                                            huatiDetail.setIs_dianzan("1");
                                            ht_dz.setImageResource(R.drawable.dianzan_red);
                                        }else {
                                            //话题取消点赞
                                            huatiDetail.setDianza_count((Integer.parseInt(huatiDetail.getDianza_count()) - 1) + "");
                                            showMsg("取消点赞成功");
                                            huatiDetail.setIs_dianzan("0");
                                            ht_dz.setImageResource(R.drawable.dianzan);

                                        }
                                        // Only the like button text and icon change; the header
                                        // counts come from the next detail response.
                                        dianzan_btn.setText("点赞 " + huatiDetail.getDianza_count());
                                    }else {

                                        if (url.equals(UrlConstants.huatidianzha_add)) {
                                            showMsg("点赞成功");
                                        }
                                        else
                                            showMsg("取消点赞成功");
                                    }
                            } else {
                                // Any return code other than 10000 shows the server's message;
                                // isrequest has already been cleared above, so the user can tap
                                // again.
                                ToastUtils.showShort(response.getReturnMsg());
                            }

                            // Runs for both the success and the non-success code, closing the
                            // progress opened before the request.
                            hideProgress();
                        }
                    });
        }

    }
    /*提交评论*/
    public void huatireply(final String sid,final String content) {
        // Requires QDApplication.login to be non-null; the dialog that calls this is shown only
        // after that check.
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token", QDApplication.login.getCookie_token());
        params.put("id",sid);
        params.put("content",content);
        showProgress();
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.huatireply)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged and the progress hidden; no message is
                        // shown to the user.
                        LogUtils.e("pyq" + e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        if (response.getReturnCode() == 10000) {
                            // After a reply is posted the first page of comments is reloaded and
                            // replaces the list, so the new comment appears; the detail is reloaded
                            // too, so the button and the header show the topic's reply count.
                            getPinglunList(sid,false);
                            getHuatiDetail(sid);
                        } else {
                            showMsg(response.getReturnMsg());
                        }
                        hideProgress();
                    }
                });
    }


    /**
     * 获取评论列表
     *
     */
    public void getPinglunList(final String id,final boolean isapend) {
        // isapend false replaces the list and shows progress; true appends the rows without a
        // progress dialog. No page or offset is sent, so each call asks for the same list.
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("id",id);
        // The cookie token is added only when logged in, so guests still send the request without
        // it.
        if (QDApplication.login!=null)
            params.put("cookie_token", QDApplication.login.getCookie_token());
        if (!isapend)
            showProgress();
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url( UrlConstants.huatipinglun)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<ArrayList<PinglunResponse>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<ArrayList<PinglunResponse>> response, int id) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        if (response.getReturnCode() == 10000) {
                            // A success response with null data leaves the current rows as they
                            // are.
                            if (response.getData()!=null) {
                                LogUtils.e("pyq" + response.getData().toString());
                                ArrayList<PinglunResponse> pingluns = response.getData();
                                if (!isapend)
                                    mAdapter.setData(pingluns);
                                else
                                    mAdapter.append(pingluns);
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                        // Progress is hidden here only for the call that showed it; onError hides
                        // it in every case.
                        if (!isapend)
                            hideProgress();
                    }
                });
    }

    /**
     * Counts failed detail requests for the life of the activity; it is only incremented, never
     * reset, so the retry limit covers all detail loads, including the reloads after a reply.
     */
    int detailTries;

    /**
     * 话题详情
     *
     */
    public void getHuatiDetail(final String htid) {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("id",htid);
        if (QDApplication.login!=null)
            params.put("cookie_token", QDApplication.login.getCookie_token());
        showProgress();
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url( UrlConstants.huatidetail)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<HuatiDetail>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                        hideProgress();
                        // a failure is tried again at once, 3 times in all
                        if (++detailTries < 3)
                            getHuatiDetail(htid);
                    }

                    @Override
                    public void onResponse(BaseResponse<HuatiDetail> response, int id) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        if (response.getReturnCode() == 10000) {
                            if (response.getData()!=null) {
                                // The whole object is replaced, so local like-count changes made
                                // by the like callback are overwritten by the server's values.
                                huatiDetail = response.getData();
                                // The grid is filled before the text views, so the image click can
                                // read huatiDetail.getImg_list() with the same list.
                                detail_imgsAdapter.setData(huatiDetail.getImg_list());
                                detail_tittle.setText(huatiDetail.getTitle());

                                // The author avatar is loaded through ImageLoader into detail_img
                                // with no "http" prefix check, unlike the comment rows.
                                ImageLoader imageLoader = new ImageLoader.Builder()
                                        .setImagePath(huatiDetail.getFace_img())
                                        .build(detail_img);
                                imageLoader.loadDrawableImage().into(imageLoader.getImageView());

                                detail_realname2.setText(huatiDetail.getRealname2());
                                detail_time.setText(huatiDetail.getAdd_time_format() );
                                detail_type.setText(huatiDetail.getType_name() );
                                detail_content.setText(huatiDetail.getContent());
                                // Only "1" shows the red icon; any other value shows the plain
                                // one, and a null is_dianzan throws here.
                                if (huatiDetail.getIs_dianzan().equals("1")) {
                                    ht_dz.setImageResource(R.drawable.dianzan_red);
                                } else {
                                    ht_dz.setImageResource(R.drawable.dianzan);
                                }
                                // The counts are shown as strings, e.g. a pinglun_count of "3"
                                // gives "评论 3" on the button and "评论 (3)" in the header.
                                pinglun_btn.setText("评论 " + huatiDetail.getPinglun_count());
                                dianzan_btn.setText("点赞 " + huatiDetail.getDianza_count());
                                pinlun_c.setText("评论 (" + huatiDetail.getPinglun_count() + ")");

                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                        hideProgress();
                    }
                });
    }

    private void initData() {

        // Children added without their own layout params get full width and wrapped height instead
        // of this manager's default.
        pinglun_list.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                return lp;
            }
        });
        // Starts with no rows; getPinglunList fills it through setData or append.
        mAdapter = new BaseRecyclerAdapter<PinglunResponse>(mContext, null) {

            @Override
            public void bindData(RecyclerViewHolder holder, int position, PinglunResponse item) {
                // Each row shows the commenter's name, text and formatted time from the matching
                // PinglunResponse fields.
                holder.setText(R.id.pinglun_realname2, item.getRealname2());
                holder.setText(R.id.pinglun_content, item.getContent());
                holder.setText(R.id.pinglun_time, item.getAdd_time_format() );
                // Avatars that do not start with "http" are not loaded and the row's image is
                // cleared, so a recycled row does not keep the previous item's image; a null
                // face_img throws here.
                if (item.getFace_img().startsWith("http")) {
                    ImageLoader imageLoader = new ImageLoader.Builder()
                            .setImagePath(item.getFace_img())
                            .build(holder.getImageView(R.id.pinglun_pimg));
                    imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                } else {
                    Glide.with(holder.getImageView(R.id.pinglun_pimg)).clear(holder.getImageView(R.id.pinglun_pimg));
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                // Every comment row uses the same item layout, whatever the view type.
                return R.layout.pinglun_item;
            }
        };

        pinglun_list.setAdapter(mAdapter);
    }

    /**
     * 话题图片列表
     */
    public void inithuatiImgs() {
        // Three columns; as in the comment list, children get full width and wrapped height by
        // default.
        detail_imgs.setLayoutManager(new GridLayoutManager(mContext,3) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                return lp;
            }
        });
        detail_imgsAdapter = new BaseRecyclerAdapter<HuatiDetail.ImgListBean>(mContext, null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, HuatiDetail.ImgListBean item) {
                ImageView imageView=holder.getImageView(R.id.ad_item);
                // URLs that do not start with "http" are not loaded, and a null url throws.
                if (item.getUrl().startsWith("http")){
                    ImageLoader imageLoader = new ImageLoader.Builder()
                            .setImagePath(item.getUrl())
                            .build(imageView);
                    imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                }

            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.ht_ad_item;
            }


        };
        // Grid items exist only after a detail response has set huatiDetail, so the click reads
        // the same list and position that the grid shows.
        detail_imgsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The viewer gets the tapped view, the full image list and the tapped index, so it
                // opens on the picture that was clicked.
                ImagesLook.getInstance().show(HuatiDetailActivity.this, view,
                        huatiDetail.getImg_list(), position);
            }
        });
        // The decoration is added once, when the grid is set up, before the adapter is attached.
        detail_imgs.addItemDecoration(new SpacesItemDecoration(10, 0));
        detail_imgs.setAdapter(detail_imgsAdapter);
    }
}
