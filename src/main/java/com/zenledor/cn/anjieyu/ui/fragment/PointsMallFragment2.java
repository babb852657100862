/*
 * Shows a shop web page in a JS-bridge WebView and carries out the native actions the page asks
 * for: scanning, image upload, payment, sharing and in-app navigation. initEventAndData resolves
 * the page address through handleUrl, then initWebView installs the clients, the bridge handler
 * and the cookies before loading it, so handleUrl must run first. Each bridge message names a
 * method, optional params and a return_function_name. That name is stored in a field, and the
 * result comes back later through onActivityResult, the event bus (receiveEvent) or the upload
 * callback, and is passed to the page by callJsFunction. loadError is shared by both web clients
 * and decides in onPageFinished whether the page or the error layout is shown.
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
import android.webkit.WebSettings;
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

/**
 * 安币商城
 */
public class PointsMallFragment2 extends BaseFragment {
    /**
     * Request code for the QR scanner screen; onActivityResult matches it to send the scan text to
     * returnMethod.
     */
    private static final int REQUEST_CODE = 1235;
    @BindView(R.id.webView)
    BridgeWebView mWebView;
    @BindView(R.id.err_rl)
    RelativeLayout err_rl;

    @BindView(R.id.reload_wv)
    Button reload_wv;
    @BindView(R.id.top_bar)
    QMUITopBar mcTopBar;
    /**
     * Written only by handleUrl; initWebView reads it both as the cookie domain and as the address
     * to load, so it must be set first.
     */
    private String mUrl;
    /**
     * webview加载的地址是否需要解码。
     */
    private boolean mNeedDecodeUrl = false;
    /**
     * Joined under the external storage root by getImagesPath, giving "<root>/anjieyuDir/photo" as
     * the folder for compressed images.
     */
    public static final String SD_APP_DIR_NAME = "anjieyuDir";
    public static final String PHOTO_DIR_NAME = "photo";
    private PromptDialog promptDialog;
    /**
     * Set on each wxPay message and echoed back as result_json when a successful payment event
     * arrives; it starts as "", so an event before any wxPay reports an empty id.
     */
    private String order_id = "";
    /**
     * Camera callback for upload_img with upload_type "1": the single photo path is wrapped in a
     * one-item list and goes through compress, which uploads the result. Zoom and failure add
     * nothing, so a failed capture gives the page no reply.
     */
    private BaseCallBack callBack = new BaseCallBack() {
        @Override
        public void onSuccess(String path) {
            List<String> paths = new ArrayList<>();
            paths.add(path);
            compress(paths);

        }

        @Override
        public void onZoomPhotoSuccess(String source, String zoomPath) {
            super.onZoomPhotoSuccess(source, zoomPath);
        }
        @Override
        public void onFailure(int code) {


        }
    };

    /**
     * Chrome client that hides the progress dialog when loading ends and turns the page title into
     * two signals: the bottom-menu state on MainActivity and, below API 23, the error flag.
     * onReceivedHttpError is only called by the platform from API 23, so the title is the fallback
     * there.
     */
    public class ExplorerWebViewChromeClient extends WebChromeClient {
        private PointsMallFragment2 mFragment;
        public ExplorerWebViewChromeClient(PointsMallFragment2 fragment) {
            mFragment = fragment;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress reaches 100 when the load completes; this closes the dialog opened in
            // initEventAndData.
            if (newProgress >= 100) {
                hideProgress();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.e("----------------title:" + title);
            // getActivity is null once the fragment is detached; the cast assumes the host is
            // MainActivity.
            if(getActivity()!=null){
                // Any title with an asterisk passes false to MainActivity.show, the same call the
                // ctrl_menu message makes for is_hidden "1"; every other title passes true.
                if(title.contains("*")){
                    ((MainActivity) getActivity()).show(false);
                }else {
                    ((MainActivity) getActivity()).show(true);
                }
            }
            // Example: on an older device, a page titled "404 Not Found" sets loadError, and
            // onPageFinished then swaps the WebView for the error layout.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                    loadError = true;
                }
            }
        }

