/*
 * Links the signed-in WeChat account to a phone number, then logs in with that WeChat account and
 * loads the user profile. The WeChat profile comes in through intent extras when the screen
 * starts. The send-code button checks the phone field and asks the server for a verification code.
 * The bind button posts the phone, the code and the WeChat fields together. When the bind call
 * returns code 10000, weixinlogin runs, and when login returns 10000 it chains into
 * getUserMessage. Results are passed on through static QDApplication fields (login, userMessage,
 * headers), and the cookie token is also saved with SpUtils.
 */
package com.zenledor.cn.anjieyu.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.BindPhoneResponse;
import com.zenledor.cn.anjieyu.net.LoginResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.net.UserMessageResponse;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.utils.SpUtils;
import com.sdwfqin.quicklib.view.MyCountDown;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 绑定手机号流程   微信用 openid绑定和登录
 */

public class PhoneBindActivity extends AjBaseActivity {


    /**
     * The layout's own top bar, used in place of the base class's mTopBar, which is hidden in
     * initEventAndData.
     */
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;

    @BindView(R.id.et_mobile)
    EditText et_mobile;

    @BindView(R.id.et_num)
    EditText et_num;

    /**
     * Despite its name, this is the button that submits the bind request.
     */
    @BindView(R.id.btn_forget)
    Button btn_forget;
    /**
     * The button that asks for a verification code, and also the view the countdown runs on.
     */
    @BindView(R.id.iv_show_num)
    Button iv_show_num;



    String wx_open_id; //	微信openid
    String wx_nickname;//用户昵称
    String wx_sex;//	用户性别
    String wx_headimgurl; //	用户头像地址
     /**
      * Read from the "unionid" extra and sent twice: as "unionid" to the bind call and as
      * "union_id" to the login call.
      */
     String unionid;

    @Override
    protected int getLayout() {
        return R.layout.layout_bindphone;
    }

