/*
 * Phone-number login screen: the user types a mobile number, requests an SMS code, types the code
 * and logs in, or starts WeChat authorization instead, and both the code login and the WeChat path
 * need the agreement checkbox ticked. A successful login runs two chained POSTs. The login call
 * stores the LoginResponse in QDApplication.login and its cookie_token in SpUtils, then
 * getUserMessage uses that token to fetch the profile into QDApplication.userMessage before
 * opening MainActivity and closing this screen. Every request sends QDApplication.qdToken as a
 * form parameter and shows a progress indicator that each of its callbacks hides. generateSp turns
 * the agreement text into two tappable links.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.LoginResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.net.UserMessageResponse;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.sdwfqin.quicklib.utils.SpUtils;
import com.sdwfqin.quicklib.view.MyCountDown;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PhoneLoginActivity extends AjBaseActivity {


    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;

    @BindView(R.id.weixin_login)
    ImageView weixin_login;

    @BindView(R.id.et_mobile)
    EditText et_mobile;

    @BindView(R.id.touch_fix_tv_2)
    QMUISpanTouchFixTextView touch_fix_tv_2;


    @BindView(R.id.touch_cb)
    CheckBox checkBox;

    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.btn_login)
    Button loginBtn;

    @BindView(R.id.go_forget)
    TextView go_forget;

    @BindView(R.id.go_regiest)
    TextView go_regiest;

    @BindView(R.id.iv_show_num)
    Button iv_show_num;

    /**
     * Created and registered in initEventAndData, so wxLogin depends on that having run first.
     */
    private IWXAPI wxAPI;

    /**
     * Shows a message and stops if the WeChat client is not installed; otherwise sends an
     * authorization request with the snsapi_userinfo scope and a fixed state of "none". sendReq
     * only hands the request to the WeChat client, and no reply is read in this class.
     */
    public void wxLogin(){
        if(!wxAPI.isWXAppInstalled()){
           showMsg("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxAPI.sendReq(req);
    }



    @Override
    protected void initEventAndData() {


           // The app id has to be registered with WeChat before wxLogin can send requests through
           // wxAPI.
           wxAPI = WXAPIFactory.createWXAPI(this, UrlConstants.APPID, true);
            wxAPI.registerApp(UrlConstants.APPID);

        // Hides the base class's bar; the layout's own QMUITopBar (mCTopBar) is used instead and
        // only gets a back button.
        mTopBar.setVisibility(View.GONE);

        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        weixin_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // WeChat login is blocked until the agreement checkbox is ticked, just like the
                  // code login below.
                  if (checkBox.isChecked()){
                      wxLogin();
                  }else {
                      ToastUtils.showShort("请打勾同意用户协议和隐私政策");
                  }
            }
        });

        // Requests an SMS verification code for the typed number; on success the send button goes
        // into a countdown.
        iv_show_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String mobile = et_mobile.getText().toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("token", QDApplication.qdToken);

                    // Only the length is checked, so any 11-character input passes: "12345678901"
                    // is sent, while "1234567890" (10 characters) shows the toast and no request
                    // is made.
                    if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                        map.put("mobile_phone", mobile);
                    } else {
                        ToastUtils.showShort("请正确输入11位手机号");
                        return;
                    }
                    showProgress();
                    OkHttpUtils
                            .post()
                            .url(UrlConstants.YZM)
                            .params(map)
                            .build()
                            .execute(new BaseCallback<BaseResponse>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Network errors are only logged; the user sees the progress
                                    // disappear and no message.
                                    LogUtils.e(e.getMessage());
                                    hideProgress();
                                }

                                @Override
                                public void onResponse(BaseResponse response, int id) {
                                    hideProgress();
                                    // Only a return code of 10000 starts a countdown tied to
                                    // iv_show_num; any other code toasts the server's message. A
                                    // new MyCountDown is created for each successful request.
                                    if (response.getReturnCode() == 10000) {
                                        MyCountDown myCountDown = new MyCountDown(iv_show_num, 60000, 1000, R.drawable.yzm_e, R.drawable.yanzhengma);
                                        myCountDown.start();
                                    } else {
                                        ToastUtils.showShort(response.getReturnMsg());
                                    }
                                }
                            });
                } catch (Exception e) {
                    // Any exception while reading the input or building the request is printed
                    // here instead of propagating out of the click handler.
                    e.printStackTrace();
                }
            }
        });

        // Enables the touch handling that lets the spans from generateSp receive taps; setText
        // then installs those spans.
        touch_fix_tv_2.setMovementMethodDefault();
        touch_fix_tv_2.setText(generateSp(touch_fix_tv_2, "即表明同意用户协议和隐私政策"));


        go_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 startActivity(new Intent(mContext , PhoneForgetActivity.class));
            }
        });


        go_regiest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PhoneRegistActivity.class);
            }
        });


        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    LogUtils.e("pyq" +"loginBtn.setOnClickListener");
                    String mobile = et_mobile.getText().toString();
                    String code = et_password.getText().toString();

                    // The checks run in this order, and the first one that fails shows its toast
                    // and returns: agreement ticked, mobile exactly 11 characters, code non-empty.
                    if (!checkBox.isChecked()) {
                        ToastUtils.showShort("请打勾同意用户协议和隐私政策");
                        return;
                    }

                    if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {

                    } else {
                        ToastUtils.showShort("请正确输入11位手机号");
                        return;
                    }

                    if (!TextUtils.isEmpty(code)) {

                    } else {
                        ToastUtils.showShort("请输入验证码");
                        return;
                    }

                    // The et_password field holds the SMS code, which is sent below as phone_yzm
                    // together with login_type "1".
                    LogUtils.e("pyq" +"loginBtn.setOnClickListener" + " login");

                    showProgress();
                    // This is the shared QDApplication.headers map itself, not a copy, so the
                    // registrationid entry is written into it and also goes out with
                    // getUserMessage's request, which sends the same map.
                    Map    map = QDApplication.headers;
                    map.put("registrationid", QDApplication.registrationID);
                    OkHttpUtils
                            .post()
                            .url(UrlConstants.LOGIN)
                            .headers(map)
                            .addParams("token", QDApplication.qdToken)
                            .addParams("mobile_phone", mobile)
                            .addParams("phone_yzm", code)
                            .addParams("login_type", "1")
                            .build()
                            .execute(new BaseCallback<BaseResponse<LoginResponse>>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LogUtils.e( e.getMessage());
                                    hideProgress();
                                }

                                @Override
                                public void onResponse(BaseResponse<LoginResponse> response, int id) {
                                    hideProgress();
                                    if (response.getReturnCode() == 10000) {
                                        // A 10000 code with null data does nothing more: progress
                                        // is already hidden and the screen stays open.
                                        if (response.getData() != null) {
                                            LoginResponse loginResponse = response.getData();
                                            QDApplication.login = loginResponse;
                                            // The cookie_token is saved to SpUtils as well as kept
                                            // in QDApplication.login, then passed straight to the
                                            // profile request.
                                            SpUtils.getInstance().putString("cookie_token", loginResponse.getCookie_token());
                                            getUserMessage(QDApplication.login.getCookie_token());
                                        }
                                    } else {
                                        ToastUtils.showShort(response.getReturnMsg());
                                    }

                                }
                            });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Second step of login: posts qdToken and the given cookie_token with the shared headers. On
     * 10000 with data, the profile is stored in QDApplication.userMessage, MainActivity starts and
     * this screen finishes; any other code toasts the server message. The progress shown here is
     * hidden in onError, or at the end of onResponse after any navigation.
     */
    @Override
    public void getUserMessage(String cookie_token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", QDApplication.qdToken);
        map.put("cookie_token", cookie_token);
        showProgress();
        OkHttpUtils
                .post()
                .headers(QDApplication.headers)
                .url(UrlConstants.GETUSERINFO)
                .params(map)
                .build()
                .execute(new BaseCallback<BaseResponse<UserMessageResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" +e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<UserMessageResponse> response, int id) {
                        LogUtils.e( "pyq"+ response.getReturnMsg());
                        if (response.getReturnCode() == 10000) {

                            if (response.getData() != null) {
                                QDApplication.userMessage = response.getData();
                                startActivity(MainActivity.class);
                                finishActivity();
                            }

                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Wraps every occurrence of 用户协议 and 隐私政策 in content with a QMUITouchableSpan coloured by the
     * skin attributes; a tap opens FindHdActivity with a page url and a title extra. For the text
     * used in initEventAndData, 用户协议 covers indices 5 to 9 and 隐私政策 covers 10 to 14 (end
     * exclusive). If content contains neither keyword, a plain SpannableString is returned.
     */
    private SpannableString generateSp(TextView tv, String content) {
        SpannableString sp = new SpannableString(content);
        int start = -1;
        // next starts at 0, so the first indexOf searches the whole string; each later search
        // resumes just past the previous match, and the loop ends when indexOf returns -1.
        int next = start + 1;
        while ((start = content.indexOf("用户协议", next)) > -1) {
            next = start + "用户协议".length();
            // The span covers [start, next); INCLUSIVE_EXCLUSIVE means text inserted at the start
            // would join the span but text inserted at the end would not.
            sp.setSpan(
                    new QMUITouchableSpan(tv,
                            R.attr.app_skin_span_normal_text_color,
                            R.attr.app_skin_span_pressed_text_color,
                            R.attr.app_skin_span_normal_bg_color,
                            R.attr.app_skin_span_pressed_bg_color) {
                        @Override
                        public void onSpanClick(View widget) {
                            Intent intent = new Intent(mContext, FindHdActivity.class);
                            intent.putExtra("url", "http://portal.example/emall/article.php?id=1&act=detail");
                            intent.putExtra("title", "用户协议");
                            startActivity(intent);
                        }
                    }, start, next, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The second keyword gets its own start and end counters, so the two searches do not
        // affect each other.
        int start2 = -1;
        int next2 = start2 + 1;
        while ((start2 = content.indexOf("隐私政策", next2)) > -1) {
            next2 = start2 + "隐私政策".length();
            sp.setSpan(
                    new QMUITouchableSpan(tv,
                            R.attr.app_skin_span_normal_text_color,
                            R.attr.app_skin_span_pressed_text_color,
                            R.attr.app_skin_span_normal_bg_color,
                            R.attr.app_skin_span_pressed_bg_color) {
                        @Override
                        public void onSpanClick(View widget) {
                            Intent intent = new Intent(mContext, FindHdActivity.class);
                            intent.putExtra("url", "http://portal.example/emall/article.php?id=2&act=detail");
                            intent.putExtra("title", "隐私政策");
                            startActivity(intent);
                        }
                    }, start2, next2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    @Override
    protected int getLayout() {
        // Supplies the layout whose ids the @BindView fields above must match.
        return R.layout.layout_login;
    }
}
