/*
 * Receives the result Intents the WeChat SDK sends back to the app and turns them into app events
 * and a login flow. Both onCreate and onNewIntent hand the Intent to the IWXAPI, which calls
 * onResp. Share results are posted on EventBus and the screen closes. A successful auth code
 * starts a chain of requests: the code is exchanged for an access token, the token for the user's
 * profile, and the profile for the app's own login. A successful login then loads the user record
 * before MainActivity opens. The bindIntent field is filled during the profile step and is started
 * only when the login answers with code 20003.
 */
package com.zenledor.cn.anjieyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.bean.WeiXin;
import com.zenledor.cn.anjieyu.event.EventContants;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.LoginResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.net.UserMessageResponse;
import com.zenledor.cn.anjieyu.ui.MainActivity;
import com.zenledor.cn.anjieyu.ui.PhoneBindActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sdwfqin.quicklib.utils.SpUtils;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.sdwfqin.quicklib.utils.eventbus.EventBusUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Created in onCreate; onNewIntent relies on it already existing, because a reused activity
     * instance does not run onCreate again.
     */
    private IWXAPI wxAPI;

    /**
     * Filled with the WeChat profile extras in getUserInfoFromWeiXin and started from weixinlogin
     * only on return code 20003; it stays null until the profile request begins.
     */
    Intent bindIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The true argument turns on the SDK's signature check, and registerApp registers the
        // APPID with WeChat before the Intent is handled.
        wxAPI = WXAPIFactory.createWXAPI(this, UrlConstants.APPID, true);
        wxAPI.registerApp(UrlConstants.APPID);

        // handleIntent parses the launching Intent and dispatches to onReq or onResp on this
        // handler.
        wxAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A result sent to an instance that is already running arrives here instead of onCreate,
        // so it has to be dispatched the same way.
        wxAPI.handleIntent(intent, this);

        Log.i("wxlog", "WXEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("wxlog", "WXEntryActivity onReq:"+baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Dispatch is by command type; any other type falls through with no action, and the
        // mini-program branch neither posts an event nor finishes the screen.
        if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){//微信分享
            Log.i("wxlog","微信分享操作.....");

            // Share results carry no auth code, so the third field is empty, and listeners read
            // errCode to tell success from cancel or failure.
            WeiXin weiXin = new WeiXin(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX,baseResp.errCode,"");
            EventBus.getDefault().post(weiXin);

            finish();
        }else if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){//微信登录操作
            LogUtils.e("pyqwxlog","微信登录操作.....");
            // The cast holds because getType reported COMMAND_SENDAUTH, which the SDK delivers as
            // a SendAuth.Resp.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            WeiXin weiXin = new WeiXin(ConstantsAPI.COMMAND_SENDAUTH,baseResp.errCode,resp.code);
            // The same WeiXin is published twice: a normal post for subscribers already
            // registered, and a sticky Event tagged EventContants.weixin so a screen that
            // registers later still receives it.
            EventBus.getDefault().post(weiXin);

            EventBusUtil.sendStickyEvent(new Event<>(EventContants.weixin,weiXin));


            //拿到微信返回的code，获取到accessToken，然后根据此Token获取用户信息。
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only ERR_OK carries a usable code; cancel or denial shows a toast and closes the
                // screen without any network call.
                getAccessTokenFromWeiXin(resp.code);
            } else {
                ToastUtils.showShort("授权失败");
                finish();
            }

        }else if(baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){//微信打开小程序操作
            LogUtils.e("qwxlog","微信打开小程序操作.....");
        }
    }


    /**
     * 根据code获取到accessToken
     */
    private void getAccessTokenFromWeiXin(String code) {

        // The URL is built by concatenation in the order appid, secret, code, grant_type; for a
        // code of abc it ends with &code=abc&grant_type=authorization_code.
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?"; //?appid=APPID&secret=SECRET&code=CODE

        String appId = "appid=" + UrlConstants.APPID;  //APPID
        String values = "&secret=" + UrlConstants.secret;  //SECRET
        String requestCode = "&code=" + code;  //CODE
        String grant_type = "&grant_type=authorization_code";

        String totalPath = path + appId + values + requestCode + grant_type;

        OkHttpUtils.get()
                .url(totalPath)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        try {
                            JSONObject jo = new JSONObject(response.body().string());
                            // Both fields must be present to continue; a body missing either one
                            // ends the flow with a failure toast.
                            if (jo.has("access_token") && jo.has("openid")) {
                                String accessToken = jo.getString("access_token");
                                String openId = jo.getString("openid");
                                // Chains directly into the profile request, and this screen stays
                                // open until that chain finishes.
                                getUserInfoFromWeiXin(accessToken, openId);
                            }else{
                                ToastUtils.showShort("授权失败");
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures close the screen with no message.
                        finish();
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });
    }

    /**
     * 根据accessToken和openId获取到用户信息
     */
    private void getUserInfoFromWeiXin(String accessToken, String openId) {

        // Created before the request so the profile callback can fill it; it is launched later,
        // and only from weixinlogin.
        bindIntent = new Intent(this, PhoneBindActivity.class);

        String path = "https://api.weixin.qq.com/sns/userinfo?"; //access_token=ACCESS_TOKEN&openid=OPENID

        String accessTokenValue = "access_token=" + accessToken; //ACCESS_TOKEN
        String openIdValue = "&openid=" + openId;  //OPENID

        String totalPath = path + accessTokenValue + openIdValue;

        OkHttpUtils.get()
                .url(totalPath)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        try {
                            JSONObject jo = new JSONObject(response.body().string());
                            // nickname is taken as the sign of a good profile. The other fields
                            // are then read with getString, so if any one is missing a
                            // JSONException lands in the catch and login is skipped.
                            if (jo.has("nickname")) {

                                String openid = jo.getString("openid"); //普通用户的标识，对当前开发者帐号唯一
                                String nickname = jo.getString("nickname");//普通用户昵称
                                String sex = jo.getString("sex");//普通用户性别，1为男性，2为女性
                                String headimgurl = jo.getString("headimgurl");//用户头像
                                String unionid = jo.getString("unionid");//微信用户统一标识
                                bindIntent.putExtra("wx_open_id", openid);
                                bindIntent.putExtra("wx_nickname", nickname);
                                bindIntent.putExtra("wx_sex", sex);
                                bindIntent.putExtra("wx_headimgurl", headimgurl);
                                bindIntent.putExtra("unionid", unionid);
                                // The bind extras are set before weixinlogin runs, so they are
                                // ready if the server asks for phone binding.
                                weixinlogin(openid, unionid, nickname, headimgurl);
                                ToastUtils.showShort("授权成功"+nickname);
                            }else{
                                ToastUtils.showShort("授权失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        finish();

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // Finishing here does not cancel the login request started during parsing;
                        // its callback still runs later.
                        finish();
                    }
                });

    }

    /**
     * Logs in to the app's own server with the WeChat identity, using login_type 2. Code 10000
     * stores the cookie token in SpUtils and on QDApplication.login, then loads the user record;
     * 20003 opens phone binding through bindIntent; any other code only shows the server message.
     */
    public void weixinlogin(String wx_open_id, final String unionid, String wx_nickname, String wx_headimgurl) {
        // headers refers to the shared QDApplication map, not a copy, so the registrationid put
        // here stays on it for later requests that use that map.
        Map<String, String> headers = QDApplication.headers;
        headers.put("registrationid",QDApplication.registrationID);
        PostFormBuilder params = OkHttpUtils.post()
                .url(UrlConstants.LOGIN)
                .headers(headers)
                .addParams("token", QDApplication.qdToken)
                .addParams("wx_open_id", wx_open_id)
                .addParams("union_id", unionid)
                .addParams("wx_headimg_url", wx_headimgurl)
                .addParams("wx_nickname", wx_nickname)
                .addParams("login_type", "2");

        params.build().execute(new BaseCallback<BaseResponse<LoginResponse>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                finish();
            }

            @Override
            public void onResponse(BaseResponse<LoginResponse> response, int id) {
                // A null response matches neither branch, so nothing happens and the screen stays
                // open.
                if (response != null && response.getReturnCode() == 10000) {
                    if (response.getData() != null) {
                        LoginResponse loginResponse = response.getData();
                        LogUtils.e("pyq" + loginResponse.getCookie_token());
                        SpUtils.getInstance().putString("cookie_token", loginResponse.getCookie_token());
                        QDApplication.login = loginResponse;
                        getUserMessage(QDApplication.login.getCookie_token());
                    }
                } else if (response != null) {
                    // 20003: account not yet bound to a phone number
                    if (response.getReturnCode() == 20003) {
                        startActivity(bindIntent);
                        finish();
                    }
                    // The server message is shown for every code other than 10000, including 20003
                    // after the bind screen has been started.
                    ToastUtils.showShort(response.getReturnMsg());
                }
            }


        });
    }

    /**
     * Fetches the logged-in user's record with the cookie token from the login step. On 10000 with
     * data, it stores the record on QDApplication.userMessage and opens MainActivity; otherwise it
     * shows the server message, and request failures are ignored.
     */
    public void getUserMessage(String cookie_token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token", cookie_token);
        OkHttpUtils.post().headers(QDApplication.headers).url(UrlConstants.GETUSERINFO).params(params).build().execute(new BaseCallback<BaseResponse<UserMessageResponse>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(BaseResponse<UserMessageResponse> response, int id) {
                LogUtils.e("pyq" + response.getReturnMsg());

                if (response.getReturnCode() == 10000) {
                    if (response.getData() != null) {
                        QDApplication.userMessage = response.getData();
                        startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                    }
                } else {
                    ToastUtils.showShort(response.getReturnMsg());
                }

            }
        });
    }

}
