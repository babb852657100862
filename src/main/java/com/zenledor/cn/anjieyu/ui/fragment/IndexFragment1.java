/*
 * Hosts the app's home page in a JS-bridge WebView and acts as the native side of that page. The
 * page sends JSON messages that name a method, and the default bridge handler turns them into
 * native actions: bottom-menu visibility, tab switches, screen launches, QR scanning, WeChat pay,
 * WeChat share and image upload. Results go back by running a script that calls the JavaScript
 * function name the page supplied, with a Gson-encoded bean as one single-quoted string argument.
 * Image upload runs camera or gallery pick, then Luban compression, then a multipart POST, then
 * the page callback, and h5ImageReturnBean is shared across those steps. initEventAndData must set
 * mUrl through handleUrl before initWebView, which uses it for cookies and the first load.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.bean.WeiXin;
import com.zenledor.cn.anjieyu.event.EventContants;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UploadImageResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.AdressManagerActivity;
import com.zenledor.cn.anjieyu.ui.DingDanActivity;
import com.zenledor.cn.anjieyu.ui.MainActivity;
import com.zenledor.cn.anjieyu.ui.PersonCenterActivity;
import com.zenledor.cn.anjieyu.ui.QrCodeActivity;
import com.zenledor.cn.anjieyu.ui.WxLoginActivity;
import com.zenledor.cn.anjieyu.ui.bean.H5ImageReturnBean;
import com.zenledor.cn.anjieyu.ui.bean.H5Jsonbean;
import com.zenledor.cn.anjieyu.util.MatisseGlideEngine;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.itsnows.upgrade.UpgradeUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.base.BaseFragment;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yedona.takephoto.callback.BaseCallBack;
import com.yedona.takephoto.utils.YUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class IndexFragment1 extends BaseFragment {


    @BindView(R.id.webView)
    BridgeWebView mWebView;
    @BindView(R.id.top_bar)
    QMUITopBar mcTopBar;
    @BindView(R.id.reload_wv)
    Button reload_wv;
    @BindView(R.id.err_rl)
    RelativeLayout err_rl;
    /**
     * When true, handleUrl URL-decodes the address as UTF-8 before storing it; this private flag
     * is only ever assigned false in this class.
     */
    private boolean mNeedDecodeUrl = false;
    /**
     * Address loaded first, also used as the cookie URL for every synCookies call in initWebView.
     */
    private String mUrl;
    private PromptDialog promptDialog;
    /**
     * Page-side JavaScript function names taken from bridge messages. Each is saved when its
     * action starts and read when the result comes back, so a newer request of the same kind
     * replaces the older callback name.
     */
    String returnMethod, payReturnMethod, uploadReturnMethod;
    /**
     * Order id from the latest wxPay message, echoed to the page as result_json when the pay event
     * reports success; starts empty.
     */
    private String order_id = "";


    protected boolean needDispatchSafeAreaInset() {
        return false;
    }


    /**
     * Camera result handler passed to YUtils.startForTakePhoto. A taken photo is wrapped in a
     * one-element list and goes through the same compress-then-upload path as a gallery pick;
     * failures are ignored, so the page gets no callback.
     */
    private BaseCallBack callBack = new BaseCallBack() {
        @Override
        public void onSuccess(String imgPath) {
            List<String> lists = new ArrayList<>();
            lists.add(imgPath);
            compress(lists);
        }

        @Override
        public void onZoomPhotoSuccess(String imagePath, String zoomedPath) {
            super.onZoomPhotoSuccess(imagePath, zoomedPath);
        }

        @Override
        public void onFailure(int code) {

        }


    };


    /**
     * Posts one image as multipart field img with token and cookie_token as form params, then
     * fills the pending h5ImageReturnBean with the returned image URL and calls the page's upload
     * callback. A missing file only shows a toast.
     */
    public void uploadImage(String imagePath) {
        final File file = new File(imagePath);
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        } else {

            Map<String, String> params = new HashMap<>();
            params.put("token", QDApplication.qdToken);
            // Without a login, cookie_token is a pair of double-quote characters rather than an
            // empty string, matching the cookie written in initWebView.
            params.put("cookie_token", QDApplication.login != null ? QDApplication.login.getCookie_token() : "\"\"");

            // The progress shown here is hidden in both onError and onResponse.
            showProgress();
            OkHttpUtils.post().headers(QDApplication.headers).addFile("img", file.getName(), file).url(UrlConstants.upload_image).params(params).build().execute(new BaseCallback<BaseResponse<UploadImageResponse>>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideProgress();

                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    LogUtils.e("pyqprogress" + progress);

                }

                @Override
                public void onResponse(BaseResponse<UploadImageResponse> response, int id) {
                    hideProgress();
                    // Only return code 10000 counts as success; any other code shows the server
                    // message and the page is not called back.
                    if (response.getReturnCode() == 10000) {
                        if (response.getData() != null) {
                            LogUtils.e("pyq" + response.getData().getImg_url());

                            UploadImageResponse uploadImageResponse = response.getData();
                            //图片上传完成后调用其回调方法
                            if (h5ImageReturnBean != null) {

                                // If no upload_img message has created the bean, the URL is only
                                // logged and nothing is sent to the page.
                                h5ImageReturnBean.setImg_url(uploadImageResponse.getImg_url());
                                // The JSON sits inside single quotes, so the page function
                                // receives it as one string argument, e.g. fn('{...}').
                                runPageScript(uploadReturnMethod + "('" + new Gson().toJson(h5ImageReturnBean) + "')");
                            }

                        }
                    } else {
                        ToastUtils.showShort(response.getReturnMsg());
                    }
                }
            });
        }
    }

    /**
     * 获得图片缓存的位置
     */
    private String getImagesPath() {
        // Yields null when storage is not mounted or the folder cannot be made; compress hands
        // that value to Luban unchanged.
        return createPathIfNotExist("/" + SD_APP_DIR_NAME + "/" + PHOTO_DIR_NAME);
    }

    /**
     * Joined as /anjieyuDir/photo under the external storage root to hold compressed images.
     */
    public static final String SD_APP_DIR_NAME = "anjieyuDir";
    public static final String PHOTO_DIR_NAME = "photo";
    /**
     * Request code for QrCodeActivity, whose result extras carry result_type and result_string.
     */
    private static final int REQUEST_CODE = 1235;
    /**
     * Request code for the Matisse picker, handled in onActivityResult.
     */
    public static final int RESULT_PHOTO_SELECT = 101;

    /**
     * Appends pathName to the external storage root and creates any missing folders. It returns
     * null after logging when storage is not mounted or mkdirs fails, and an existing folder is
     * returned as is.
     */
    private String createPathIfNotExist(String pathName) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + pathName;
            System.out.println("dbDir->" + path);
            File file = new File(path);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    LogUtils.e("path", "文件夹创建失败");
                    return null;
                }
            }
        } else {
            LogUtils.e("path", "SD卡不存在");
            return null;
        }
        return path;
    }

    /*调用鲁班压缩图片，可以传递多个图片*/
    private void compress(List<String> lists) {
        String _Path = getImagesPath();
        System.out.println("_Path->" + _Path);
        // Each compressed file is passed to onSuccess, which uploads it, so every image in the
        // list leads to its own upload.
        Luban.with(mContext)
                .load(lists)                                   // 传人要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(_Path)                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false leaves empty paths and GIFs uncompressed, compared
                        // case-insensitively; e.g. photo.GIF is passed on as is.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })                                   //  设置当前压缩图片不压缩的条件
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // A compression error only prints the stack trace, so the page never hears
                        // back for that image.
                        uploadImage(file.getAbsolutePath());
                        System.out.println("压缩后图片大小->" + file.length() / 1024 + "k");
                        System.out.println("getAbsolutePath->" + file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }).launch();
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_main3;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is what lets receiveEvent get the pay result event.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        if (event.getCode() == EventContants.weixin) {
            WeiXin weiXin = (WeiXin) event.getData();
            if (weiXin.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                //支付完返回支付成功
                H5Jsonbean json = new H5Jsonbean();
                json.mobile_type = "android";
                json.result_json = order_id;
                //支付结果返回
                runPageScript(payReturnMethod + "('" + new Gson().toJson(json) + "')");

                LogUtils.e("pyqhandleMessage支付成功");
            }

        }
    }

    @Override
    protected void lazyLoadShow() {
    }

    @Override
    protected void initEventAndData() {
        mcTopBar.setTitle("首页").setTextColor(Color.parseColor("#333333"));
        showProgress();
        reload_wv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadError = false;
                mWebView.reload();

            }
        });
        // Must run before initWebView, which reads mUrl for the cookies and the initial load.
        handleUrl("https://app.mall.example/emall/index_app.php?from=app");
        initWebView();
    }

    /**
     * Stores the URL in mUrl, decoded as UTF-8 only when mNeedDecodeUrl is set; an
     * UnsupportedEncodingException leaves the raw URL in place.
     */
    private void handleUrl(String url) {
        if (mNeedDecodeUrl) {

            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {

                /*
                 * Exception occured while decoding
                 */
            }

            mUrl = url;
        } else {
            mUrl = url;
        }
    }

    /**
     * Set by a main-frame 404 or 500, or on pre-M devices by an error-looking title, and read in
     * onPageFinished to choose between the WebView and the error layout. Only the reload button
     * resets it.
     */
    boolean loadError = false;

    // 返回给H5的图片信息
    H5ImageReturnBean h5ImageReturnBean = null;

    /**
     * Wires the bridge client, the message handler and the chrome client, enables JavaScript, and
     * writes four cookies for mUrl before loading it, so the first request already carries them.
     */
    protected void initWebView() {
        promptDialog = new PromptDialog(mActivity);

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // Only main-frame responses with 404 or 500 count; failing subresources such as
                // images do not switch to the error layout.
                if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
                    loadError = true;

                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // For a non-empty URL with no hit-test result the navigation is swallowed by
                // returning true; otherwise BridgeWebViewClient's own handling decides.
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(mWebView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Both views are null-checked in case they are no longer bound when the page
                // finishes.
                if (!loadError) {
                    if (err_rl != null) {
                        err_rl.setVisibility(View.GONE);
                    }
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (err_rl != null) {
                        err_rl.setVisibility(View.VISIBLE);
                    }
                    if (mWebView != null) {
                        mWebView.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Every bridge message without a registered handler lands here as JSON with a method field
        // and, for most methods, a param field that is itself a JSON string and is parsed a second
        // time. find, user and index switch MainActivity to tabs 2, 4 and 0.
        mWebView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // The library's default handling runs first, before the method is dispatched.
                super.handler(data, function);
                try {
                    // Empty data is ignored; a missing key or malformed JSON throws JSONException,
                    // which is only printed, so the page gets no reply.
                    if (data.length() > 0) {
                        JSONObject jsonObject = new JSONObject(data);
                        String method = jsonObject.getString("method");

                        LogUtils.e("pyqhandleMessage:" + method);
                        // Every method name is shown to the user as a message as well as logged.
                        showMsg(method);

                        if (method.equals("ctrl_menu")) {
                            //控制底部菜单
                            String menu = jsonObject.getString("param");
                            JSONObject menuObject = new JSONObject(menu);
                            // is_hidden equal to "1" hides the bottom menu; any other value shows
                            // it.
                            if (menuObject.getString("is_hidden").equals("1")) {
                                ((MainActivity) getActivity()).show(false);
                            } else {
                                ((MainActivity) getActivity()).show(true);
                            }
                        } else if (method.equals("kefu_app") || method.equals("kefu")) {
                            //打开客服
                            String param = jsonObject.getString("param");
                            JSONObject paramJson = new JSONObject(param);
                            String url = paramJson.getString("url");
                            // Only URLs starting with http open the customer service chat; others
                            // are dropped without a message.
                            if (url != null && url.startsWith("http")) {
                                ((MainActivity) mActivity).openCustomerServiceChat(UrlConstants.APPID, UrlConstants.CORPID, url);
                            }
                        } else if (method.equals("scan") || method.equals("cammer_scan")) {
                            //扫码方法
                            returnMethod = jsonObject.getString("return_function_name");

                            // The callback name is saved before the scanner starts;
                            // onActivityResult reads it under REQUEST_CODE.
                            Intent intent = new Intent(mContext, QrCodeActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else if (method.equals("appGoBack")) {
                            //返回上一页
                            if (mWebView.canGoBack()) {
                                // With no history the message does nothing.
                                mWebView.goBack();
                            }
                        } else if (method.equals("find")) {
                            ((MainActivity) mActivity).change(2);

                        } else if (method.equals("user")) {
                            ((MainActivity) mActivity).change(4);

                        } else if (method.equals("index")) {
                            ((MainActivity) mActivity).change(0);

                        } else if (method.equals("user_info")) {
                            // user_info, order_list, address_list and login each open a screen
                            // with no extras and no result expected.
                            startActivitySample(PersonCenterActivity.class);
                        } else if (method.equals("order_list")) {
                            startActivitySample(DingDanActivity.class);

                        } else if (method.equals("address_list")) {
                            startActivitySample(AdressManagerActivity.class);

                        } else if (method.equals("login")) {
                            startActivitySample(WxLoginActivity.class);

                        } else if (method.equals("shareWechat")) {
                            //分享

                            LogUtils.e("pyqsharewechat" + jsonObject.getString("param"));
                            // The sheet offers cancel, send to a friend and post to the timeline.
                            // Both share buttons read url, title, text and imageUrl from this
                            // object only when tapped, and a missing key is only printed.
                            final JSONObject paramjson = new JSONObject(jsonObject.getString("param"));
                            PromptButton cancel = new PromptButton("取消", null);
                            cancel.setTextColor(Color.parseColor("#333333"));
                            PromptButton wechat = new PromptButton("分享给好友", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {

                                        shareWeb(UrlConstants.APPID, paramjson.getString("url"),

                                                paramjson.getString("title"),
                                                paramjson.getString("text")

                                                , SendMessageToWX.Req.WXSceneSession, paramjson.getString("imageUrl")

                                        );
                                    } catch (Exception exception) {

                                        exception.printStackTrace();
                                    }
                                }
                            });
                            wechat.setTextColor(Color.parseColor("#333333"));

                            PromptButton wechatCircle = new PromptButton("分享到朋友圈", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {

                                        shareWeb(UrlConstants.APPID, paramjson.getString("url"),

                                                paramjson.getString("title"),
                                                paramjson.getString("text")
                                                , SendMessageToWX.Req.WXSceneTimeline, paramjson.getString("imageUrl")
                                        );

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            wechatCircle.setTextColor(Color.parseColor("#333333"));

                            // Shown as a bottom sheet with an empty title.
                            promptDialog.showAlertSheet("", true, cancel, wechat, wechatCircle);


                        } else if (method.equals("wxPay")) {
                            LogUtils.e("pyqhandleMessage33" + method);

                            // The callback name and order id are kept in fields because the pay
                            // result arrives later through receiveEvent, not here.
                            String param = jsonObject.getString("param");
                            JSONObject paramJson = new JSONObject(param);
                            //回调方法
                            payReturnMethod = jsonObject.getString("return_function_name");
                            order_id = paramJson.getString("order_id");
                            // Params map one to one onto PayReq fields; the page's package key
                            // becomes packageValue.
                            wxpay(UrlConstants.APPID, paramJson.getString("partnerid"), paramJson.getString("prepayid"), paramJson.getString("noncestr")
                                    , paramJson.getString("timestamp"), paramJson.getString("sign"), paramJson.getString("package"));
                        } else if (method.equals("upload_img")) {

                            String param = jsonObject.getString("param");
                            JSONObject paramJson = new JSONObject(param);

                            // A fresh bean is made per request, so the ids of any earlier pending
                            // upload are replaced.
                            h5ImageReturnBean = new H5ImageReturnBean();

                            String upload_type = paramJson.getString("upload_type");
                            String img_type_id = paramJson.getString("img_type_id");
                            String h5_obj_id = paramJson.getString("h5_obj_id");

                            h5ImageReturnBean.setImg_type_id(img_type_id);
                            h5ImageReturnBean.setH5_obj_id(h5_obj_id);
                            //1 相机拍照，其他相册选取
                            if ("1".equals(upload_type)) {
                                YUtils.startForTakePhoto(mActivity, callBack);
                            } else {
                                // The picker also offers capture, allows one image and returns
                                // under RESULT_PHOTO_SELECT.
                                SelectSystemPhoto(true, RESULT_PHOTO_SELECT, 1);
                            }

                            //图片上传完成后调用其回调方法
                            uploadReturnMethod = jsonObject.getString("return_function_name");


                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


        // JavaScript must be on for the bridge and for runPageScript callbacks.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new ExplorerWebViewChromeClient(this));

        // Each cookie is written by its own call, since setCookie takes one name=value pair at a
        // time.
        String _cookie = "cookie_source=android";
        synCookies(mUrl, _cookie);

        // The device's ANDROID_ID is sent under the cookie name cookie_imei.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);


        _cookie = "cookie_imei=" + android_id;
        synCookies(mUrl, _cookie);

        // The value reads as apk. plus the version code, e.g. apk.12 for version code 12.
        _cookie = "cookie_version=apk." + UpgradeUtil.getVersionCode(mContext);
        synCookies(mUrl, _cookie);

        // Without a login the token cookie holds a pair of double-quote characters, the same value
        // uploadImage sends.
        if (null != QDApplication.login) {
            _cookie = "cookie_token=" + QDApplication.login.getCookie_token();
        } else {
            _cookie = "cookie_token=" + "\"\"";
        }

        synCookies(mUrl, _cookie);


        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RESULT_PHOTO_SELECT && data != null) {
            // Only the first selected path is used, matching the picker limit of one image.
            List<String> mSelected = Matisse.obtainPathResult(data);
            LogUtils.e("pyq select" + mSelected.get(0));
            List<String> lists = new ArrayList<>();
            lists.add(mSelected.get(0));
            compress(lists);

        }
        if (requestCode == 11012) {
            try {

                // Any exception here, including one from a null intent, is only printed.
                String imgurl = data.getStringExtra("imgurl");
                if (h5ImageReturnBean != null) {

                    h5ImageReturnBean.setImg_url(imgurl);
                    runPageScript(uploadReturnMethod + "('" + new Gson().toJson(h5ImageReturnBean) + "')");
                }

            } catch (Exception exception) {

                exception.printStackTrace();
            }


        }

        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Only result_type 1 is treated as a scan; an empty result string shows an error
            // message instead of calling the page.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                LogUtils.e("pyqresult：" + result);

                if (!TextUtils.isEmpty(result)) {
                    //扫码返回
                    H5Jsonbean json = new H5Jsonbean();
                    json.mobile_type = "android";
                    json.result_json = result;

                    runPageScript(returnMethod + "('" + new Gson().toJson(json) + "')");
                } else {
                    showMsg("扫码错误");
                }

            }
        }


        // super runs last so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ends the loading indicator, syncs the bottom menu with the page title and, before Android M,
     * detects error pages from the title.
     */
    public class ExplorerWebViewChromeClient extends WebChromeClient {

        private IndexFragment1 mFragment;

        public ExplorerWebViewChromeClient(IndexFragment1 fragment) {

            mFragment = fragment;

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);

            // Progress at or above 100 ends the indicator started in initEventAndData.
            if (newProgress >= 100) {
                hideProgress();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.e("----------------title:" + title);

            if (getActivity() != null) {
                // A title containing an asterisk hides the bottom menu and any other title shows
                // it; e.g. "Cart*" hides it.
                if (title.contains("*")) {
                    ((MainActivity) getActivity()).show(false);
                } else {
                    ((MainActivity) getActivity()).show(true);
                }
            }
            // onReceivedHttpError is only delivered from Android M on, so older devices guess
            // error pages from title text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {

                    loadError = true;

                }
            }


        }


        /**
         * The custom view is dismissed at once, so fullscreen requests such as video stay inline.
         */
        public void onShowCustomView(View view, CustomViewCallback callback) {
            callback.onCustomViewHidden();
        }

        public void onHideCustomView() {
        }
    }

    /**
     * From KitKat the script runs through evaluateJavascript with no result callback. Older
     * versions load it as a javascript: URL, escaping % as %25 so URL decoding does not turn
     * sequences like %20 inside the JSON into other characters.
     */
    private void runPageScript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
        }
    }

    /**
     * Sets one name=value cookie for url and flushes it. CookieSyncManager.createInstance comes
     * first because getInstance requires a prior createInstance.
     */
    public void synCookies(String url, String cookie) {
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);//指定要修改的cookies
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 调用系统相机照片
     */
    public void SelectSystemPhoto(boolean isCamera, int requestCode, int maxSelectable) {

        // Opens the Matisse image picker for requestCode. Captured photos are stored publicly
        // through the app's FileProvider authority, and any exception shows a hint to grant camera
        // and album permissions.
        try {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(false)
                    .capture(isCamera)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.zenledor.cn.anjieyu.fileprovider"))
                    .maxSelectable(maxSelectable)
                    .originalEnable(false)

                    .imageEngine(new MatisseGlideEngine())

                    .forResult(requestCode);

        } catch (Exception exception) {
            exception.printStackTrace();
            showMsg("请到设置打开相机和相册权限");
        }


    }

    /**
     * 微信支付
     */
    public void wxpay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign, String packagevalue) {
        // Builds a PayReq from the page's params and hands it to WeChat, returning early with a
        // message if WeChat is not installed. The outcome arrives later through the event bus in
        // receiveEvent, not from sendReq.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appid);
        if (!msgApi.isWXAppInstalled()) {
            showMsg("您还没有安装微信");
            return;
        }
        PayReq payReq = new PayReq();
        payReq.appId = appid;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepayid;
        payReq.packageValue = packagevalue;
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.sign = sign;
        msgApi.sendReq(payReq);

        LogUtils.e("pyqplay");

    }


    // 分享网页到微信
    public void shareWeb(String appid, String url, String title, String description, int shareType, String imgurl) {
        // Shares a web page card to the scene given by shareType. With an imageUrl the request is
        // sent only after Glide loads the image or fails; without one it is sent at once with no
        // thumbnail.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appid);
        if (!msgApi.isWXAppInstalled()) {
            showMsg("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msgs = new WXMediaMessage(webpage);
        msgs.title = title;
        msgs.description = description;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();

        // A fixed label is used as the transaction value for every share.
        req.transaction = "webpage";
        req.scene = shareType;

        if (imgurl != null && imgurl.length() > 0) {
            try {

                Glide.with(this).asBitmap().load(imgurl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        LogUtils.e("pyq11111111111111122");

                        // Scaled to 120 wide by 150 high regardless of the source aspect ratio.
                        Bitmap mThumb = Bitmap.createScaledBitmap(bitmap, 120, 150, true);

                        msgs.setThumbImage(mThumb);

                        req.message = msgs;
                        msgApi.sendReq(req);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed image load still sends the share, just without a thumbnail.
                        req.message = msgs;
                        msgApi.sendReq(req);
                    }
                });
            } catch (Exception exception) {

                // If starting the Glide load throws, the share goes out without a thumbnail.
                msgs.setThumbImage(null);

                req.message = msgs;
                msgApi.sendReq(req);
            }
        } else {
            msgs.setThumbImage(null);

            req.message = msgs;
            msgApi.sendReq(req);
        }


    }


}
