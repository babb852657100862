/*
 * Shows a login screen that sends a WeChat authorization request once the user has ticked the
 * agreement checkbox, and offers phone login or closing instead. initEventAndData must run first.
 * It creates and registers the IWXAPI instance that wxLogin uses, hides the top bar, wires the
 * buttons and builds the agreement text, whose two titles become clickable links. getUserMessage
 * takes a cookie token, fetches the user profile, stores it in QDApplication.userMessage and moves
 * on to MainActivity. It relies on QDApplication.qdToken and QDApplication.headers being set.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.net.UserMessageResponse;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WxLoginActivity extends AjBaseActivity {

    /**
     * WxLoginActivity_ViewBinding assigns these fields by id, and its unbind sets them back to
     * null.
     */
    @BindView(R.id.touch_fix_tv_2)
    QMUISpanTouchFixTextView touch_fix_tv_2;
    @BindView(R.id.touch_cb)
    CheckBox checkBox;
    @BindView(R.id.btn_login)
    Button loginBtn;
    @BindView(R.id.phone_login_yj)
    Button phone_login_yj;
    @BindView(R.id.phone_login)
    Button phone_login;
    @BindView(R.id.close_login)
    TextView close_login;

    /**
     * Set in initEventAndData and null until then, so wxLogin must not be called before that
     * method has run.
     */
    private IWXAPI wxAPI;

    public void wxLogin() {
        // If the WeChat client is not installed, no request is sent: a message is shown and the
        // method returns.
        if (!wxAPI.isWXAppInstalled()) {
            showMsg("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        // sendReq hands the request to the WeChat client; this method gets no result back.
        wxAPI.sendReq(req);
    }
    @Override
    protected void initEventAndData() {
        // The third argument turns on signature checking, and registerApp registers the same APPID
        // before any request is sent.
        wxAPI= WXAPIFactory.createWXAPI(this, UrlConstants.APPID, true);
        wxAPI.registerApp(UrlConstants.APPID);
        // With the base activity's top bar hidden, close_login is the on-screen way to leave.
        mTopBar.setVisibility(View.GONE);
        close_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // Set before the spanned text so that touches on the spans built by generateSp reach their
        // onSpanClick.
        touch_fix_tv_2.setMovementMethodDefault();
        touch_fix_tv_2.setText(generateSp(touch_fix_tv_2, "即表明同意用户协议和隐私政策"));

        phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts PhoneLoginActivity and finishes this one, so Back from there does not
                // return to this screen.
                startActivitySample(PhoneLoginActivity.class);
                finishActivity();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat login starts only with the agreement box ticked; otherwise a toast asks
                // the user to tick it.
                if(checkBox.isChecked()){
                    wxLogin();
                }else {
                    ToastUtils.showShort("请打勾同意用户协议和隐私政策");
                }
            }
        });
    }

    @Override
    public void getUserMessage(String cookie_token) {
        // Posts the app token and the given cookie_token with the shared headers to GETUSERINFO.
        // Progress shows before the call and is hidden on error and after every response.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", QDApplication.qdToken);
        map.put("cookie_token", cookie_token);
        showProgress();
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.GETUSERINFO)
                .params(map)
                .build()
                .execute(new BaseCallback<BaseResponse<UserMessageResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<UserMessageResponse> response, int id) {
                        LogUtils.e("pyq" + response.getReturnMsg());
                        // Only return code 10000 counts as success. A success with null data does
                        // nothing but hide progress, and any other code toasts the server message.
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                // Stored in the application-wide field before MainActivity is
                                // started and this screen finishes.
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



    // Turns every occurrence of the agreement and privacy policy titles into a clickable link
    private SpannableString generateSp(TextView textView, String text) {
        SpannableString sp = new SpannableString(text);
        int index = 0;
        do {
            // Example: in the agreement text the first title starts at index 5, so the span covers
            // 5 to 9. The next search starts at 9, returns -1 and ends the loop.
            index = text.indexOf("用户协议", index);
            if (index > -1) {
                int end = index + "用户协议".length();
                sp.setSpan(
                        new QMUITouchableSpan(textView, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color, R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color) {
                            @Override
                            public void onSpanClick(View widget) {
                                // Each link opens FindHdActivity with the page address and the
                                // link's title passed as extras.
                                Intent intent=new Intent(mContext, FindHdActivity.class);
                                intent.putExtra("url","http://portal.example/emall/article.php?id=1&act=detail");
                                intent.putExtra("title","用户协议");
                                startActivity(intent);
                            }
                        },
                        index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Resuming after the match keeps indexOf from finding the same occurrence again,
                // so the loop ends once no match is left.
                index = end;
            }
        } while (index > -1);
        // Restarts at the beginning for the second title. In the example text it is found at 10,
        // giving the span 10 to 14.
        index = 0;
        do {
            index = text.indexOf("隐私政策", index);
            if (index > -1) {
                int end = index + "隐私政策".length();
                sp.setSpan(
                        new QMUITouchableSpan(textView, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color, R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color) {
                            @Override
                            public void onSpanClick(View widget) {
                                Intent intent=new Intent(mContext, FindHdActivity.class);
                                intent.putExtra("url","http://portal.example/emall/article.php?id=2&act=detail");
                                intent.putExtra("title","隐私政策");
                                startActivity(intent);
                            }
                        },
                        index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                index = end;
            }
        } while (index > -1);
        return sp;
    }

    @Override
    protected int getLayout() {
        // The layout whose ids the bound fields and WxLoginActivity_ViewBinding refer to.
        return R.layout.wx_login;
    }
}
