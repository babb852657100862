/*
 * Builds the home screen: a greeting header, a function menu grid, two banners, a two-column ad
 * grid, a flash-sale strip with a countdown, a monthly goods list and a hot-topic list, each
 * filled by its own POST request. initEventAndData first creates every list's layout manager and
 * empty adapter. It then starts a Handler chain that sends the requests at 100 ms intervals. Each
 * callback hands its data to the matching adapter or banner on return code 10000, and shows the
 * server message as a toast on any other code. The header and menu follow the login state held in
 * static QDApplication fields and are rebuilt on every onResume. Taps open web pages in
 * FindHdActivity, the login screen or other app screens, and a first-use dialog and a popup ad can
 * appear on top.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zenledor.cn.anjieyu.net.GetUserFunResponse;
import com.zenledor.cn.anjieyu.net.MonthResponse;
import com.zenledor.cn.anjieyu.net.QianggouResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.FindHdActivity;
import com.zenledor.cn.anjieyu.ui.MdglActivity;
import com.zenledor.cn.anjieyu.ui.PersonCenterActivity;
import com.zenledor.cn.anjieyu.ui.WxLoginActivity;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.zenledor.cn.anjieyu.view.SnapUpCountDownTimerView;
import com.zenledor.cn.anjieyu.view.SpacesItemDecoration;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.sdwfqin.imageloader.ImageLoader;
import com.sdwfqin.quicklib.base.BaseFragment;
import com.sdwfqin.quicklib.utils.SpUtils;
import com.sdwfqin.quicklib.utils.TimeUtils;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * The BindView fields are ButterKnife bindings resolved against the inflated layout, so both
 * layouts returned by getLayout must contain every one of these ids.
 */
public class Indexfragment extends BaseFragment {


