/*
 * Drives the phone registration screen. initEventAndData wires three click handlers plus a back
 * button. Each handler reads the form fields, validates them locally and posts a form request
 * through OkHttpUtils with the shared QDApplication.qdToken. The code button requests an SMS code
 * and starts a countdown on itself. The invite control looks up the inviter's name into yqr_name.
 * The register button checks agreement, phone, code and both passwords in a fixed order before
 * posting. Each request calls showProgress before sending and hideProgress in both callback paths;
 * only returnCode 10000 takes the success branch, and other codes show the server's returnMsg as a
 * toast.
 */
package com.zenledor.cn.anjieyu.ui;

import android.graphics.Color;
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
import com.zenledor.cn.anjieyu.net.RegisterResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.net.YqmResponse;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.view.MyCountDown;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PhoneRegistActivity extends AjBaseActivity {
    @BindView(R.id.btn_regiest)
    Button btn_regiest;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.iv_show_num)
    Button iv_show_num;
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.et_psw1)
    EditText et_psw1;
    @BindView(R.id.et_psw2)
    EditText et_psw2;
    @BindView(R.id.et_yqm)
    EditText et_yqm;
    @BindView(R.id.check_read)
    CheckBox check_read;
    @BindView(R.id.check_read_doc)
    TextView check_read_doc;

    /**
     * Clicking this image sends the invite lookup; yqr_name below receives the inviter's real name
     * on success.
     */
    @BindView(R.id.clean_yqm)
    ImageView clean_yqm;
    @BindView(R.id.yqr_name)
    TextView yqr_name;

    @Override
    protected int getLayout() {
        // This layout must contain every id bound above, since the binding uses
        // findRequiredViewAsType for each one.
        return R.layout.layout_regiest;
    }

    @Override
    protected void initEventAndData() {
        // Hides the base activity's mTopBar so only this layout's own mCTopBar acts as the title
        // bar.
        mTopBar.setVisibility(View.GONE);

        mCTopBar.setTitle("账号注册")
                .setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition is called right after finish so the exit uses the
                // slide-out-right animation instead of the default one.
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        iv_show_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    String mobile = et_mobile.getText().toString();
                    Map<String, String> params = new HashMap<>();
                    // token is always put; mobile_phone is only added once the number passes the
                    // length check.
                    params.put("token", QDApplication.qdToken);

                    // Only emptiness and length are checked, so any 11-character text passes:
                    // "13800000000" is sent, while the 10-character "1380000000" only shows the
                    // toast.
                    if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                        params.put("mobile_phone", mobile);

                        // hideProgress is called in both onError and onResponse, so the indicator
                        // clears whether the request fails or returns.
                        showProgress();
                        OkHttpUtils.post()
                                .url(UrlConstants.YZM)
                                .params(params)
                                .build()
                                .execute(new BaseCallback<BaseResponse>() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtils.e(e.getMessage());
                                        hideProgress();
                                    }

                                    @Override
                                    public void onResponse(BaseResponse response, int id) {
                                        hideProgress();
                                        // On success a new MyCountDown is built on the same button
                                        // with 60000, 1000 and two drawables and started; any
                                        // other code leaves the button untouched and toasts the
                                        // server message.
                                        if (response.getReturnCode() == 10000) {
                                            MyCountDown myCountDown = new MyCountDown(iv_show_num, 60000, 1000, R.drawable.yzm_e, R.drawable.yanzhengma);
                                            myCountDown.start();
                                        } else {
                                            ToastUtils.showShort(response.getReturnMsg());
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showShort("请正确输入11位手机号");
                    }
                } catch (Exception e) {
                    // Exceptions while reading fields or building the request are only printed;
                    // the user sees no message.
                    e.printStackTrace();
                }
            }
        });


        // Looks up the inviter's name for the entered invitation code
        clean_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    String yqmCode = et_yqm.getText().toString();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", QDApplication.qdToken);

                    // Only emptiness is checked here, so any non-empty text is sent as yqm; an
                    // empty field shows the six-digit prompt without a request.
                    if (!TextUtils.isEmpty(yqmCode)) {
                        params.put("yqm", yqmCode);

                        showProgress();
                        OkHttpUtils.post()
                                .url(UrlConstants.find_yqm_user)
                                .params(params)
                                .build()
                                .execute(new BaseCallback<BaseResponse<YqmResponse>>() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtils.e(e.getMessage());
                                        hideProgress();
                                    }

                                    @Override
                                    public void onResponse(BaseResponse<YqmResponse> response, int id) {
                                        hideProgress();
                                        // A success code with null data leaves yqr_name unchanged
                                        // and shows no toast.
                                        if (response.getReturnCode() == 10000) {
                                            if (response.getData() != null) {
                                                YqmResponse yqmResponse = response.getData();
                                                yqr_name.setText(yqmResponse.getRealname());
                                            }
                                        } else {
                                            ToastUtils.showShort(response.getReturnMsg());
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showShort("请输入6位数字邀请码");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        btn_regiest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = et_mobile.getText().toString();
                String num = et_num.getText().toString();
                String psw1 = et_psw1.getText().toString();
                String psw2 = et_psw2.getText().toString();
                String yqm = et_yqm.getText().toString();

                LogUtils.e("pyq", mobile + "  " + num + "  " + yqm);

                // Checks run in this order and stop at the first failure with its own toast:
                // agreement box, 11-character phone, non-empty SMS code, each password at least 8
                // characters, then equality. For example, an unchecked box shows the agreement
                // message even if every field is empty.
                if (check_read.isChecked()) {
                    if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                        if (!TextUtils.isEmpty(num)) {
                            // Only a minimum length of 8 is enforced for each password; no upper
                            // limit or character check is made here.
                            if (!TextUtils.isEmpty(psw1) && psw1.length() >= 8) {
                                if (!TextUtils.isEmpty(psw2) && psw2.length() >= 8) {
                                    if (psw1.equals(psw2)) {
                                        try {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("mobile_phone", mobile);
                                            params.put("password", psw1);
                                            params.put("repassword", psw2);
                                            params.put("phone_yzm", num);
                                            // is_areen is fixed to "1" because this point is
                                            // reached only with check_read checked.
                                            params.put("is_areen", "1");
                                            params.put("token", QDApplication.qdToken);
                                            // The invite code is optional: an empty field omits
                                            // the yqm key rather than sending an empty value.
                                            if (!TextUtils.isEmpty(yqm)) {
                                                params.put("yqm", yqm);
                                            }

                                            showProgress();
                                            OkHttpUtils.post()
                                                    .url(UrlConstants.REGISTER)
                                                    .params(params)
                                                    .build()
                                                    .execute(new BaseCallback<BaseResponse<RegisterResponse>>() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            LogUtils.e(e.getMessage());
                                                            hideProgress();
                                                        }

                                                        @Override
                                                        public void onResponse(BaseResponse response, int id) {
                                                            hideProgress();
                                                            // Success needs both returnCode 10000 and non-null
                                                            // data, then opens WxLoginActivity through
                                                            // startActivitySample; 10000 with null data toasts
                                                            // returnMsg like a failure.
                                                            if (response.getReturnCode() == 10000) {
                                                                if (response.getData() != null) {
                                                                    LogUtils.e( "RegisterResponse"+response.getReturnMsg() );
                                                                    startActivitySample(WxLoginActivity.class);
                                                                } else {
                                                                    ToastUtils.showShort(response.getReturnMsg());
                                                                }
                                                            } else {
                                                                ToastUtils.showShort(response.getReturnMsg());
                                                            }
                                                        }
                                                    });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtils.showShort("密码与确认密码不一致");
                                    }
                                } else {
                                    ToastUtils.showShort("请输入8-20位数字、字母或符号");
                                }
                            } else {
                                ToastUtils.showShort("请输入8-20位数字、字母或符号");
                            }
                        } else {
                            ToastUtils.showShort("请正确输入短信验证码");
                        }
                    } else {
                        ToastUtils.showShort("请正确输入11位手机号");
                    }
                } else {
                    ToastUtils.showShort("请同意《用户服务协议》");
                }
            }
        });
    }
}