        @Override
        public void onHideCustomView() {

        }

        /**
         * Telling the callback that the view is hidden right away means a full-screen custom view,
         * such as video, is never shown. onHideCustomView has nothing to undo.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            callback.onCustomViewHidden();
        }
    }
    /**
     * JS function names given by the page in return_function_name. Each is overwritten by the
     * latest request of its kind, so a newer request replaces the callback of an older one still
     * pending.
     */
    String payReturnMethod;
    String uploadReturnMethod;
    String returnMethod;
    /**
     * Set by the HTTP error hook or the title check, cleared only by the reload button, and read
     * in onPageFinished.
     */
    boolean loadError = false;
    /**
     * Created anew on each upload_img message with the page's ids. It stays null until the first
     * one, so an upload finishing before that sends nothing to the page.
     */
    H5ImageReturnBean h5ImageReturnBean=null;
    /**
     * Posts the file as the multipart part "img" with the app and cookie tokens. On success the
     * returned image URL is put into h5ImageReturnBean and sent to uploadReturnMethod. A missing
     * file only shows a toast.
     */
    public void uploadImage(String path) {
        File file = new File(path);

        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }
        //上传文件
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        // When nobody is logged in, the value is a literal pair of double quotes, the same value
        // initWebView writes to the cookie.
        params.put("cookie_token", QDApplication.login != null ? QDApplication.login.getCookie_token() : "\"\"");
        // Closed by hideProgress in both onError and onResponse, so the dialog ends on failure as
        // well as on success.
        showProgress();
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .addFile("img", file.getName(), file)
                .url(UrlConstants.upload_image)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<UploadImageResponse>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LogUtils.e("pyq" + "progress" + progress);
                    }

                    @Override
                    public void onResponse(BaseResponse<UploadImageResponse> response, int id) {
                        hideProgress();
                        // Only return code 10000 goes on; any other code shows the server message.
                        // A 10000 reply with null data is dropped without a message.
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                LogUtils.e("pyq" + response.getData().getImg_url());
                                UploadImageResponse res = response.getData();
                                if(h5ImageReturnBean!=null) {
                                    h5ImageReturnBean.setImg_url(res.getImg_url());
                                    callJsFunction(uploadReturnMethod, new Gson().toJson(h5ImageReturnBean));

                                }
                            }

                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
    }


    /**
     * Returns null when storage isn't mounted or the folder can't be made; compress passes that
     * value straight on as Luban's target folder.
     */
    private String getImagesPath() {
        return createPathIfNotExist("/" + SD_APP_DIR_NAME + "/" + PHOTO_DIR_NAME);
    }

    /**
     * 创建文件夹  存在直接返回，不存在就创建
     */
    private String createPathIfNotExist(String dbDir) {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            LogUtils.e("path", "SD卡不存在");
            return null;
        }
        String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dbDir;
        System.out.println("dbDir->" + dbPath);
        File parentPath = new File(dbPath);
        // mkdirs also creates missing parent folders; a folder that already exists is returned
        // unchanged.
        if (!parentPath.exists()) {
            boolean result = parentPath.mkdirs();
            if (!result) {
                LogUtils.e("path", "文件夹创建失败");
                return null;
            }
        }
        return dbPath;
    }

    /**
     * luban 压缩
     */
    private void compress(List<String> paths) {
        String path = getImagesPath();
        System.out.println("_Path->" + path);
        Luban.with(mContext)
                .load(paths)
                .ignoreBy(100)
                .setTargetDir(path)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Example: "x/pic.GIF" is lowercased and ends in ".gif", so the predicate
                        // returns false and the file is excluded from compression, as are empty
                        // paths.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    // Called for each output file, so each selected image causes one separate
                    // upload.
                    @Override
                    public void onSuccess(File file) {
                        String upload_path = file.getAbsolutePath();
                        uploadImage(upload_path);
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
    protected boolean isRegisterEventBus() {
        // Returning true makes the base class register for events; without it receiveEvent would
        // never get the payment result.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);


        // Only the payment result event is handled. Only ERR_OK is reported to the page, so a
        // cancelled or failed payment produces no JS call.
        if (event.getCode() == EventContants.weixin) {

            WeiXin weiXin = (WeiXin) event.getData();
            if (weiXin.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                H5Jsonbean h5Jsonbean = new H5Jsonbean();
                h5Jsonbean.mobile_type = "android";
                h5Jsonbean.result_json = order_id;
                callJsFunction(payReturnMethod, new Gson().toJson(h5Jsonbean));

                LogUtils.e("pyq" + "handleMessage支付成功");
            }
        }

    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_main3;
    }

    protected boolean needDispatchSafeAreaInset() {
        return false;
    }

    @Override
    protected void lazyLoadShow() {

    }

    @Override
    protected void initEventAndData() {
        // The dialog shown here stays up until the chrome client sees progress reach 100.
        mcTopBar.setTitle("安币商城").setTextColor(Color.parseColor("#333333"));
        showProgress();
        reload_wv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be cleared before reloading; otherwise onPageFinished would keep
                // the error layout even after a good load.
                loadError = false;
                mWebView.reload();
            }
        });
        // Must run before initWebView, which reads mUrl for its cookies and loadUrl.
        handleUrl("https://app.shop.example/emall/index.php");
        initWebView();
    }

    /**
     * When mNeedDecodeUrl is true, "a%20b" would be stored as "a b". With the flag at its initial
     * false, and on an encoding error, the string is stored as given.
     */
    private void handleUrl(String strUrl) {
        if (mNeedDecodeUrl) {
            String url;
            try {
                url = URLDecoder.decode(strUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                url = strUrl;
            }
            mUrl = url;
        } else {
            mUrl = strUrl;

        }
    }

    /**
     * Sets the web client, the bridge handler, JavaScript, the chrome client and the cookies, then
     * loads mUrl. The cookies are written before loadUrl so the first request already carries
     * them.
     */
    protected void initWebView() {
        promptDialog = new PromptDialog(mActivity);
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int code = errorResponse.getStatusCode();
                // Only the main document counts: a failing image or script, or any other status
                // such as 403, leaves the flag alone.
                if (request.isForMainFrame() && (404 == code || 500 == code)) {
                    loadError = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // When the URL is non-empty and the WebView reports no hit-test result, returning
                // true stops the load. Every other URL goes to BridgeWebViewClient, which the
                // bridge uses to read page messages.
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                // 没有点击命中信息时直接拦截，不交给父类处理
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(mWebView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // The null checks cover a callback arriving after the bound views are gone.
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
        // Handles every bridge message the page sends without a registered handler name. The data
        // is a JSON string with "method", usually "param" and sometimes "return_function_name". A
        // missing key throws JSONException, which the catch at the end turns into a dropped
        // message.
        mWebView.setDefaultHandler(new DefaultHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    // An empty string is ignored without any reply.
                    if (data.length() > 0) {
                        JSONObject jsonObject = new JSONObject(data);


                        String method = jsonObject.getString("method");
                        LogUtils.e("pyqhandleMessage:" + method);
                        showMsg(method);


                        if (method.equals("ctrl_menu")) {
                            // getString returns the JSON text of param whether the page sent a
                            // nested object or an encoded string, and it is parsed again here.
                            JSONObject paramJson = new JSONObject(jsonObject.getString("param"));
                            //隐藏底部菜单栏
                            String is_hidden = paramJson.getString("is_hidden");

                            // Only the exact string "1" passes false; any other value, including
                            // "0" or "true", passes true.
                            if(is_hidden.equals("1")){
                                //是否隐藏菜单栏
                            ((MainActivity) getActivity()).show(false);

                            }else {
                                ((MainActivity) getActivity()).show(true);
                            }
                        } else if (method.equals("kefu_app") || method.equals("kefu")) {
                            String param = jsonObject.getString("param");
                            JSONObject paramJson = new JSONObject(param);
                            String url = paramJson.getString("url");

                            //在线客服
                            // 企微客服
                            if (url != null && url.startsWith("http")) {
                                ((MainActivity) mActivity).openCustomerServiceChat(UrlConstants.APPID, UrlConstants.CORPID, url);
                            }

                        } else if (method.equals("scan") || method.equals("cammer_scan")) {
                            // Stored before starting the scanner, because the result arrives later
                            // in onActivityResult under REQUEST_CODE.
                            returnMethod = jsonObject.getString("return_function_name");
                            Intent intent = new Intent(mContext, QrCodeActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else if (method.equals("appGoBack")) {
                            // With no history to go back to, the message does nothing.
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            }
                        } else if (method.equals("find")) {
                            ((MainActivity) mActivity).change(2);
                        } else if (method.equals("user")) {
                            ((MainActivity) mActivity).change(4);
                        } else if (method.equals("index")) {
                            ((MainActivity) mActivity).change(0);
                        } else if (method.equals("user_info")) {
                            // These navigation messages open native screens and send nothing back
                            // to the page.
                            startActivitySample(PersonCenterActivity.class);
                        } else if (method.equals("order_list")) {
                            startActivitySample(DingDanActivity.class);
                        } else if (method.equals("address_list")) {
                            startActivitySample(AdressManagerActivity.class);
                        } else if (method.equals("login")) {
                            startActivitySample(WxLoginActivity.class);
                        } else if (method.equals("shareWechat")) {
                            LogUtils.e("pyqshare" +"wechat"+jsonObject.getString("param"));
                            // Parsed once and captured by both share buttons. The url, title, text
                            // and imageUrl keys are read only on tap, so a missing key there
                            // throws inside the listener and is only printed.
                            JSONObject param = new JSONObject(jsonObject.getString("param"));
                                // A button with no listener only closes the sheet.
                                PromptButton cancle = new PromptButton("取消", null);
                                cancle.setTextColor(Color.parseColor("#333333"));

                            PromptButton sharef = new PromptButton("分享给好友", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {
                                        shareWeb(UrlConstants.APPID, param.getString("url"), param.getString("title"), param.getString("text"), SendMessageToWX.Req.WXSceneSession, param.getString("imageUrl"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            sharef.setTextColor(Color.parseColor("#333333"));

                            PromptButton shares = new PromptButton("分享到朋友圈", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {
                                        shareWeb(UrlConstants.APPID, param.getString("url"), param.getString("title"), param.getString("text"), SendMessageToWX.Req.WXSceneTimeline, param.getString("imageUrl"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            shares.setTextColor(Color.parseColor("#333333"));
                            // Shows cancel, share to a chat and share to moments as an action
                            // sheet; the two share buttons differ only in the scene constant
                            // passed to shareWeb.
                            promptDialog.showAlertSheet("", true, cancle, sharef,
                                    shares);

                        }else if (method.equals("wxPay")) {
                            LogUtils.e("pyq" +"handleMessage33"+ method);
                            JSONObject param = new JSONObject(jsonObject.getString("param"));
                            // Stored before wxpay so receiveEvent can answer the right JS function
                            // with this order id when the payment event comes back.
                            payReturnMethod = jsonObject.getString("return_function_name");
                            order_id = param.getString("order_id");
                            // The "package" key ends up in PayReq.packageValue; the other keys map
                            // one to one, in the order of wxpay's parameters.
                            wxpay(UrlConstants.APPID, param.getString("partnerid"), param.getString("prepayid"), param.getString("noncestr"), param.getString("timestamp"), param.getString("sign"), param.getString("package"));
                        }
                        else if (method.equals("upload_img")) {
                            JSONObject param = new JSONObject(jsonObject.getString("param"));
                            //上传图片，upload_type 为 1 时拍照，否则打开相册
                            h5ImageReturnBean  = new H5ImageReturnBean();
                            String upload_type = param.getString("upload_type");
                            String img_type_id = param.getString("img_type_id");
                            String h5_obj_id = param.getString("h5_obj_id");
                            h5ImageReturnBean.setImg_type_id(img_type_id);
                            h5ImageReturnBean.setH5_obj_id(h5_obj_id);
                            // "1" starts the camera helper with callBack. Any other value opens
                            // the Matisse picker with its own camera option and one selectable
                            // image; its result comes back as RESULT_PHOTO_SELECT.
                            if ("1".equals(upload_type)) {
                                YUtils.startForTakePhoto(mActivity, callBack);
                            } else {
                                //选择打开相册
                                SelectSystemPhoto(true, RESULT_PHOTO_SELECT, 1);
                            }
                            // Read after the camera or picker starts; the image comes back
                            // asynchronously, so the name is in place before uploadImage uses it.
                            uploadReturnMethod=jsonObject.getString("return_function_name");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed message only prints the stack trace, and the page gets no reply.
                    e.printStackTrace();
                }
            }
        });
        WebSettings settings = mWebView.getSettings();
        // The bridge and callJsFunction both depend on JavaScript being on.
        settings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new ExplorerWebViewChromeClient(PointsMallFragment2.this));
        // Each call writes one cookie for mUrl's domain. Example: app version code 12 gives
        // "cookie_version=apk.12", and the device's ANDROID_ID goes into cookie_imei.
        synCookies(mUrl, "cookie_source=android");
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        synCookies(mUrl, "cookie_imei=" + deviceId);
        synCookies(mUrl, "cookie_version=apk." + UpgradeUtil.getVersionCode(mContext));
        if (QDApplication.login != null) {
            synCookies(mUrl, "cookie_token=" + QDApplication.login.getCookie_token());
        } else {
            synCookies(mUrl, "cookie_token=\"\"");
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first path is used, which fits the picker's limit of one image; a cancelled
        // picker returns null data and is skipped.
        if (requestCode == RESULT_PHOTO_SELECT && data != null) {
            List<String> list = Matisse.obtainPathResult(data);
            LogUtils.e("pyq select" + list.get(0));
            List<String> paths = new ArrayList<String>();
            paths.add(list.get(0));
            compress(paths);
        }

        // This request code carries an image URL in the "imgurl" extra that goes straight to the
        // page with no upload. Any exception, null data included, is only printed.
        if (requestCode == 11012) {
            try {
                String imgurl = data.getStringExtra("imgurl");
                if(h5ImageReturnBean!=null) {
                    h5ImageReturnBean.setImg_url(imgurl);
                    callJsFunction(uploadReturnMethod, new Gson().toJson(h5ImageReturnBean));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only result_type 1 is handled. A blank scan shows an error message, and other
                // types are ignored.
                if (bundle.getInt("result_type") == 1) {

                    String result = bundle.getString("result_string");
                    LogUtils.e("pyq" + "result：" + result);
                    if (!TextUtils.isEmpty(result)) {
                        H5Jsonbean h5Jsonbean = new H5Jsonbean();
                        h5Jsonbean.mobile_type = "android";
                        h5Jsonbean.result_json = result;
                        callJsFunction(returnMethod, new Gson().toJson(h5Jsonbean));
                    } else {
                        showMsg("扫码错误");
                    }

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Example: function "onPay" with json {"a":1} builds onPay('{"a":1}'). From API 19 it runs
     * through evaluateJavascript. Before that it is loaded as a javascript: URL, where "%" must
     * become "%25" so URL decoding leaves the payload unchanged.
     */
    private void callJsFunction(String functionName, String json) {
        String script = functionName + "('" + json + "')";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
        }
    }

    /**
     * CookieSyncManager.createInstance must run before getInstance on older platforms. sync then
     * pushes the cookie out to storage. Each call sets a single "name=value" pair, so initWebView
     * calls it once per cookie.
     */
    public void synCookies(String url, String cookie) {
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Request code for the Matisse picker; onActivityResult matches it.
     */
    public static final int RESULT_PHOTO_SELECT = 101;

    /**
     * Opens the Matisse picker for images only, with an optional camera that saves through the
     * app's FileProvider authority and an upper limit on selections. If launching throws, the user
     * is asked to grant camera and album permission.
     */
    public void SelectSystemPhoto(boolean isUseCamera, int requestCode, int maxSelectable) {
        try {
            Matisse.from(this)
                    .choose(MimeType.ofImage())//图片类型
                    .countable(false)//true:选中后显示数字;false:选中后显示对号
                    .capture(isUseCamera)//使用相机
                    .captureStrategy(
                            new CaptureStrategy(true, "com.zenledor.cn.anjieyu.fileprovider"))//拍照后存放路径
                    .maxSelectable(maxSelectable)// 最大选择数量
                    .originalEnable(false)//是否显示原图选项
                    .imageEngine(new MatisseGlideEngine())// 图片加载方式
                    .forResult(requestCode);//请求码
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("请到设置打开相机和相册权限");
        }

    }

    //微信支付
    public void wxpay(String appId, String partnerid, String prepayid, String noncestr, String timestamp, String sign, String packagename) {

        // IWXAPI 是第三方app和微信通信的openapi接口
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appId);

        // When WeChat isn't installed, no request is sent, so no payment event arrives and the
        // page is never called back.
        if (!msgApi.isWXAppInstalled()) {
            showMsg("您还没有安装微信");
            return;
        }
        // Every field comes from the page's message unchanged; the app adds nothing but the app
        // id.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packagename;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // 发起支付
        msgApi.sendReq(req);
        LogUtils.e("pyqplay");
    }


    /**
     * Builds a WeChat webpage message and sends it once on every path. Without an image URL it
     * goes at once. With one, Glide loads the image asynchronously and the request is sent from
     * its callback, with a thumbnail on success and without one on failure.
     */
    public void shareWeb(final String appId, String url, String webImgTitle, String webImgDesrc, int scene, String imgUrl) {
        // IWXAPI 是第三方app和微信通信的openapi接口
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appId);
        if (!msgApi.isWXAppInstalled()) {
            showMsg("您还没有安装微信");
            return;
        }
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = webImgTitle;
        msg.description = webImgDesrc;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The same fixed transaction string is used for every share request.
        req.transaction = "webpage";        //transaction字段用于唯一标识一个请求
        req.scene = scene;        //0：好友，1：朋友圈
        if (imgUrl != null && imgUrl.length() > 0) {

            try {
                Glide.with(this).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        LogUtils.e("pyq" + "11111111111111122");
                        //你可以通过改变这里的值，控制压缩图的大小
                        int desWidth = 120;
                        int desHeight = 150;
                        // Scaling ignores the aspect ratio: a 600x600 image becomes a stretched
                        // 120x150 thumbnail.
                        Bitmap bmpCompress = Bitmap.createScaledBitmap(resource, desWidth, desHeight, true);
                        msg.setThumbImage(bmpCompress);
                        req.message = msg;
                        msgApi.sendReq(req);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        req.message = msg;
                        msgApi.sendReq(req);
                    }
                });
            } catch (Exception e) {
                // Covers an exception thrown while starting the load; the message is then sent
                // without a thumbnail.
                msg.setThumbImage(null);
                req.message = msg;
                msgApi.sendReq(req);
            }


        } else {

            msg.setThumbImage(null);
            req.message = msg;
            msgApi.sendReq(req);
        }


    }
}
