/*
 * Runs the startup sequence. It first fetches an API token, retrying on failure. Then it shows a
 * consent dialog on first use or goes straight to the permission request. Once permissions
 * resolve, granted or not, it checks for an app upgrade and loads user and guest data before
 * opening MainActivity. Results are shared through static fields on QDApplication (login, qdToken,
 * skipUrl, notLoginResponse, userMessage), and every later request sends qdToken, so the token
 * request has to finish first. The canSkip flag decides whether a call to goMain may navigate,
 * which lets an open upgrade dialog hold back the jump to MainActivity.
 */
package com.zenledor.cn.anjieyu.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.LoginResponse;
import com.zenledor.cn.anjieyu.net.NotLoginResponse;
import com.zenledor.cn.anjieyu.net.TokenResponse;
import com.zenledor.cn.anjieyu.net.UpdateSoftResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.net.UserMessageResponse;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.itsnows.upgrade.UpgradeUtil;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.sdwfqin.quicklib.base.BaseActivity;
import com.sdwfqin.quicklib.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SplashActivity extends AjBaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }


    /**
     * goMain navigates only while this is true. It is cleared on the first navigation and when an
     * upgrade dialog opens, and the dialog's dismiss listener sets it back.
     */
    boolean canSkip=true;

    @Override
    protected void initEventAndData() {
        // The splash screen hides the top bar inherited from the base activity.
        mTopBar.setVisibility(View.GONE);
        SpUtils.getInstance().getString("token", null);
        String cookie_token = SpUtils.getInstance().getString("cookie_token", null);
        if(cookie_token!=null){
            // Rebuilds a login object holding only the saved cookie token, so getLoginMessage can
            // later ask for the user's details with it.
            QDApplication.login=new LoginResponse();
            QDApplication.login.setCookie_token(cookie_token);
        }


        getAtoken();
    }

