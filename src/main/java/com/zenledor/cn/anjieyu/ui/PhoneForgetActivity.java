/*
 * Checks a phone number with an SMS code before a password reset. The send-code button checks the
 * phone field and asks for a code. A 10000 reply starts a countdown on that button. The next
 * button posts the phone and code to the forgot-password endpoint. A 10000 reply opens
 * PhoneResetPwdActivity with both values as extras and closes this screen with a slide-out
 * animation.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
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
import com.sdwfqin.quicklib.view.MyCountDown;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 忘记密码
 */
public class PhoneForgetActivity extends AjBaseActivity {


    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;

    @BindView(R.id.et_mobile)
    EditText et_mobile;

    @BindView(R.id.et_num)
    EditText et_num;

    /**
     * Despite its name, this is the button that submits the phone and code for checking.
     */
    @BindView(R.id.btn_forget)
    Button btn_forget;
    /**
     * The send-code button, and also the view the countdown runs on.
     */
    @BindView(R.id.iv_show_num)
    Button iv_show_num;


    @Override
    protected int getLayout() {
        return R.layout.layout_forget;
    }

    //关闭自定义动画
    @Override
    public void finishActivity() {
        // overridePendingTransition has to follow finish() directly for the close animation to
        // replace the default one. This override is used by both the back button and the success
        // path.
        finish();
        overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
    }

    @Override
    protected void initEventAndData() {
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("忘记密码");
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // Same send-code flow as the bind screen: check the phone, request a code, and start the
        // countdown only on return code 10000.
        iv_show_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String mobilePhone = et_mobile.getText().toString();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", QDApplication.qdToken);
                    // Only the length is checked, not the content. For example, "1380013800a" has
                    // 11 characters and is sent, while a 10-character number is refused.
                    if (TextUtils.isEmpty(mobilePhone) || mobilePhone.length() != 11) {
                        ToastUtils.showShort("请正确输入11位手机号");
                    } else {
                        params.put("mobile_phone", mobilePhone);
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
                                if (baseResponse.getReturnCode() == 10000) {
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
                // The try covers only what happens during the click; exceptions thrown inside the
                // later callbacks are not caught here.
                try {
                    String mobilePhone = et_mobile.getText().toString();
                    String phoneYzm = et_num.getText().toString();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", QDApplication.qdToken);
                    if (TextUtils.isEmpty(mobilePhone) || mobilePhone.length() != 11) {
                        ToastUtils.showShort("请正确输入11位手机号");
                    } else {
                        params.put("mobile_phone", mobilePhone);
                        // Only an empty code is refused here; its length and characters are not
                        // checked.
                        if (TextUtils.isEmpty(phoneYzm)) {
                            ToastUtils.showShort("请输入8-20位数字、字母或符号");
                        } else {
                            params.put("phone_yzm", phoneYzm);
                            // Both callbacks hide this progress indicator, so it is dismissed on
                            // failure as well as on any reply.
                            showProgress();
                            OkHttpUtils.post().url(UrlConstants.FORGETPSD).params(params).build().execute(new BaseCallback<BaseResponse>() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    LogUtils.e(e.getMessage());
                                    hideProgress();
                                }

                                @Override
                                public void onResponse(BaseResponse baseResponse, int i) {
                                    hideProgress();
                                    if (baseResponse.getReturnCode() == 10000) {
                                        // The extras carry the phone and code captured when the
                                        // button was clicked, not the current field text.
                                        Intent intent = new Intent(PhoneForgetActivity.this, PhoneResetPwdActivity.class);
                                        intent.putExtra("mobile_phone", mobilePhone);
                                        intent.putExtra("phone_yzm", phoneYzm);
                                        startActivity(intent);
                                        LogUtils.e("dbg" + baseResponse.getReturnMsg());
                                        // Finishing after startActivity removes this screen from
                                        // the back stack, so going back from the reset screen
                                        // skips it.
                                        finishActivity();
                                    } else {
                                        ToastUtils.showShort(baseResponse.getReturnMsg());
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
