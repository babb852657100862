/*
 * Phone-number change screen with two steps. The code button (iv_show_num) posts the entered
 * number to the verification-code endpoint and, on success, starts a 60-second countdown on that
 * button. The change button then posts the number, the entered code and the session tokens to the
 * modify-phone endpoint. Both steps accept only non-empty 11-character input, and the shared
 * cansubmit flag allows the change to succeed at most once per activity instance.
 */
package com.zenledor.cn.anjieyu.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.view.MyCountDown;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ModifyPhoneActivity extends AjBaseActivity {

    @BindView(R.id.iv_show_num)
    Button iv_show_num;
    @BindView(R.id.et_mobile)
    TextView et_mobile;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;

    /**
     * Set to false after one successful change, after which taps on the change button send
     * nothing.
     */
    boolean cansubmit = true;

    @Override
    protected int getLayout() {
        return R.layout.layout_modify_phone;
    }

    /**
     * Bound by ButterKnife to the change button; the id check repeats the annotation's single id.
     */
    @OnClick({R.id.btn_change_phone})
    public void onViewClicked(View view) {

        if (view.getId() == R.id.btn_change_phone) {
            try {
                if (cansubmit) {
                    String iphone = et_mobile.getText().toString();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", QDApplication.qdToken);
                    // Only the length is checked: "1380000000" (10 characters) gets the toast,
                    // while any 11-character string, digits or not, is sent.
                    if (!TextUtils.isEmpty(iphone) && iphone.length() == 11) {
                        params.put("mobile_phone", iphone);
                        params.put("cookie_token", QDApplication.login.getCookie_token());
                        // The verification code is read from the et_password field and sent as
                        // phone_yzm.
                        params.put("phone_yzm", et_password.getText().toString());
                        showProgress();
                        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConstants.MODIFYPHONE);
                        for (String key : params.keySet()) {
                            postFormBuilder.addParams(key, params.get(key));
                        }
                        postFormBuilder.build().execute(new BaseCallback<BaseResponse>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtils.e(e.getMessage());
                                hideProgress();
                            }

                            @Override
                            public void onResponse(BaseResponse response, int id) {
                                hideProgress();
                                if (response.getReturnCode() == 10000) {
                                    // On success the server message is shown and cansubmit is
                                    // cleared, so repeat submissions are ignored.
                                    showMsg(response.getReturnMsg());
                                    cansubmit = false;
                                } else {
                                    ToastUtils.showShort(response.getReturnMsg());
                                }
                            }
                        });
                    } else {
                        ToastUtils.showShort("请正确输入11位手机号");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void initEventAndData() {
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("修改手机号码").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(v -> finishActivity());
        // The code-request button sends only token and mobile_phone, with no cookie token, so it
        // works before the change step.
        iv_show_num.setOnClickListener(v -> {
            try {
                String iphone = et_mobile.getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("token", QDApplication.qdToken);
                if (!TextUtils.isEmpty(iphone) && iphone.length() == 11) {
                    params.put("mobile_phone", iphone);
                    showProgress();
                    PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConstants.YZM);
                    for (String key : params.keySet()) {
                        postFormBuilder.addParams(key, params.get(key));
                    }
                    postFormBuilder.build().execute(new BaseCallback<BaseResponse>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e(e.getMessage());
                            hideProgress();
                        }

                        @Override
                        public void onResponse(BaseResponse response, int id) {
                            hideProgress();
                            if (response.getReturnCode() == 10000) {
                                // A 60000 ms total with 1000 ms ticks gives 60 one-second steps on
                                // the button. The two drawables are handed to MyCountDown with the
                                // button.
                                MyCountDown myCount = new MyCountDown(iv_show_num, 60000, 1000, R.drawable.yzm_e, R.drawable.yanzhengma);
                                myCount.start();
                            } else {
                                ToastUtils.showShort(response.getReturnMsg());
                            }
                        }
                    });
                } else {
                    ToastUtils.showShort("请正确输入11位手机号");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
