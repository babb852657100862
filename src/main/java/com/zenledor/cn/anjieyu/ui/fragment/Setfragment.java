/*
 * Drives the account page: a header with name, avatar and badges, a store panel, a menu list,
 * order shortcuts and a scrolling message banner, all filled from static state in QDApplication.
 * initEventAndData sets up the menu list and the fixed button listeners once. updateUserMessage
 * runs on each onResume and lazyLoadShow and repaints the page from QDApplication.userMessage when
 * it is set, else from QDApplication.notLoginResponse. If both are null it changes nothing. The
 * logged-in path also posts a message request whose results feed the banner. Menu taps and order
 * buttons check QDApplication.login and send guests to WxLoginActivity instead of the target
 * screen.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.BaseRecyclerAdapter;
import com.zenledor.cn.anjieyu.adapter.RecyclerViewHolder;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.net.UserMessageResponse;
import com.zenledor.cn.anjieyu.net.XiaoxiResponse;
import com.zenledor.cn.anjieyu.ui.DingDanActivity;
import com.zenledor.cn.anjieyu.ui.FindHdActivity;
import com.zenledor.cn.anjieyu.ui.PersonCenterActivity;
import com.zenledor.cn.anjieyu.ui.PhoneUpdateBaActivity;
import com.zenledor.cn.anjieyu.ui.SetActivity;
import com.zenledor.cn.anjieyu.ui.WxLoginActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.sdwfqin.imageloader.ImageLoader;
import com.sdwfqin.quicklib.base.BaseFragment;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Setfragment extends BaseFragment {

    @BindView(R.id.my_message_bt)
    Button my_message_bt;
    @BindView(R.id.user_name)
    QMUISpanTouchFixTextView user_name;
    @BindView(R.id.vip_btn1)
    ImageView vip_btn1;
    @BindView(R.id.vip_btn2)
    ImageView vip_btn2;
    @BindView(R.id.my_person_img)
    QMUIRadiusImageView my_person_img;
    @BindView(R.id.tv_banner)
    TextBannerView tv_banner;
    @BindView(R.id.set_menulist)
    RecyclerView set_menulist;
    @BindView(R.id.mendian_name)
    TextView mendian_name;
    @BindView(R.id.mendian_message)
    TextView mendian_message;
    @BindView(R.id.mendian_btn)
    Button mendian_btn;
    @BindView(R.id.my_look_bt)
    Button my_look_bt;
    @BindView(R.id.mendian_rl)
    RelativeLayout mendian_rl;
    @BindView(R.id.yqm_realname)
    TextView yqm_realname;
    /**
     * Created empty in initmenu and refilled by updateUserMessage, which calls setData on it, so
     * initmenu must have run before any refresh.
     */
    BaseRecyclerAdapter<UserMessageResponse.MemuListBean> menuAdapter;

    @Override
    protected int getLayout()
    {
        // Chooses the layout by API level: a device on API 21 is above KITKAT (19) and gets
        // fragment_setting, while one on API 19 or lower gets fragment_setting2.
        int layout = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            layout = R.layout.fragment_setting;
        }
        else
        {
            layout = R.layout.fragment_setting2;
        }
        return layout;
    }

    public void initmenu()
    {
        // Overrides the default row params so each menu row spans the list's full width and sizes
        // its height to its content.
        set_menulist.setLayoutManager(new LinearLayoutManager(mContext)
        {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams()
            {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        my_look_bt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, FindHdActivity.class);
                intent.putExtra("url", "http://app.mall.example/emall/quanyi.php");
                startActivity(intent);
            }
        });
        my_message_bt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, FindHdActivity.class);
                intent.putExtra("url", "http://app.mall.example/emall/news.php");
                intent.putExtra("title", "更多消息");
                startActivity(intent);
            }
        });
        // Starts with no data; rows appear only once updateUserMessage supplies the logged-in
        // user's menu list.
        menuAdapter = new BaseRecyclerAdapter<UserMessageResponse.MemuListBean>(mContext, null)
        {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, UserMessageResponse.MemuListBean item)
            {
                holder.setText(R.id.menu_name, item.getName());
                // The icon is loaded only when the image value begins with "http" (a value
                // starting "https" passes too); any other value leaves the row's image view
                // untouched.
                if (item.getImage().startsWith("http"))
                {
                    ImageLoader imageLoader = new ImageLoader.Builder()
                            .setImagePath(item.getImage())
                            .build(holder.getImageView(R.id.menu_img));
                    imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                }
            }

            @Override
            public int getItemLayoutId(int viewType)
            {
                return R.layout.set_menu_list_item;
            }
        };

        set_menulist.setAdapter(menuAdapter);

        // Routing is checked in order: an href starting with "http" opens in FindHdActivity with a
        // fixed title; otherwise substring matches on "app:basj", "app:user_info" and "app:shezhi"
        // pick a screen. Example: "app:user_info" opens PersonCenterActivity, while an href that
        // matches none of these does nothing.
        menuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Checks QDApplication.login rather than userMessage, so a guest tap opens the
                // login screen before any href is read.
                if (QDApplication.login != null)
                {
                    if (menuAdapter.getItem(position).getHref().startsWith("http"))
                    {
                        Intent intent = new Intent(mContext, FindHdActivity.class);
                        intent.putExtra("url", menuAdapter.getItem(position).getHref());
                        intent.putExtra("title", "互动有奖");
                        startActivity(intent);
                    }
                    else if (menuAdapter.getItem(position).getHref().contains("app:basj"))
                    {
                        startActivity(new Intent(mContext, PhoneUpdateBaActivity.class));
                    }
                    else if (menuAdapter.getItem(position).getHref().contains("app:user_info"))
                    {
                        startActivity(new Intent(mContext, PersonCenterActivity.class));
                    }
                    else if (menuAdapter.getItem(position).getHref().contains("app:shezhi"))
                    {
                        startActivity(new Intent(mContext, SetActivity.class));
                    }
                }
                else
                {
                    startActivitySample(WxLoginActivity.class);
                }
            }
        });
    }

    @Override
    protected void initEventAndData()
    {
        LogUtils.e("setfragment============");
        // Only the menu and static buttons are built here; user data is painted later by onResume
        // and lazyLoadShow through updateUserMessage.
        initmenu();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateUserMessage();

    }

    /**
     * Safe to call repeatedly: each setOnClickListener replaces the previous listener rather than
     * adding one, and visibilities are set in both directions for the panel and the rank badge.
     */
    public void updateUserMessage()
    {
        LogUtils.e("pyqupdateupdateUserMessage" + (QDApplication.notLoginResponse != null));
        if (QDApplication.userMessage != null)
        {
            // The store panel exists only for logged-in users; the guest branch hides it again.
            mendian_rl.setVisibility(View.VISIBLE);
            LogUtils.e("pyqupdateupdateUserMessage" + QDApplication.userMessage.getStore_info().getStore_name());
            yqm_realname.setText(QDApplication.userMessage.getYqm_realname());
            // The listener reads QDApplication.userMessage when tapped, not when attached, so it
            // follows whatever value is current then and does nothing if the link is null.
            yqm_realname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (QDApplication.userMessage != null) {
                        if (QDApplication.userMessage.getYqm_realname_href() != null) {
                            Intent intent = new Intent(mContext, FindHdActivity.class);
                            intent.putExtra("url", QDApplication.userMessage.getYqm_realname_href());
                            startActivity(intent);
                        }
                    }
                }
            });

            //拉取消息
            getMessagepull();
            // The store name, text and management flag all come from getStore_info, so this path
            // expects that object to be present.
            mendian_name.setText(QDApplication.userMessage.getStore_info().getStore_name());
            mendian_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            mendian_message.setText(QDApplication.userMessage.getStore_info().getStore_txt());
            // Only the exact string "1" shows the store-management button.
            mendian_btn.setVisibility(View.GONE);
            if (QDApplication.userMessage.getStore_info().getIs_show_mdgl().equals("1")) {
                // Because the button is hidden just before the check, a later refresh with any
                // flag other than "1" hides it again.
                mendian_btn.setVisibility(View.VISIBLE);
                mendian_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, FindHdActivity.class);
                        intent.putExtra("url", "http://app.mall.example/emall/mdgl.php");
                        startActivity(intent);
                    }
                });
            }

            user_name.setText(QDApplication.userMessage.getNike_name());
            // drops the guest's tap-to-log-in
            user_name.setOnClickListener(null);

            // The rank badge is shown only for a non-null value beginning with "http"; a null or
            // relative value hides it.
            if (QDApplication.userMessage.getRank_name_img() != null && QDApplication.userMessage.getRank_name_img().startsWith("http"))
            {
                ImageLoader imageLoader = new ImageLoader.Builder()
                        .setImagePath(QDApplication.userMessage.getRank_name_img())
                        .build(vip_btn1);
                imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                vip_btn1.setVisibility(View.VISIBLE);
            }
            else
            {
                vip_btn1.setVisibility(View.GONE);
            }


            // The avatar gets its tap-to-profile listener only in this branch, when a loadable
            // face image is present.
            if (QDApplication.userMessage.getFace_img() != null && QDApplication.userMessage.getFace_img().startsWith("http"))
            {
                ImageLoader imageLoader = new ImageLoader.Builder()
                        .setImagePath(QDApplication.userMessage.getFace_img())
                        .build(my_person_img);
                imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                my_person_img.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        startActivity(new Intent(mContext, PersonCenterActivity.class));
                    }
                });
            }

            // The user-type badge is made visible here only when its image is loadable; the guest
            // branch is where it gets hidden and cleared.
            if (QDApplication.userMessage.getUser_type_img() != null && QDApplication.userMessage.getUser_type_img().startsWith("http"))
            {
                vip_btn2.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = new ImageLoader.Builder()
                        .setImagePath(QDApplication.userMessage.getUser_type_img())
                        .build(vip_btn2);
                imageLoader.loadDrawableImage().into(imageLoader.getImageView());
            }


            // Replaces the menu rows with the server-supplied list for this user.
            menuAdapter.setData(QDApplication.userMessage.getMemu_list());
        }
        else if (QDApplication.notLoginResponse != null)
        {
            // Guest view: the store panel is hidden and the menu cleared, so a guest sees no menu
            // rows left over from an earlier login.
            mendian_rl.setVisibility(View.GONE);
            user_name.setMovementMethodDefault();
            menuAdapter.setData(null);

            // The welcome text takes the name's place, and tapping it opens the login screen.
            user_name.setText(QDApplication.notLoginResponse.getWellcome_txt());
            user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivitySample(WxLoginActivity.class);
                }
            });

            if (QDApplication.notLoginResponse.getRank_name_img()!=null&&
                    QDApplication.notLoginResponse.getRank_name_img().startsWith("http")){
                ImageLoader imageLoader = new ImageLoader.Builder()
                        .setImagePath(QDApplication.notLoginResponse.getRank_name_img())
                        .build(vip_btn1);
                imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                vip_btn1.setVisibility(View.VISIBLE);
            } else {
                vip_btn1.setVisibility(View.GONE);
            }

            vip_btn2.setVisibility(View.GONE);
            // Clearing the image as well as hiding the view means a badge from an earlier
            // logged-in state cannot reappear if the view is shown again.
            vip_btn2.setImageResource(android.R.color.transparent);
        }
    }

    /**
     * Bound to six ids through the view binding, so every call carries one of these ids and gets a
     * skippage value.
     */
    @OnClick({R.id.all_dingdan, R.id.d_pay, R.id.d_fa_huo, R.id.d_shouhuo, R.id.d_pinjia, R.id.d_sh})
    public void onViewClicked(View view) {
        // Order buttons need a login. "skippage" selects the starting tab in DingDanActivity, from
        // 0 (all) to 5 (after-sales).
        if (QDApplication.login != null)
        {
            Intent intent = new Intent(mContext, DingDanActivity.class);

            if(view.getId() == R.id.all_dingdan){
                intent.putExtra("skippage",0);
            }else if(view.getId() == R.id.d_pay){
                intent.putExtra("skippage",1);
            }else if(view.getId() == R.id.d_fa_huo){
                intent.putExtra("skippage",2);
            }else if(view.getId() == R.id.d_shouhuo){
                intent.putExtra("skippage",3);
            }else if(view.getId() == R.id.d_pinjia){
                intent.putExtra("skippage",4);
            }else if(view.getId() == R.id.d_sh){
                intent.putExtra("skippage",5);
            }
            startActivity(intent);
        } else
            {
                // Guests go straight to WxLoginActivity without any tab extra.
                startActivity(new Intent(mContext, WxLoginActivity.class));
            }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        try
        {
            // tv_banner is null after the binding's unbind has cleared it, hence the check;
            // failures while stopping are printed and ignored.
            if (tv_banner != null)
            {
                tv_banner.stopViewAnimator();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void lazyLoadShow()
    {
        // Repaints the page whenever the base fragment reports it as shown, the same refresh
        // onResume does.
        updateUserMessage();
    }


    /**
     * Posts the token and the login's cookie_token with the shared headers to UrlConstants.xiaoxi;
     * it reads QDApplication.login directly, so it needs a logged-in state and is called only from
     * the logged-in branch.
     */
    public void getMessagepull()
    {
        Map<String, String> map = new HashMap<>();
        map.put("token", QDApplication.qdToken);
        map.put("cookie_token", QDApplication.login.getCookie_token());

        OkHttpUtils
                .post()
                .headers(QDApplication.headers)
                .url(UrlConstants.xiaoxi)
                .params(map)
                .build()
                .execute(new BaseCallback<BaseResponse<List<XiaoxiResponse>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        LogUtils.e("pyq"+e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResponse<List<XiaoxiResponse>> response, int id)
                    {

                        LogUtils.e("pyq"+response.getReturnMsg());
                        // Only return code 10000 counts as success; any other code shows the
                        // server's message as a toast, and a success with null data changes
                        // nothing.
                        if (response.getReturnCode() == 10000)
                        {
                            if ( response.getData()!=null) {
                                List<XiaoxiResponse> messages=response.getData();
                                LogUtils.e("pyqupdate" + (QDApplication.notLoginResponse != null));
                                // Keeps each message's content text in server order; an empty list
                                // gives the banner empty data.
                                List<String> contents = new ArrayList<String>();
                                for (int i = 0; i < messages.size(); i++) {
                                    contents.add(messages.get(i).getContent());


                                }

                                try {
                                    // The response arrives asynchronously, so the banner view may
                                    // already have been cleared by unbind; exceptions raised by
                                    // the banner are printed and swallowed.
                                    if (tv_banner != null) {
                                        tv_banner.setDatas(contents);
                                        // Every banner item opens the same news page; the tapped
                                        // text and position are not used.
                                        tv_banner.setItemOnClickListener(new ITextBannerItemClickListener() {
                                            @Override
                                            public void onItemClick(String data, int position) {


                                                Intent intent = new Intent(mContext, FindHdActivity.class);
                                                intent.putExtra("url", "http://app.mall.example/emall/news.php");
                                                intent.putExtra("title", "更多消息");
                                                startActivity(intent);
                                            }
                                        });
                                        // Restarts scrolling on each successful fetch; onDetach is
                                        // where it is stopped.
                                        tv_banner.startViewAnimator();
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }

                        }
                        else
                        {
                            //显示失败信息
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });


    }
}
