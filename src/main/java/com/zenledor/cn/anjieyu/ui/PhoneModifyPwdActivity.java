/*
 * Password change screen: the user types the new password twice, and the reset button posts both
 * values to UrlConstants.RESET together with QDApplication.qdToken and the logged-in user's
 * cookie_token. Each field is validated in turn before any request is sent. A 10000 return code
 * closes the screen, and any other code shows the server's message in a dialog.
 */
package com.zenledor.cn.anjieyu.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PhoneModifyPwdActivity extends AjBaseActivity {

    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;

    @BindView(R.id.et_pwd1)
    EditText et_pwd1;

    @BindView(R.id.et_pwd2)
    EditText et_pwd2;

    @BindView(R.id.btn_reset)
    Button btn_reset;

    @Override
    protected void initEventAndData() {
        // Hides the base class's bar and uses the layout's own top bar, which gets the title and a
        // dark text colour.
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("修改密码").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first so that overridePendingTransition applies its slide-out
                // animation to this exit.
                finish();
                overridePendingTransition(R.anim.slide_still,R.anim.slide_out_right);
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String pwd1 = et_pwd1.getText().toString();
                    String pwd2 = et_pwd2.getText().toString();

                    Map<String, String> map = new HashMap<>();
                    map.put("token", QDApplication.qdToken);


                    // Each field must be non-empty and at least 8 characters: "abc12345" passes,
                    // while "abc1234" stops with the toast. The two values are not compared here;
                    // both go to the server as password and repassword.
                    if (!TextUtils.isEmpty(pwd1)&&pwd1.length()>=8){

                    }else {
                        ToastUtils.showShort("请输入8-20位数字、字母或符号");
                        return;
                    }
                    map.put("password", pwd1);


                    if (!TextUtils.isEmpty(pwd2)&&pwd2.length()>=8){

                    }else {
                        ToastUtils.showShort("请输入8-20位数字、字母或符号");
                        return;
                    }
                    map.put("repassword", pwd2);

                    // Needs QDApplication.login, which PhoneLoginActivity sets after a successful
                    // login. If it is null, the NullPointerException is caught below and no
                    // request is sent.
                    map.put("cookie_token", QDApplication.login.getCookie_token());

                    showProgress();
                    OkHttpUtils
                            .post()
                            .url(UrlConstants.RESET)
                            .params(map)
                            .build()
                            .execute(new BaseCallback<BaseResponse>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Errors are only logged; the progress is hidden and the
                                    // screen stays open.
                                    LogUtils.e(e.getMessage());
                                    hideProgress();
                                }

                                @Override
                                public void onResponse(BaseResponse response, int id) {
                                    hideProgress();
                                    if (response.getReturnCode() == 10000){
                                        finishActivity();
                                    }else {
                                        showMsg(response.getReturnMsg());
                                    }
                                }
                            });

                } catch (Exception e) {
                    // Any exception from reading the fields or building the request is printed
                    // here instead of leaving the click handler.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_resetpsw;
    }
}