String skipUrl="http://app.shop.example/emall/cart.php";
    /**
     * Counts failed token requests for the retry limit in onError.
     */
    int tokenTries;
    /**
     * 获取token
     */
    public void getAtoken() {

        OkHttpUtils.post().url(UrlConstants.GETTOKEN)
                .addParams("appid", UrlConstants.sAPPID)
                .addParams("secret", UrlConstants.ssecret)
                .build()
                .execute(new BaseCallback<BaseResponse<TokenResponse>>() {

                    @Override
                    public void onError(Call call, Exception e, final int id) {
                        // tried again 3 s later, 3 times in all; then the splash closes with the error
                        if (++tokenTries < 3) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getAtoken();
                                }
                            }, 3000);
                        } else {
                            showMsg(e.getMessage());
                            finishActivity();
                        }

                    }

                    @Override
                    public void onResponse(BaseResponse<TokenResponse> response, int id) {
                        LogUtils.e("pyqtoken" + response.getReturnMsg());

                        // 10000 is treated as success; any other code shows the server message and
                        // closes the splash.
                        if (response.getReturnCode() == 10000) {

                            if (response.getData() != null) {
                                SpUtils.getInstance().putString("token",
                                        response.getData().getToken());
                                // The token goes both to preferences and to the static field that
                                // every later request reads.
                                QDApplication.qdToken = response.getData().getToken();

                                // skipMain returns after starting the dialog or the permission
                                // request, so the shop URL below is still stored in the same
                                // callback.
                                skipMain();
                                if(response.getData().getIs_show_menu_shop().equals("1")){
                                    QDApplication.skipUrl=response.getData().getMenu_shop_url();
                                }
                            }

                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                            finishActivity();
                        }

                    }


                });
    }


    /**
     * The storage, camera and location permissions are requested together and handled in a single
     * callback.
     */
    private void getPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // Both outcomes run the same steps, so refusing permissions does not stop startup.
        // getLoginMessage is wrapped so an exception there is printed instead of escaping the
        // callback.
        initCheckPermissions(permissions, true, false, new BaseActivity.OnPermissionCallback() {
            @Override
            public void onSuccess() {
                getupgradesoft();

           try{
               getLoginMessage();
           }catch (Exception e){
               e.printStackTrace();
           }

            }

            @Override
            public void onError() {
                getupgradesoft();
                try{
                    getLoginMessage();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    public void skipMain() {
        String isfirstUse = SpUtils.getInstance().getString("isfirstUse", null);
      // Any stored value other than "false" counts as first use, including a missing key. A fresh
      // install reads null and sees the consent dialog, while a later launch reads "false" and
      // goes straight to permissions.
      if(!"false".equals(isfirstUse)){
          showPop();
      }else {
          getPermissions();
      }



    }


    public void showPop(){
        View view = View.inflate(SplashActivity.this, R.layout.dialog_first_pop, null);
       QMUISpanTouchFixTextView  tv_content=view.findViewById(R.id.touch_fix_tv);
        tv_content.setMovementMethodDefault();
        // generateSp turns each 《服务协议》 and 《隐私政策》 in this text into a tappable link. The earlier
        // “服务协议” and “隐私政策” in curly quotes do not match and stay plain text.
        SpannableString ss=generateSp(tv_content,"请您务必审慎阅读、充分理解“服务协议”和“隐私政策”，本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照本隐私权政策的规定使用和披露您的个人信息。但本应用将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。您可阅读《服务协议》和《隐私政策》了解详细信息，您在同意本应用服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于本应用服务使用协议不可分割的一部分。");
        tv_content.setText(ss);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();

       Button btn_exit=view.findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Refusing the terms ends the whole process rather than just this activity.
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        });
        Button  btn_go =  view.findViewById(R.id.btn_go);


        // The transparent window background lets the dialog layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Persisting "false" makes skipMain skip this dialog on later launches.
                SpUtils.getInstance().putString("isfirstUse","false");
               getPermissions();


            }
        });

        // Outside touches cannot dismiss the dialog, so the user has to choose one of the two
        // buttons. Any exception from show is printed rather than stopping startup.
        try{
            dialog.setCanceledOnTouchOutside(false);

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Searches msg for every occurrence of each title and attaches a clickable span that opens the
     * matching article page in FindHdActivity.
     */
    private SpannableString generateSp(TextView  tv_content, String msg) {
        SpannableString sp = new SpannableString(msg);
        int start = 0;
        while (true) {
            int firstH = msg.indexOf("《服务协议》", start);
            if (firstH > -1) {
                // Each title is 6 characters long including the brackets. A match at index 200
                // marks the range [200, 206), and the next search starts at 206 so the loop moves
                // past it and ends when indexOf returns -1.
                start = firstH + 6;
                sp.setSpan(new QMUITouchableSpan(tv_content, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color, R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {

                        Intent intent = new Intent(mContext,FindHdActivity.class);
                        intent.putExtra("url","http://app.shop.example/emall/article.php?id=1&act=detail&from=1");
                        intent.putExtra("title","《服务协议》");
                        startActivity(intent);

                    }
                }, firstH, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }

        // Runs the same scan for the privacy title with its own index. Both titles are 6
        // characters, so the same offset applies.
        int secondStart = 0;
        while (true) {
            int subH = msg.indexOf("《隐私政策》", secondStart);
            if (subH > -1) {
                secondStart = subH + 6;
                sp.setSpan(new QMUITouchableSpan(tv_content, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color, R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {

                        Intent intent = new Intent(mContext,FindHdActivity.class);
                        intent.putExtra("url", "http://app.shop.example/emall/article.php?id=2&act=detail&from=1");
                        intent.putExtra("title","《隐私政策》");
                        startActivity(intent);

                    }
                }, subH, secondStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        return sp;
    }

    /**
     * Fetches guest-mode data and then navigates either way. Network errors, success and a
     * non-success code (after a toast) all end in goMain, which makes this call the one that
     * normally leaves the splash.
     */
    public void getUserNologin(){
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("act", "nologin");
        showProgress();
        OkHttpUtils
                .post()
                .headers(QDApplication.headers)
                .url(UrlConstants.nologin)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<NotLoginResponse>>() {


                    @Override
                    public void onError(Call call, Exception e, final int id) {
                       goMain();

                    }

                    @Override
                    public void onResponse(BaseResponse<NotLoginResponse> response, int id) {
                      LogUtils.e("pyq"+response.getReturnMsg()+response.getReturnCode()+(response.getData()!=null));
                        if (response.getReturnCode() == 10000) {

                            if (response.getData() != null) {
                                QDApplication.notLoginResponse=response.getData();
                                LogUtils.e("pyqupdate"+(QDApplication.notLoginResponse!=null));
                            }

                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                        goMain();

                    }


                });

    }

    /**
     * If an upgrade dialog has cleared canSkip, this does nothing. Otherwise it clears the flag
     * first, so repeated calls start MainActivity only once.
     */
    public void goMain() {

        if(canSkip){
            canSkip=false;
          startActivitySample(MainActivity.class);
            finish();
        }

    }

    /**
     * User info is requested only when a cookie token was restored at startup. Both requests are
     * asynchronous and neither waits for the other, so user info may arrive after MainActivity has
     * already started.
     */
    public void getLoginMessage() {
        if (QDApplication.login != null) {
            getUserMessage2(QDApplication.login.getCookie_token());
        }
        getUserNologin();

    }

    /**
     * 获取用户信息
     */
    public void getUserMessage2(String cookie_token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token", cookie_token);
        OkHttpUtils
                .post()
                .headers(QDApplication.headers)
                .url(UrlConstants.GETUSERINFO)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<UserMessageResponse>>() {


                    @Override
                    public void onError(Call call, Exception e, final int id) {
                        // Failures are only logged. Navigation does not depend on this request.
                        if (e.getMessage() != null)
                       LogUtils.e("pyq"+e.getMessage());

                    }

                    @Override
                    public void onResponse(BaseResponse<UserMessageResponse> response, int id) {
                        LogUtils.e("pyq"+response.getReturnMsg());

                        if (response.getReturnCode() == 10000) {
                            if(response.getData()!=null){
                                QDApplication.userMessage = response.getData();
                            }

                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }


                    }


                });


    }

    /**
     * Asks the server for the latest version. A newer version code opens the upgrade dialog, and a
     * network error calls getLoginMessage again in addition to the call the permission callback
     * already made.
     */
    public void getupgradesoft(){
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);

        OkHttpUtils
                .post()
                .url("https://app.shop.example/api/updatesoft.php")
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<UpdateSoftResponse>>() {



                    @Override
                    public void onError(Call call, Exception e, final int id) {
                        getLoginMessage();
                    }

                    @Override
                    public void onResponse(BaseResponse<UpdateSoftResponse> response, int id) {
                        LogUtils.e("pyqupdate" +response.getReturnCode()+response.getReturnMsg()+response.getData());

                        if (response.getReturnCode() == 10000) {

                            final UpdateSoftResponse data = response.getData();
                            if (data != null) {
                                LogUtils.e("pyqupdate" +data.getApkurl()+ data.getVersioncode()+"   "+UpgradeUtil.getVersionCode(mContext));
                            }
                            // Compares the server's version code with the installed one. For
                            // example, server "12" against installed 11 opens the dialog, while
                            // "11" against 11 does not.
                            if (data != null && Integer.parseInt(data.getVersioncode()) > UpgradeUtil.getVersionCode(mContext)) {
                              // Clearing canSkip stops the guest-data callback from opening
                              // MainActivity while the upgrade dialog is on screen.
                              canSkip=false;
                                showUpgradeDialog2(data);
                            }

                        } else {
                            // A non-success code only shows a message. Navigation is still left to
                            // the guest-data request.
                            showMsg(response.getReturnMsg());

                        }

                    }
                });
    }




/**
 * 版本更新
 */
public void showUpgradeDialog2(final UpdateSoftResponse info) {
    //弹窗

    View view = View.inflate(SplashActivity.this, R.layout.dialog_custom, null);
    // Builds the upgrade dialog. The skip button's label encodes the mode: "跳过" means continue to
    // MainActivity, "退出" means close the splash.
    final TextView tv_custom_msg = view.findViewById(R.id.tv_dialog_custom_message);
    final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
    final Button   btnskip= view.findViewById(R.id.btn_dialog_skip);
    btnskip.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // canSkip is still false at this point because it was cleared when the dialog opened.
            // The dismiss listener below is what resets it before calling goMain.
            if(btnskip.getText().toString().equals("跳过")){
                goMain();
            }else {
                finishActivity();
            }

        }
    });

    // Runs on any dismissal, whether by button, back key or outside touch. It restores canSkip and
    // then goes on or closes according to the button label, so a forced upgrade cannot be bypassed
    // by dismissing the dialog.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            canSkip=true;
            if(btnskip.getText().toString().equals("跳过")){
                goMain();
            }else {
                finishActivity();
            }
        }
    });
    final Button btn_custom_upgrade = view.findViewById(R.id.btn_dialog_custom_upgrade);

    // Level "1" is the forced mode: outside touches cannot dismiss the dialog and the skip button
    // becomes exit. Any other level allows outside dismissal and skipping.
    if (info.getApk_upate_level().equals("1")) {
        dialog.setCanceledOnTouchOutside(false);
        btnskip.setText("退出");
    } else {
        dialog.setCanceledOnTouchOutside(true);
        btnskip.setText("跳过");
    }

    // Same transparent-window setup as the consent dialog, so the custom layout is drawn without
    // the default frame.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    //设置显示内容
    tv_custom_msg.setText(info.getMsg());
    //升级
    btn_custom_upgrade.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Upgrading does not dismiss the dialog, so it stays on screen and the navigation in
            // the dismiss listener does not run from this click.
            update(info);
        }
    });

    // The isShowing check avoids calling show twice, and any exception from show is printed
    // instead of thrown.
    try {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

}

}