    @BindView(R.id.index_top_tip)
    QMUISpanTouchFixTextView index_top_tip;
    @BindView(R.id.index_top_img)
    ImageView index_top_img;
    @BindView(R.id.index_top_img2)
    ImageView index_top_img2;
    @BindView(R.id.top_recy)
    RecyclerView top_recy;
    @BindView(R.id.recy_ad1)
    RecyclerView recy_ad1;
    @BindView(R.id.recy_ad2)
    RecyclerView recy_ad2;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.banner2)
    Banner banner2;
    /**
     * Each adapter is created with null data by its init method and later filled through setData
     * by a request callback, so the init methods must run before any request is sent.
     */
    BaseRecyclerAdapter<GetUserFunResponse> menuAdapter;
    BaseRecyclerAdapter<Adresponse.AdListBean> ad1Adapter;
    BaseRecyclerAdapter<QianggouResponse.ActListBean.GoodsListBean> ad2Adapter;
    /**
     * Set and started only by getGoodlist, from the first flash-sale activity's countdown value.
     */
    @BindView(R.id.count_down_time)
    SnapUpCountDownTimerView count_down_time;
    @BindView(R.id.recy_month)
    RecyclerView recy_month;
    @BindView(R.id.recy_hotht)
    RecyclerView recy_hotht;
    @BindView(R.id.ed_find)
    EditText ed_find;
    /**
     * getGoodlist makes this flash-sale section visible only when a successful response carries at
     * least one activity; until then it keeps the visibility set in the layout.
     */
    @BindView(R.id.qianggou_tll)
    LinearLayout qianggou_tll;
    @BindView(R.id.index_top_scan)
    Button index_top_scan;
    @BindView(R.id.index_top_kf)
    ImageView index_top_kf;
    /**
     * Holds the monthly goods flattened from all months by getMonthGoodlist, each item stamped
     * with its month name.
     */
    BaseRecyclerAdapter<MonthResponse.MonthListBean.GoodsListBean> goodsAdapter;
    BaseRecyclerAdapter<FindTypeListResponse.TypeListBean> hothtAdapter;

    /**
     * Chooses the layout by platform level: above KitKat (API 19) it returns fragment_main, so an
     * API 21 device gets fragment_main, while API 19 and below get fragment_main_2.
     */
    @Override
    protected int getLayout() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return R.layout.fragment_main;
        }else{
            return R.layout.fragment_main_2;
        }

    }
    /**
     * Fills the header from whichever static login state exists: the logged-in userMessage takes
     * priority over the guest notLoginResponse, and when both are null nothing in the header
     * changes and no menu request is sent. Both branches end by requesting the function menu, so
     * the menu matches the current state each time onResume calls this.
     */
    public void initUserData(){
        LogUtils.e("pyqupdate"+"initUserData"+(QDApplication.login==null)+(QDApplication.notLoginResponse!=null));
        if(QDApplication.userMessage!=null){
            index_top_tip.setText(QDApplication.userMessage.getWellcome_txt());
            // The rank image is loaded only when its value starts with "http"; otherwise the view
            // is hidden, so an image left from an earlier call does not stay on screen.
            if(QDApplication.userMessage.getRank_name_img()!=null&&QDApplication.userMessage.getRank_name_img().startsWith("http")) {
                ImageLoader loader = new ImageLoader.Builder().setImagePath(QDApplication.userMessage.getRank_name_img()).build(index_top_img);
                loader.loadDrawableImage().into(loader.getImageView());
                index_top_img.setVisibility(View.VISIBLE);
            }
            else{
                index_top_img.setVisibility(View.GONE);
            }
            // The user type image is shown the same way as the rank image.
            if(QDApplication.userMessage.getUser_type_img()!=null&&QDApplication.userMessage.getUser_type_img().startsWith("http")) {
                index_top_img2.setVisibility(View.VISIBLE);
                ImageLoader loader = new ImageLoader.Builder().setImagePath(QDApplication.userMessage.getUser_type_img()).build(index_top_img2);
                loader.loadDrawableImage().into(loader.getImageView());
            }
            else{
                index_top_img2.setVisibility(View.GONE);
            }
            // Only a guest's welcome text opens the login screen.
            index_top_tip.setOnClickListener(null);

            // Logged-in users send their cookie token, so the server can return a menu for that
            // account.
            getUserFun(QDApplication.login.getCookie_token());
        }
        else if(QDApplication.notLoginResponse!=null){
            index_top_tip.setMovementMethodDefault();
            index_top_tip.setText(QDApplication.notLoginResponse.getWellcome_txt());
            index_top_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivitySample(WxLoginActivity.class);
                }
            });
            // Same rule as for logged-in users: a value that is null or does not start with "http"
            // hides the rank image.
            if(QDApplication.notLoginResponse.getRank_name_img()!=null&&QDApplication.notLoginResponse.getRank_name_img().startsWith("http")) {
                ImageLoader loader = new ImageLoader.Builder().setImagePath(QDApplication.notLoginResponse.getRank_name_img()).build(index_top_img);
                loader.loadDrawableImage().into(loader.getImageView());
                index_top_img.setVisibility(View.VISIBLE);
            }
            else{
                index_top_img.setVisibility(View.GONE);
            }
            // Guests never see the user type image, even if an earlier logged-in call had shown
            // one.
            index_top_img2.setVisibility(View.GONE);
            // An empty cookie token asks the server for the guest menu.
            getUserFun("");
        }
    }

    @Override
    protected void lazyLoadShow() {

    }

    private PromptDialog promptDialog;

    /**
     * Runs the home-screen requests as a chain: each message sends its requests and schedules the
     * next number 100 ms later, so message 1 is handled at once and message 7 about 600 ms after
     * it. The steps only spread out when requests are sent; none of them waits for a response.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Step 1 loads position "2", which getAdlist routes to the top banner.
                case 1:
                    getAdlist("2");
                    mhandler.sendEmptyMessageDelayed(2, 100);
                    break;
                // Step 2 loads position "13", which fills the two-column ad grid.
                case 2:
                    getAdlist("13");
                    mhandler.sendEmptyMessageDelayed(3, 100);
                    break;
                // Step 3 sends two requests at once: "20" for the second banner and "41" for the
                // header's customer-service icon.
                case 3:
                    getAdlist("20");
                    getAdlist("41");
                    mhandler.sendEmptyMessageDelayed(4, 100);
                    break;
                // Step 4 loads the flash-sale goods and countdown.
                case 4:
                    getGoodlist();
                    mhandler.sendEmptyMessageDelayed(5, 100);
                    break;
                // Step 5 loads the monthly goods list.
                case 5:
                    getMonthGoodlist();
                    mhandler.sendEmptyMessageDelayed(6, 100);
                    break;
                // Step 6 loads the hot topics, whose callback may in turn request the popup ad.
                case 6:
                    getHothtlist();
                    mhandler.sendEmptyMessageDelayed(7, 100);
                    break;
                case 7:

                    // The progress indicator is hidden on this fixed schedule, so responses that
                    // arrive later fill their sections after it has gone.
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Returns the text with a touchable span over each occurrence of the two bracketed titles.
     * Each span opens FindHdActivity with that title and the matching article page. Text that
     * holds neither title comes back with no spans.
     */
    private SpannableString generateSp(final TextView tv, String text) {
        // 创建一个 SpannableString对象
        SpannableString sp = new SpannableString(text);
        // Each loop keeps its own search start, because the second title is searched from the
        // beginning again and not from where the first loop stopped.
        int fromIndex = 0;
        int fromIndex2=0;
        while (true) {
            // indexOf returns -1 once no further match exists after fromIndex, which ends the
            // loop.
            int startIndex = text.indexOf("《服务协议》", fromIndex);
            if (startIndex > -1) {
                int endIndex = startIndex + "《服务协议》".length();
                // Moving the start past the match makes every pass advance: a six-character title
                // found at 100 spans [100, 106), and the next search starts at 106, so matches
                // never overlap and the loop always ends.
                fromIndex = endIndex;
                // QMUITouchableSpan takes its normal and pressed text and background colours from
                // these theme attributes, so the link changes colour while pressed.
                sp.setSpan(new QMUITouchableSpan(tv, R.attr.app_skin_span_normal_text_color,
                        R.attr.app_skin_span_pressed_text_color,
                        R.attr.app_skin_span_normal_bg_color,
                        R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(mContext, FindHdActivity.class);
                        intent.putExtra("url", "http://app.mall.example/emall/article.php?id=1&act=detail&from=1");
                        intent.putExtra("title", "《服务协议》");
                        startActivity(intent);
                    }
                }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            } else {
                break;
            }

        }
        // Second pass, same rules, for the second title and its own article page.
        while (true) {
            int startIndex = text.indexOf("《隐私政策》", fromIndex2);
            if (startIndex > -1) {
                int endIndex = startIndex + "《隐私政策》".length();
                fromIndex2 = endIndex;
                sp.setSpan(new QMUITouchableSpan(tv, R.attr.app_skin_span_normal_text_color,
                        R.attr.app_skin_span_pressed_text_color,
                        R.attr.app_skin_span_normal_bg_color,
                        R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(mContext, FindHdActivity.class);
                        intent.putExtra("url", "http://app.mall.example/emall/article.php?id=2&act=detail&from=1");
                        intent.putExtra("title", "《隐私政策》");
                        startActivity(intent);
                    }
                }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            } else {
                break;
            }
        }

        return sp;
    }
    /**
     * Shows the first-use notice with the two linked titles. The exit button ends the app's
     * process, and the accept button records the choice so initEventAndData skips the dialog
     * later.
     */
    public void showPop(){
            View view = View.inflate(getActivity(), R.layout.dialog_first_pop, null);
            QMUISpanTouchFixTextView touch_fix_tv = view.findViewById(R.id.touch_fix_tv);
            // Lets the text view dispatch touches to the spans that generateSp attaches.
            touch_fix_tv.setMovementMethodDefault();
            String text = "请您务必审慎阅读、充分理解“服务协议”和“隐私政策”，本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照本隐私权政策的规定使用和披露您的个人信息。但本应用将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。您可阅读《服务协议》和《隐私政策》了解详细信息，您在同意本应用服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于本应用服务使用协议不可分割的一部分。";
            touch_fix_tv.setText(generateSp(touch_fix_tv,text));
            // The dialog wraps the inflated view, so the buttons found below belong to this
            // dialog's content.
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .create();

            Button btn_exit = view.findViewById(R.id.btn_exit);
            btn_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After dismissing, the exit button kills the app's own process by its pid,
                    // which closes every screen at once.
                    dialog.dismiss();
                    int pid=android.os.Process.myPid();//获得应用的pid号
                    android.os.Process.killProcess(pid);
                }
            });
            Button btn_go = view.findViewById(R.id.btn_go);

            // A transparent window background lets the inflated layout's own background and shape
            // show instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Storing the text "false" is what the check in initEventAndData compares
                    // against; any other stored value, or none, shows the dialog again.
                    SpUtils.getInstance().putString("isfirstUse","false");
                }
            });
            try {
                // Touches outside the dialog do not close it, so the user has to pick one of the
                // two buttons; any exception from showing is printed instead of thrown.
                dialog.setCanceledOnTouchOutside(false);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    /**
     * Sets up listeners, creates every list adapter, then starts the request chain and possibly
     * the first-use dialog. The adapters have to exist before message 1 is sent, because the
     * request callbacks call setData on them.
     */
    @Override
    protected void initEventAndData() {
        LogUtils.e("indexfragment============");

        promptDialog = new PromptDialog(mActivity);
        // The scan button opens a fixed web page in FindHdActivity, with no title extra.
        index_top_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,FindHdActivity.class);
                intent.putExtra("url","http://app.mall.example/emall/scan_shop_order_member.php");
                startActivity(intent);
            }
        });

        // A search is started only for the IME actions UNSPECIFIED and SEARCH: the keyboard's search
        // action, which has no key event, or a key press, once: on its down event, its up is
        // consumed. The keyword is the trimmed, percent-encoded text appended to the list URL.
        // Returning true consumes the action, false leaves it to the default handling.
        ed_find.setOnEditorActionListener(new TextView.OnEditorActionListener() {
              @Override
              public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                  if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;

                  if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                      if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                          Intent intent=new Intent(mContext,FindHdActivity.class);
                          // For input "  red tea " the keyword becomes "red%20tea": trim removes
                          // the outer spaces and Uri.encode escapes the inner one.
                          intent.putExtra("url"," http://app.mall.example/emall/goods_List.php?act=list&keyword="+Uri.encode(ed_find.getText().toString().trim()));
                          startActivity(intent);
                          return true;
                      }

                  }
                  return false;
              }
          }
        );

        // Order inside this block matters only in that all five init calls come before the chain
        // starts; among themselves they touch different views.
        initTopMenu();

        initAd1();
        initAd2();
        initAdgoods();
        initHotHt();
        // showProgress is matched by hideProgress in message 7 of the Handler chain.
        showProgress();
        mhandler.sendEmptyMessage(1);
        // A missing key yields null, which is not "false", so a fresh install sees the dialog; it
        // stops only after the accept button stores "false".
        if (!"false".equals(SpUtils.getInstance().getString("isfirstUse", null) ) ) {
            showPop();
        }

    }

    /**
     * Requests hot topics and fills the hot-topic list. After a successful load it also requests
     * the popup ad (position "28") while QDApplication.tipad is false; getAdlist sets the flag
     * once the dialog is shown, so later loads skip the request.
     */
    public void getHothtlist(){
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("act", "list");
        params.put("is_hot", "1");
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.huati)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<FindTypeListResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        LogUtils.e("pyq" + e.getMessage());

                    }

                    @Override
                    public void onResponse(BaseResponse<FindTypeListResponse> response, int id) {

                        LogUtils.e("pyq" + response.getReturnMsg());
                        // Only return code 10000 with non-null data updates the list; other codes
                        // show the server message, and a transport failure is only logged.
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                LogUtils.e("pyq" +response.getData());
                                FindTypeListResponse findTypeListResponse = response.getData();
                                hothtAdapter.setData(findTypeListResponse.getType_list());
                                // The popup ad is chained to the hot-topic success, so it is never
                                // requested when this request fails.
                                if(!QDApplication.tipad){
                                    getAdlist("28");
                                }
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });

    }
    /**
     * Sets up a two-level list. Each hot-topic type row holds its own RecyclerView of topics, and
     * a topic with exactly three images shows them in a three-column grid instead of one content
     * image. Taps on a topic or on any of its grid images open the topic's H5 page.
     */
    public void initHotHt(){
        // Overriding generateDefaultLayoutParams gives item views without their own params full
        // width and wrapped height; the same override recurs for every list in this class.
        recy_hotht.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // The outer adapter starts with null data and is filled by getHothtlist.
        hothtAdapter = new BaseRecyclerAdapter<FindTypeListResponse.TypeListBean>(getContext(),null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, FindTypeListResponse.TypeListBean item) {

                holder.setText(R.id.ht_type,item.getType_name());
                holder.setText(R.id.ht_indexname,item.getIndex_name());
                // Each bind of an outer row gives its inner list a new layout manager and adapter,
                // so the topics shown always belong to the row's current item.
                RecyclerView subRecy=holder.getView(R.id.sub_typelist);
                subRecy.setLayoutManager(new LinearLayoutManager(Indexfragment.this.getContext()) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                });
                // The inner adapter is built per bind and captures no outer state except the row
                // item, whose topic list is set at the end of bindData.
                BaseRecyclerAdapter<FindTypeListResponse.TypeListBean.HuatiListBean> subAdapter = new BaseRecyclerAdapter<FindTypeListResponse.TypeListBean.HuatiListBean>(Indexfragment.this.getContext(),null) {
                    @Override
                    public void bindData(RecyclerViewHolder holder, int position, FindTypeListResponse.TypeListBean.HuatiListBean subItem) {
                        holder.setText(R.id.ht_content,subItem.getContent());
                        holder.setText(R.id.ht_tittle,subItem.getTitle());
                        holder.setText(R.id.realname,subItem.getRealname());
                        holder.setText(R.id.pinglun_count,"评论  "+subItem.getPinglun_count());
                        holder.setText(R.id.dianza_count,"点赞  "+subItem.getDianza_count());
                        // The avatar and author name start hidden on every bind; the avatar image
                        // is still loaded when its value starts with "http".
                        holder.getImageView(R.id.face_img).setVisibility(View.GONE);
                        holder.getTextView(R.id.realname).setVisibility(View.GONE);
                        if(subItem.getFace_img().startsWith("http")){
                            ImageLoader loader = new ImageLoader.Builder().setImagePath(subItem.getFace_img()).build(holder.getImageView(R.id.face_img));
                            loader.loadDrawableImage().into(loader.getImageView());

                        }
                        // Exactly three images selects the grid layout; a list of any other size,
                        // or null, falls through to the single content image or to no image.
                        if(subItem.getContent_image_list()!=null&&subItem.getContent_image_list().size()==3){
                            holder.getImageView(R.id.content_img).setVisibility(View.GONE);

                            RecyclerView subimgRecy=holder.getView(R.id.sub_imglist);
                            subimgRecy.setVisibility(View.VISIBLE);
                            subimgRecy.setLayoutManager(new GridLayoutManager(Indexfragment.this.getContext(),3) {
                                @Override
                                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                            });
                            BaseRecyclerAdapter< FindTypeListResponse.TypeListBean.HuatiListBean.ContentImageListBean> subAdapter2 = new BaseRecyclerAdapter<FindTypeListResponse.TypeListBean.HuatiListBean.ContentImageListBean>(Indexfragment.this.getContext(),null) {
                                @Override
                                public void bindData(RecyclerViewHolder holder, int position, FindTypeListResponse.TypeListBean.HuatiListBean.ContentImageListBean subItem) {
                                    if(subItem.getImg_url().startsWith("http")) {
                                        ImageLoader loader = new ImageLoader.Builder().setImagePath(subItem.getImg_url()).build(holder.getImageView(R.id.ad_item));
                                        loader.loadDrawableImage().into(loader.getImageView());

                                    }
                                }

                                @Override
                                public int getItemLayoutId(int viewType) {
                                    return R.layout.ad_item;
                                }
                            };
                            subimgRecy.addItemDecoration(new SpacesItemDecoration(10, 0));

                            subimgRecy.setAdapter(subAdapter2);
                            subAdapter2.setData(subItem.getContent_image_list());
                            // Tapping any of the three images opens the topic's page.
                            subAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent=new Intent(Indexfragment.this.mContext,FindHdActivity.class);
                                    intent.putExtra("url",subItem.getH5_url());
                                    startActivity(intent);
                                }
                            });
                        }else if(subItem.getContent_img().startsWith("http")) {
                            // A single content image is shown only when its value starts with
                            // "http"; otherwise the image view is hidden.
                            holder.getImageView(R.id.content_img).setVisibility(View.VISIBLE);
                            ImageLoader loader = new ImageLoader.Builder().setImagePath(subItem.getContent_img()).build(holder.getImageView(R.id.content_img));
                            loader.loadDrawableImage().into(loader.getImageView());

                        }else {
                            holder.getImageView(R.id.content_img).setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public int getItemLayoutId(int viewType) {
                        return R.layout.sub_list_item;
                    }
                };
                subRecy.setAdapter(subAdapter);

                // The click listener looks the topic up by position in this row's adapter, so it
                // opens the topic that was tapped.
                subAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent=new Intent(Indexfragment.this.mContext,FindHdActivity.class);
                        intent.putExtra("url",subAdapter.getItem(position).getH5_url());
                        startActivity(intent);
                    }
                });
                // setData is called after the adapter is attached and the listener set, so the
                // first layout already has the topic list.
                subAdapter.setData(item.getHuati_list());

            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.index_huati_list_item;
            }
        };
        recy_hotht.setAdapter(hothtAdapter);
    }

    /**
     * Sets up the monthly goods list, a vertical list filled by getMonthGoodlist. Each row shows
     * the goods image, its month, name, brief and a two-line date, and a claim button whose look
     * and action depend on the goods' claim flag.
     */
    public void initAdgoods(){
        recy_month.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        goodsAdapter = new BaseRecyclerAdapter<MonthResponse.MonthListBean.GoodsListBean>(getContext(),null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, MonthResponse.MonthListBean.GoodsListBean item) {

                // The image is loaded without an "http" check, unlike the ad and topic images.
                ImageLoader loader = new ImageLoader.Builder().setImagePath(item.getGoods_img()).build(holder.getImageView(R.id.goods_img));
                loader.loadDrawableImage().into(loader.getImageView());

                // A claim flag of "1" gives the button the active background and a click that
                // opens the goods page with its name as title; any other value gives the second
                // background.
                if(item.getIs_lingqu().equals("1")){
                    holder.getView(R.id.lingqu_btn).setBackgroundResource(R.drawable.qianggou_btn_bg);
                    holder.getView(R.id.lingqu_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Indexfragment.this.mContext, FindHdActivity.class);
                            intent.putExtra("url", item.getH5_url());
                            intent.putExtra("title", item.getGoods_name());
                            startActivity(intent);
                        }
                    });
                }else{
                    holder.getView(R.id.lingqu_btn).setBackgroundResource(R.drawable.qianggou_btn_bg2);
                }
                // The countdown view in the row is always hidden here; only the date text is
                // shown.
                holder.getView(R.id.month_goods_date_djs).setVisibility(View.GONE);
                // Date title and date text are joined with a newline, so they appear on two lines.
                holder.setText(R.id.month_goods_date,item.getDate_title()+"\n"+item.getDate_text());
                holder.setText(R.id.month_name,item.getMonth());
                holder.setText(R.id.month_goods_name,item.getGoods_name());
                holder.setText(R.id.month_goods_type,item.getGoods_brief());

            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.index_month_item;
            }
        };
        // The decoration is added once here at setup, not per bind.
        recy_month.addItemDecoration(new SpacesItemDecoration(0, 7));
        recy_month.setAdapter(goodsAdapter);
    }
    /**
     * Sets up the flash-sale strip: a horizontal list filled by getGoodlist, showing each goods
     * name, points and image with a buy button.
     */
    public void initAd2(){
        recy_ad2.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        ad2Adapter = new BaseRecyclerAdapter<QianggouResponse.ActListBean.GoodsListBean>(getContext(),null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, QianggouResponse.ActListBean.GoodsListBean item) {
                holder.setText(R.id.goods_name,item.getGoods_name());
                holder.setText(R.id.goods_integral,item.getGoods_integral());
                ImageLoader loader = new ImageLoader.Builder().setImagePath(item.getGoods_img()).build(holder.getImageView(R.id.ad_item));
                loader.loadDrawableImage().into(loader.getImageView());
                // The buy button opens the goods page only for a logged-in user
                // (QDApplication.login not null); guests are sent to the login screen instead.
                holder.getView(R.id.qianggou_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            if(QDApplication.login!=null) {
                                Intent intent = new Intent(Indexfragment.this.mContext, FindHdActivity.class);
                                intent.putExtra("url", item.getH5_url());
                                intent.putExtra("title", item.getGoods_name());
                                startActivity(intent);
                            }else{
                                startActivitySample(WxLoginActivity.class);
                            }

                    }
                });
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.index_ad_item2;
            }
        };
        // Horizontal spacing between the flash-sale items, added once at setup.
        recy_ad2.addItemDecoration(new SpacesItemDecoration(14, 0));
        recy_ad2.setAdapter(ad2Adapter);
    }
    /**
     * Sets up the two-column ad grid filled from position "13". Each cell shows the ad image, and
     * a tap acts on the ad's link value.
     */
    public void initAd1(){
        recy_ad1.setLayoutManager(new GridLayoutManager(getContext(),2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        ad1Adapter = new BaseRecyclerAdapter<Adresponse.AdListBean>(getContext(),null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, Adresponse.AdListBean item) {

                ImageLoader loader = new ImageLoader.Builder().setImagePath(item.getAd_code()).build(holder.getImageView(R.id.ad_item));
                loader.loadDrawableImage().into(loader.getImageView());

            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.index_ad_item;
            }
        };
        recy_ad1.addItemDecoration(new SpacesItemDecoration(10, 0));
        recy_ad1.setAdapter(ad1Adapter);
        // Link routing: a value starting with "http" opens it as a web page titled with the ad
        // name; exactly "app:user_info" opens PersonCenterActivity; any other value makes the tap
        // do nothing.
        ad1Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(ad1Adapter.getItem(position).getAd_link().startsWith("http")) {
                    Intent intent = new Intent(mContext, FindHdActivity.class);
                    intent.putExtra("url", ad1Adapter.getItem(position).getAd_link());
                    intent.putExtra("title", ad1Adapter.getItem(position).getAd_name());
                    startActivity(intent);
                }else   if(ad1Adapter.getItem(position).getAd_link().equals("app:user_info")) {
                    startActivity(new Intent(mContext, PersonCenterActivity.class));
                }
            }
        });
    }
    /**
     * Sets up the four-column function menu filled by getUserFun. Each cell shows a name and icon;
     * a link starting with "http" opens as a web page, and any other link opens MdglActivity.
     */
    public void initTopMenu(){
        top_recy.setLayoutManager(new GridLayoutManager(getContext(),4) {
            @Override
            public RecyclerView.LayoutParams  generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        menuAdapter = new BaseRecyclerAdapter<GetUserFunResponse>(getContext(),null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, GetUserFunResponse item) {
                holder.setText(R.id.fun_text,item.getAd_name());
                ImageLoader loader=new ImageLoader.Builder().setImagePath(item.getAd_code()).build(holder.getImageView(R.id.fun_img));
                loader.loadDrawableImage().into(loader.getImageView());

            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.fun_item;
            }
        };
        top_recy.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike the ad grid, there is no exact-value check here: every non-"http" link,
                // including an empty one, goes to MdglActivity.
                if(menuAdapter.getItem(position).getAd_link().startsWith("http")) {
                    Intent intent = new Intent(mContext, FindHdActivity.class);
                    intent.putExtra("url", menuAdapter.getItem(position).getAd_link());
                    intent.putExtra("title", menuAdapter.getItem(position).getAd_name());
                    startActivity(intent);
                }else{
                    startActivitySample(MdglActivity.class);
                }
            }
        });
    }



    @Override
    public void onStop() {
        super.onStop();
    }



    /**
     * Requests the monthly goods and flattens them into one list for goodsAdapter. Only return
     * code 10000 with non-null data changes the list; other codes show the server message.
     */
    public void getMonthGoodlist() {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.month_goods)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<MonthResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<MonthResponse> response, int id) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                MonthResponse monthResponse = response.getData();
                                // This log reads month_list entry 0, so it is written only when
                                // the list is not empty.
                                if (!monthResponse.getMonth_list().isEmpty())
                                    LogUtils.e("pyq" + monthResponse.getMonth_list().size() +  monthResponse.getMonth_list().get(0).getGoods_list().size());
                                // Flattening keeps month order and goods order within each month:
                                // two months with 2 and 3 goods give 5 rows, the first 2 stamped
                                // with the first month's name and the last 3 with the second.
                                List<MonthResponse.MonthListBean.GoodsListBean> wGoodslist = new ArrayList<>();
                                for(int i=0;i<monthResponse.getMonth_list().size();i++){
                                    for(int j=0;j<monthResponse.getMonth_list().get(i).getGoods_list().size();j++){
                                       MonthResponse.MonthListBean.GoodsListBean goodsListBean= monthResponse.getMonth_list().get(i).getGoods_list().get(j);
                                       // Stamping the month onto each goods item is what lets a
                                       // row show its month after the grouping is lost.
                                       goodsListBean.setMonth(monthResponse.getMonth_list().get(i).getMonth());
                                       wGoodslist.add(goodsListBean);
                                    }
                                }
                                // The whole list is replaced, so an empty month list clears the
                                // rows.
                                goodsAdapter.setData(wGoodslist);



                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
    }
    /**
     * Requests the flash-sale activities, reveals the section, starts the countdown from the first
     * activity and fills the strip with goods from every activity.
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
                        LogUtils.e("pyq" + e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<QianggouResponse> response, int id) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        if (response.getReturnCode() == 10000) {
                            // A successful response with an empty activity list changes nothing,
                            // so the section stays as the layout set it.
                            if (response.getData() != null && !response.getData().getAct_list().isEmpty()) {
                                // The view fields are null-checked here because the response can
                                // arrive after the view is gone; the flash-sale section stays
                                // hidden until a successful response with an activity.
                                if(qianggou_tll!=null){
                                    qianggou_tll.setVisibility(View.VISIBLE);
                                }
                                if(recy_ad2!=null){
                                    recy_ad2.setVisibility(View.VISIBLE);
                                }
                                QianggouResponse qianggouResponse = response.getData();


                                // Only the first activity's countdown is used, even when several
                                // activities are returned.
                                String countdown = TimeUtils.stoString(Integer.parseInt(qianggouResponse.getAct_list().get(0).getCountdown_time()));
                                LogUtils.e("pyqcoutdown111111111111" +countdown+"  "+qianggouResponse.getAct_list().get(0).getCountdown_time());
                                // The timer is set only when the formatted text has four
                                // colon-separated parts: "1:02:03:04" becomes setTime(1, 2, 3, 4),
                                // since parseInt drops the leading zero, while any other part
                                // count leaves the timer untouched.
                                if (countdown.split(":").length == 4&&count_down_time!=null) {
                                    count_down_time.setTime(Integer.parseInt(countdown.split(":")[0]),
                                            Integer.parseInt(countdown.split(":")[1]),
                                            Integer.parseInt(countdown.split(":")[2]),
                                            Integer.parseInt(countdown.split(":")[3]));
                                    //开始倒计时
                                    count_down_time.start();
                                }
                                // Goods from every activity are concatenated in order: activities
                                // with 3 and 2 goods give a strip of 5.
                                List<QianggouResponse.ActListBean.GoodsListBean> wGoodslist = new ArrayList<>();
                                for(int i=0;i<qianggouResponse.getAct_list().size();i++){
                                    wGoodslist.addAll(qianggouResponse.getAct_list().get(i).getGoods_list());
                                }
                                // setData replaces the strip's items with the combined list.
                                ad2Adapter.setData(wGoodslist);

                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
    }
    /**
     * Loads the ads for one position id and routes them by id: "2" to the top banner, "13" to the
     * ad grid, "20" to the second banner, "41" to the header icon and "28" to a popup dialog.
     * Other ids, a null list or an empty list change nothing.
     */
    public void getAdlist(final String pos_id) {
        Map<String, String> params = new HashMap<>();
        params.put("position_id", pos_id);
        params.put("token", QDApplication.qdToken);
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.get_find_ad)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<Adresponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<Adresponse> response, int id) {
                        LogUtils.e("pyqAdresponse" + response.getReturnMsg());
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                final Adresponse adresponse = response.getData();
                                if(adresponse.getAd_list()!=null&&adresponse.getAd_list().size()>0){
                                    // pos_id is final and captured by the callback, which is how
                                    // each response knows its target even when several requests
                                    // are in flight at once.
                                    if(pos_id.equals("2")) {
                                        setBanner(adresponse.getAd_list());
                                    }else
                                    if(pos_id.equals("13")) {
                                        ad1Adapter.setData(adresponse.getAd_list());
                                    }else
                                    if(pos_id.equals("20")) {
                                       setBanner2( adresponse.getAd_list());
                                    }else
                                    if(pos_id.equals("41")) {
                                        if(adresponse.getAd_list().size()>0){
                                                // Position "41" uses only its first ad: that ad's
                                                // image replaces the header icon and its link
                                                // becomes the icon's click target.
                                                ImageLoader loader = new ImageLoader.Builder().setImagePath(adresponse.getAd_list().get(0).getAd_code()).build(index_top_kf);
                                                loader.loadDrawableImage().into(loader.getImageView());
                                            index_top_kf.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(mContext, FindHdActivity.class);
                                                    intent.putExtra("url", adresponse.getAd_list().get(0).getAd_link());
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    }else
                                    if(pos_id.equals("28")) {
                                        if(adresponse.getAd_list().size()>0) {
                                            // Each ad becomes an AdInfo with its image and link,
                                            // keeping the list order for the popup dialog.
                                            final List<AdInfo> infoList = new ArrayList<>();

                                            for (int i = 0; i < adresponse.getAd_list().size(); i++) {
                                                AdInfo info = new AdInfo();
                                                info.setActivityImg(adresponse.getAd_list().get(i).getAd_code());
                                                info.setUrl(adresponse.getAd_list().get(i).getAd_link());
                                                infoList.add(info);
                                            }
                                            // The dialog is built on the hosting activity; tapping
                                            // an image opens that ad's link in FindHdActivity.
                                            AdManager adManager = new AdManager(mActivity, infoList);
                                            adManager.setOnImageClickListener(new AdManager.OnImageClickListener() {
                                                @Override
                                                public void onImageClick(View view, AdInfo advInfo) {
                                                    Intent intent = new Intent(mContext, FindHdActivity.class);
                                                    intent.putExtra("url", advInfo.getUrl());
                                                    startActivity(intent);
                                                }
                                            }).setPadding(100).setWidthPerHeight(0.5f).showAdDialog(-11);
                                            // Setting the flag after showing is what stops
                                            // getHothtlist from asking for the popup again.
                                            QDApplication.tipad = true;
                                            LogUtils.e("pyqshowaddialog=====================" + infoList.size());
                                        }
                                    }

                                }



                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
    }

    /**
     * Shows the position "20" ads in the second banner, with a circle indicator and a click that
     * opens the tapped ad. When the view field is null the ads are dropped.
     */
    public void setBanner2(final List<Adresponse.AdListBean> act_list){
        if(banner2!=null) {
            banner2.setAdapter(new AdImageAdapter(act_list));
            banner2.setIndicator(new CircleIndicator(getActivity()));
            banner2.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int positon) {
                    Intent intent = new Intent(mContext, FindHdActivity.class);
                    // The banner's position indexes the same list given to AdImageAdapter, so the
                    // click opens the ad that was tapped.
                    intent.putExtra("url", act_list.get(positon).getAd_link());
                    intent.putExtra("title",act_list.get(positon).getAd_name());
                    startActivity(intent);
                }
            });
            banner2.start();
        }
    }
    /**
     * Same as setBanner2, for the top banner fed from position "2".
     */
    public void setBanner(final List<Adresponse.AdListBean> act_list){
        if(banner!=null) {
            banner.setAdapter(new AdImageAdapter(act_list));

            banner.setIndicator(new CircleIndicator(getActivity()));

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int positon) {
                    Intent intent = new Intent(mContext, FindHdActivity.class);
                    intent.putExtra("url", act_list.get(positon).getAd_link());
                    intent.putExtra("title",act_list.get(positon).getAd_name());
                    startActivity(intent);

                }
            });
            banner.start();
        }
    }

    /**
     * Requests the function menu for the given cookie token, empty for guests, and replaces the
     * menu data on return code 10000 with non-null data.
     */
    public void getUserFun(String cookie_token){
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token",cookie_token);
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.get_user_fun)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<ArrayList<GetUserFunResponse>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<ArrayList<GetUserFunResponse>> response, int id) {


                        LogUtils.e("pyq" + response.getReturnMsg());
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                final ArrayList<GetUserFunResponse> getUserFunResponses = response.getData();

                                // The whole menu is replaced, so switching between guest and
                                // logged-in state swaps the cells instead of adding to them.
                                menuAdapter.setData(getUserFunResponses);



                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });

    }

    /**
     * Refreshing here makes the header and menu reflect login changes made in other screens, such
     * as after returning from the login screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initUserData();
    }
}
