/*
 * Lets the user set a new password after a phone check made on an earlier screen. The phone number
 * and SMS code arrive as the intent extras "mobile_phone" and "phone_yzm" and are read once in
 * initEventAndData. The button handler sends them with the two typed passwords and qdToken to
 * UrlConstants.RESETPSD. On returnCode 10000 it opens WxLoginActivity and finishes this screen;
 * network errors and other codes are shown through showMsg.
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

public class PhoneResetPwdActivity extends AjBaseActivity {
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.et_pwd1)
    EditText et_pwd1;
    @BindView(R.id.et_pwd2)
    EditText et_pwd2;

    @Override
    protected int getLayout() {
        return R.layout.layout_resetpsw;
    }

    @Override
    protected void initEventAndData() {

        // Read once here and captured by the click handler; if the extras are absent both values
        // are null and are put into the map as null.
        String yzm_num = getIntent().getStringExtra("phone_yzm");
        String mobile = getIntent().getStringExtra("mobile_phone");


        // Hides the base activity's top bar so only the layout's mCTopBar is shown.
        mTopBar.setVisibility(View.GONE);

        mCTopBar.setTitle("重置密码")
                .setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });


        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String psw1 = et_pwd1.getText().toString();
                    String psw2 = et_pwd2.getText().toString();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", QDApplication.qdToken);

                    // Each password only needs at least 8 characters, and the same toast is shown
                    // whichever one fails; both are sent exactly as typed.
                    if (!TextUtils.isEmpty(psw1) && psw1.length() >= 8) {
                        params.put("password", psw1);

                        if (!TextUtils.isEmpty(psw2) && psw2.length() >= 8) {
                            params.put("repassword", psw2);

                            // The phone and code are added only after both passwords pass, so the
                            // map is complete only on the path that sends.
                            params.put("mobile_phone", mobile);
                            params.put("phone_yzm", yzm_num);


                            showProgress();
                            OkHttpUtils.post()
                                    .url(UrlConstants.RESETPSD)
                                    .params(params)
                                    .build()
                                    .execute(new BaseCallback<BaseResponse>() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            LogUtils.e(e.getMessage());
                                            hideProgress();
                                            // Unlike the registration screen, a network error is
                                            // also shown to the user, with the exception message.
                                            showMsg(e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(BaseResponse response, int id) {
                                            hideProgress();
                                            if (response.getReturnCode() == 10000) {
                                                // The login screen is started before this one is
                                                // finished, using the base activity's class-based
                                                // startActivity and finishActivity helpers.
                                                startActivity(WxLoginActivity.class);
                                                finishActivity();
                                            } else {
                                                showMsg(response.getReturnMsg());
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.showShort("请输入8-20位数字、字母或符号");
                        }
                    } else {
                        ToastUtils.showShort("请输入8-20位数字、字母或符号");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
