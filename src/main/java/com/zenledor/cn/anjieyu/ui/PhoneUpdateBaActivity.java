/*
 * Submits a six-character shop code to upgrade the logged-in account. The button handler reads
 * et_pwd2, checks its length, and posts it with qdToken and the login's cookie token to
 * UrlConstants.basj. On returnCode 10000 it calls getUserMessage with the same cookie token, locks
 * the field and closes the screen. Other codes and network errors go to showMsg.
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

public class PhoneUpdateBaActivity extends AjBaseActivity {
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
        return R.layout.layout_updateba;
    }

    @Override
    protected void initEventAndData() {

        // Hides the base activity's top bar in favour of this layout's mCTopBar.
        mTopBar.setVisibility(View.GONE);

        mCTopBar.setTitle("升级BA")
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

                    // et_pwd2 holds the six-character shop code
                    String shopNo = et_pwd2.getText().toString();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", QDApplication.qdToken);

                        // Exactly 6 characters are required: "12345" or "1234567" only shows the
                        // toast, while any 6 characters, digits or not, are sent.
                        if (!TextUtils.isEmpty(shopNo) && shopNo.length() == 6) {
                            params.put("shop_no", shopNo);
                            // QDApplication.login must be set; if it is null this line throws
                            // before showProgress, so the catch prints the error and no request or
                            // spinner starts.
                            params.put("cookie_token", QDApplication.login.getCookie_token());


                            showProgress();
                            OkHttpUtils.post()
                                    .url(UrlConstants.basj)
                                    .params(params)
                                    .build()
                                    .execute(new BaseCallback<BaseResponse>() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            LogUtils.e(e.getMessage());
                                            hideProgress();
                                            // A failed request both logs the error and shows its
                                            // message to the user.
                                            showMsg(e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(BaseResponse response, int id) {
                                            LogUtils.e("pyq" + response.getReturnMsg() + response.getData());
                                            hideProgress();
                                            if (response.getReturnCode() == 10000) {
                                                // User data is refreshed with the same cookie token
                                                // that authorised the upgrade, before the screen
                                                // closes.
                                                getUserMessage(QDApplication.login.getCookie_token());
                                                // The shop-code field is made non-focusable and
                                                // non-clickable before finishActivity closes the
                                                // screen.
                                                et_pwd2.setFocusable(false);
                                                et_pwd2.setClickable(false);
                                                finishActivity();
                                            } else {
                                                showMsg(response.getReturnMsg());
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.showShort("请输入六位邀请码");
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