    @Override
    protected void initEventAndData() {
        // getStringExtra returns null for a missing extra, so any absent WeChat field reaches the
        // request maps as a null value.
        wx_open_id = getIntent().getStringExtra("wx_open_id");
        wx_nickname = getIntent().getStringExtra("wx_nickname");
        wx_sex = getIntent().getStringExtra("wx_sex");
        wx_headimgurl = getIntent().getStringExtra("wx_headimgurl");
        unionid = getIntent().getStringExtra("unionid");
        // Hides the inherited bar so that only the layout's mCTopBar, titled and given a back
        // button below, is shown.
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("绑定手机");
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        iv_show_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try only covers work done during this click; the callback methods run later
                // and fall outside it.
                try {
                    String mobilePhone = et_mobile.getText().toString();
                    Map<String, String> params = new HashMap<>();
                    // The token is put before validation, so when validation fails the map is
                    // simply thrown away.
                    params.put("token", QDApplication.qdToken);
                    // Only the length is checked, not the content. For example, "1380013800a" has
                    // 11 characters and is sent, while "1380013800" (10 characters) is refused.
                    if (TextUtils.isEmpty(mobilePhone) || mobilePhone.length() != 11) {
                        ToastUtils.showShort("请正确输入11位手机号");
                    } else {
                        params.put("mobile_phone", mobilePhone);
                        // Both callbacks hide this progress indicator, so it is dismissed whether
                        // the request fails or gets a reply.
                        showProgress();
                        OkHttpUtils.post().url(UrlConstants.YZM).params(params).build().execute(new BaseCallback<BaseResponse>() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                LogUtils.e(e.getMessage());
                                hideProgress();
                            }

                            @Override
                            public void onResponse(BaseResponse baseResponse, int i) {
                                hideProgress();
                                // Only code 10000 starts the countdown; any other code leaves the
                                // button as it is and shows the server's message.
                                if (baseResponse.getReturnCode() == 10000) {
                                    // Each successful request creates a new MyCountDown on
                                    // iv_show_num, using a 60 * 1000 total, a 1000 step and the
                                    // two drawables.
                                    MyCountDown myCountDown = new MyCountDown(iv_show_num, 60 * 1000, 1000, R.drawable.yzm_e, R.drawable.yanzhengma);
                                    myCountDown.start();
                                } else {
                                    ToastUtils.showShort(baseResponse.getReturnMsg());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobilePhone = et_mobile.getText().toString();
                String phoneYzm = et_num.getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("token", QDApplication.qdToken);
                // The bind request repeats the 11-character phone check but does not check the
                // code's length or content; only an empty code is refused.
                if (TextUtils.isEmpty(mobilePhone) || mobilePhone.length() != 11) {
                    ToastUtils.showShort("请正确输入11位手机号");
                } else {
                    params.put("mobile_phone", mobilePhone);
                    if (TextUtils.isEmpty(phoneYzm)) {
                        ToastUtils.showShort("请输入8-20位数字、字母或符号");
                    } else {
                        params.put("phone_yzm", phoneYzm);
                        // Fields missing from the intent are still put here as nulls rather than
                        // left out.
                        params.put("wx_open_id", wx_open_id);
                        params.put("wx_nickname", wx_nickname);
                        params.put("wx_headimgurl", wx_headimgurl);
                        params.put("wx_sex", wx_sex);
                        params.put("unionid", unionid);
                        showProgress();
                        OkHttpUtils.post().url(UrlConstants.BANGDING_PHONE).params(params).build().execute(new BaseCallback<BaseResponse<BindPhoneResponse>>() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                e.printStackTrace();
                                hideProgress();
                            }

                            @Override
                            public void onResponse(BaseResponse<BindPhoneResponse> baseResponse, int i) {
                                // The BindPhoneResponse data is only logged; the later login uses
                                // the openid and unionid fields, not this response.
                                LogUtils.e("dbg" + baseResponse.getReturnMsg() + baseResponse.getData());
                                hideProgress();
                                if (baseResponse.getReturnCode() == 10000) {
                                    // Progress was already hidden by the line above, and the login
                                    // call does not show it again before its request.
                                    weixinlogin(wx_open_id,unionid);
                                } else {
                                    showMsg(baseResponse.getReturnMsg());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    //微信登录
    public void weixinlogin(String wx_openid,String unionid) {
        // head is the same map object as QDApplication.headers, so the next line adds
        // registrationid to the shared headers that later requests, including getUserMessage, also
        // send.
        Map<String, String> head = QDApplication.headers;
        head.put("registrationid", QDApplication.registrationID);
        OkHttpUtils.post()
                .url(UrlConstants.LOGIN)
                .headers(head)
                .addParams("token", QDApplication.qdToken)
                .addParams("wx_open_id", wx_openid)
                .addParams("union_id", unionid)
                .addParams("login_type", "2")
                .build()
                .execute(new BaseCallback<BaseResponse<LoginResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e(e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<LoginResponse> baseResponse, int i) {
                        hideProgress();
                        if (baseResponse.getReturnCode() == 10000) {
                            // A 10000 code with null data does nothing at all: no message, no
                            // navigation, and the screen stays open.
                            if (baseResponse.getData() != null) {
                                LoginResponse loginResponse = baseResponse.getData();
                                LogUtils.e("dbg login success");
                                // 存储登陆信息
                                QDApplication.login = loginResponse;
                                SpUtils.getInstance().putString("cookie_token", loginResponse.getCookie_token());
                                // QDApplication.login was set to loginResponse just above, so the
                                // token saved to SpUtils is the same one sent here.
                                getUserMessage(QDApplication.login.getCookie_token());
                            }
                        } else {
                            ToastUtils.showShort(baseResponse.getReturnMsg());
                        }
                    }
                });
    }

    //获取个人信息
    @Override
    public void getUserMessage(String cookie_token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token", cookie_token);
        // Shown again because the login callback has already hidden it; it stays up until this
        // request fails or its response has been handled.
        showProgress();
        OkHttpUtils.post().headers(QDApplication.headers).url(UrlConstants.GETUSERINFO).params(params).build().execute(new BaseCallback<BaseResponse<UserMessageResponse>>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.e("dbg" + e.getMessage());
                hideProgress();
            }

            @Override
            public void onResponse(BaseResponse<UserMessageResponse> baseResponse, int i) {
                LogUtils.e("dbg" + baseResponse.getReturnMsg());
                // As in login, a 10000 code with null data leaves the user on this screen with no
                // message.
                if (baseResponse.getReturnCode() == 10000) {
                    if (baseResponse.getData() != null) {
                        QDApplication.userMessage = baseResponse.getData();
                        // MainActivity is started before this screen is finished, so the user
                        // lands there and cannot go back to the bind form.
                        startActivity(MainActivity.class);
                        finishActivity();
                    }
                } else {
                    ToastUtils.showShort(baseResponse.getReturnMsg());
                }
                // Called last so the indicator stays visible while the result is stored and
                // MainActivity is started.
                hideProgress();
            }
        });
    }
}
