/*
 * Hosts a JsBridge web page inside a fragment and acts as the native side of that page's message
 * protocol. initEventAndData picks the title bar mode from QDApplication.skipUrl and stores the
 * page URL via handleUrl. initWebView then installs the clients and the default bridge handler,
 * sets the cookies and loads the page. Each page message names a method; the handler runs
 * navigation, WeChat sharing, WeChat pay, QR scanning or image upload, and saves the page's
 * return_function_name in a field. Results come back later through onActivityResult, the event bus
 * or the compress-then-upload chain, and callPageFunction hands them to the saved JavaScript
 * function.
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


/**
 * 购物车
 */
public class GwcFragment extends BaseFragment {
    /**
     * Together with PHOTO_DIR_NAME this names the external-storage folder that compressed photos
     * are written to, giving <external root>/anjieyuDir/photo.
     */
    public static final String SD_APP_DIR_NAME = "anjieyuDir";
    // 存储在SD卡中的文件夹
    public static final String PHOTO_DIR_NAME = "photo";
    /**
     * Request code passed to the Matisse picker by SelectSystemPhoto; onActivityResult matches it
     * to take the gallery branch.
     */
    public static final int RESULT_PHOTO_SELECT = 101;
    /**
     * Request code for QrCodeActivity; onActivityResult reads the scan result under it.
     */
    private static final int REQUEST_CODE = 1235;
    @BindView(R.id.webView)
    BridgeWebView mWebView;
    @BindView(R.id.top_bar)
    QMUITopBar mcTopBar;
    @BindView(R.id.reload_wv)
    Button reload_wv;
    @BindView(R.id.err_rl)
    RelativeLayout err_rl;
    /**
     * Set by handleUrl before initWebView runs, then used both as the cookie URL and as the first
     * page loaded; it stays null when skipUrl is empty.
     */
    private String mUrl;
    /**
     * Nothing in this class sets this to true, so handleUrl keeps the URL exactly as given.
     */
    private boolean mNeedDecodeUrl = false;

    /**
     * Filled from the wxPay message and echoed back to the page as result_json when the payment
     * event reports success.
     */
    private String order_id = "";

    private PromptDialog promptDialog;

    /**
     * Camera callback for YUtils: a successful shot is wrapped in a one-element list and passed to
     * compress, which uploads the result; zoom and failure trigger nothing further here.
     */
    private BaseCallBack callBack = new BaseCallBack() {
        @Override
        public void onSuccess(String photoPath) {
            List<String> photoPathList = new ArrayList<>();
            photoPathList.add(photoPath);
            compress(photoPathList);

        }


        @Override
        public void onZoomPhotoSuccess(String photoPath, String zoomPhotoPath) {
            super.onZoomPhotoSuccess(photoPath, zoomPhotoPath);

        }

        @Override
        public void onFailure(int code) {

        }
    };

    /**
     * Asks the base fragment to take part in event bus delivery; receiveEvent below depends on
     * this to learn the WeChat pay outcome.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 上传头像
     */
    public void uploadImage(String path) {

        // The path normally comes from Luban's output; a missing file stops here with a toast,
        // before any progress dialog or request.
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }
        // The form sends token plus cookie_token; with no login, cookie_token is the two-character
        // string of two double quotes, the same value initWebView puts in the cookie.
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token", QDApplication.login != null ? QDApplication.login.getCookie_token() : "\"\"");
        // Every path that reaches the network hides this again, in onError or onResponse.
        showProgress();
        OkHttpUtils.post().headers(QDApplication.headers)
                .addFile("img", file.getName(), file).url(
                UrlConstants.upload_image).params(params)
                .build().execute(new BaseCallback<BaseResponse<UploadImageResponse>>() {

            @Override
            public void onError(Call call, Exception e, int id) {

                hideProgress();
            }

            @Override
            public void onResponse(BaseResponse<UploadImageResponse> response, int id) {

                hideProgress();
                // Only return code 10000 counts as success; the page is called back only if data
                // is present and an upload_img request created h5ImageReturnBean, otherwise the
                // server message is toasted.
                if (response.getReturnCode() == 10000) {
                    if (response.getData() != null) {
                        LogUtils.e("pyq" + response.getData().getImg_url());
                        UploadImageResponse uploadImageResponse = response.getData();
                        if (h5ImageReturnBean != null) {
                            h5ImageReturnBean.setImg_url(uploadImageResponse.getImg_url());
                            // The bean now carries img_url from the server plus img_type_id and
                            // h5_obj_id from the page request, and goes to the function named in
                            // that request.
                            callPageFunction(uploadReturnMethod, h5ImageReturnBean);
                        }
                    }


                } else {
                    ToastUtils.showShort(response.getReturnMsg());
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LogUtils.e("pyq" + "progress" + progress);

            }
        });
    }

    /**
     * Returns null when external storage is not mounted or the folder cannot be made, and compress
     * passes that null on to Luban as the target directory.
     */
    private String getImagesPath() {
        return createPathIfNotExist("/" + SD_APP_DIR_NAME + "/" + PHOTO_DIR_NAME);
    }

    /**
     * Appends dirPath to the external storage root; an existing folder is accepted as is, because
     * mkdirs is attempted only when the folder is missing.
     */
    private String createPathIfNotExist(String dirPath) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            LogUtils.e("path", "SD卡不存在");
            return null;
        }
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dirPath;
        System.out.println("dbDir->" + fullPath);
        File file = new File(fullPath);
        if (!file.exists() && !file.mkdirs()) {
            LogUtils.e("path", "文件夹创建失败");
            return null;
        }
        return fullPath;
    }

    /**
     * Luban compresses each listed image into the photo folder; ignoreBy(100) leaves files under
     * 100 KB uncompressed, and each finished file starts its own upload.
     */
    private void compress(List<String> photoPathList) {
        String _Path = getImagesPath();
        System.out.println("_Path->" + _Path);

        Luban.with(mContext)
                .load(photoPathList)
                .ignoreBy(100)
                .setTargetDir(_Path)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for empty paths and for GIFs in any letter case, so
                        // "A.GIF" becomes "a.gif" and is left uncompressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Upload starts as soon as a file is ready; callers pass one-element
                        // lists, so each pick or shot leads to one upload.
                        uploadImage(file.getAbsolutePath());

                        System.out.println("压缩后图片大小->" + file.length() / 1024 + "k");
                        System.out.println("getAbsolutePath->" + file.getAbsolutePath());


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure is only logged, and the page's upload callback is
                        // then never called.
                        e.printStackTrace();
                    }
                }).launch();

    }

    /**-------------------微信相关------------------------*/
    @Override
    protected void receiveEvent(final Event event) {
        // Only EventContants.weixin events with ERR_OK reach the page; any other error code gives
        // the page no callback at all.
        super.receiveEvent(event);

        if (event.getCode() == EventContants.weixin) {
            WeiXin weiXin = (WeiXin) event.getData();
            if (weiXin.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                H5Jsonbean h5Jsonbean = new H5Jsonbean();
                h5Jsonbean.mobile_type = "android";
                // result_json is the order id saved from the wxPay message, not data from the
                // WeChat response.
                h5Jsonbean.result_json = order_id;
                callPageFunction(payReturnMethod, h5Jsonbean);
                LogUtils.e("pyq" + "handleMessage支付成功");

            }
        }
    }

    @Override
    protected void lazyLoadShow() {
    }

    protected boolean needDispatchSafeAreaInset() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        showProgress();
        // An exact match with the cart page URL hides the bar, so the title set first is never
        // seen; any other URL shows a back button that switches MainActivity to tab 0.
        if (QDApplication.skipUrl.equals("http://app.example/emall/cart.php")) {
            mcTopBar.setTitle("购物车").setTextColor(Color.parseColor("#333333"));
            mcTopBar.setVisibility(View.GONE);
        } else {
            mcTopBar.setVisibility(View.VISIBLE);
            mcTopBar.setTitle("微商城").setTextColor(Color.parseColor("#333333"));
            mcTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).change(0);
                }
            });
        }

        // loadError is cleared before reloading, so onPageFinished shows the web view again unless
        // this load records a new error.
        reload_wv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadError = false;
                mWebView.reload();

            }

        });

        // handleUrl runs only for a non-empty URL; otherwise mUrl stays null for the cookies and
        // loadUrl below.
        String url = QDApplication.skipUrl;
        if (url != null && url.length() > 0) {
            handleUrl(url);

        }
        initWebView();
    }

    /**
     * 保存页面地址，需要时先解码
     *
     * @param uri
     */
    private void handleUrl(String uri) {
        // With decoding on, the text is URL-decoded as UTF-8; if decoding throws, url still holds
        // the raw value, so mUrl is never left unset on that branch.
        String url = uri;
        if (mNeedDecodeUrl) {
            try {
                url = URLDecoder.decode(uri, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            mUrl = url;
        } else {
            mUrl = uri;
        }


    }

    /**
     * These three fields hold JavaScript function names taken from return_function_name; each new
     * request of the same kind overwrites its field, so only the latest request of each kind gets
     * an answer.
     */
    String payReturnMethod;
    String returnMethod;
    String uploadReturnMethod;
    /**
     * Set by onReceivedHttpError on Android 6.0 and up, or by the title check below on older
     * versions, cleared by the reload button, and read in onPageFinished.
     */
    boolean loadError = false;
    /**
     * Created fresh for each upload_img message, first holding the page's ids and later the image
     * URL.
     */
    H5ImageReturnBean h5ImageReturnBean = null;

    protected void initWebView() {
        // The dialog is made here because the shareWechat branch below uses it for its action
        // sheet.
        promptDialog = new PromptDialog(mActivity);
        //webview
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When the hit test result is null and the URL is not empty, returning true
                // consumes the navigation so the WebView does not load it; otherwise
                // BridgeWebViewClient decides, which also covers the bridge's own message URLs.
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (!TextUtils.isEmpty(url) && result == null) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(mWebView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The error panel and the web view are switched according to loadError as gathered
                // during this load.
                if (err_rl != null && mWebView != null) {
                    LogUtils.e("pyq" + "webviewurl" + view.getUrl());
                    if (!loadError) {
                        err_rl.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                    } else {
                        err_rl.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.GONE);
                    }
                }

            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // 这个方法在6.0才出现
                int statusCode = errorResponse.getStatusCode();
                // Only 404 and 500 on the main frame mark the load as failed; other codes and
                // failures of images, scripts or frames leave the page shown.
                if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
                    loadError = true;
                }
            }

        });
        // Handles every bridge message sent without a handler name. The data must be a JSON object
        // whose "method" picks the action; "param" is read as a string and parsed again, so it may
        // be a nested object or a JSON-encoded string. Empty data is ignored, unknown methods do
        // nothing, and a missing key throws JSONException, which is logged and ends the handling
        // of that message.
        mWebView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    if (data.length() > 0) {

                        JSONObject jsonObject = new JSONObject(data);
                        String method = jsonObject.getString("method");
                        LogUtils.e("pyq" + "handleMessage" + method);
                        if (method.equals("ctrl_menu")) {//隐藏底部菜单栏
                            JSONObject paramJSOP = new JSONObject(jsonObject.getString("param"));
                            String param = paramJSOP.getString("is_hidden");
                            // "1" hides MainActivity's bottom menu; any other value shows it.
                            if (param.equals("1")) {
                                //隐藏
                                ((MainActivity) getActivity()).show(false);
                            } else {
                                //显示
                                ((MainActivity) getActivity()).show(true);
                            }

                        } else if (method.equals("kefu_app") || method.equals("kefu")) {
                            JSONObject extraJSONobj = new JSONObject(jsonObject.getString("param"));
                            String param = extraJSONobj.getString("url");
                            // Only URLs that start with "http" open the customer service chat;
                            // anything else is ignored.
                            if (param != null && param.startsWith("http")) {
                                ((MainActivity) mActivity).openCustomerServiceChat(UrlConstants.APPID,
                                        UrlConstants.CORPID, param);
                            }
                        } else if (method.equals("scan") || method.equals("cammer_scan")) {
                            // The callback name is saved before the scanner opens, because the
                            // result comes back later in onActivityResult under REQUEST_CODE.
                            returnMethod = jsonObject.getString("return_function_name");
                            Intent intent = new Intent(mContext, QrCodeActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else if (method.equals("appGoBack")) {
                            // With no back history this does nothing.
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            }

                        } else if (method.equals("find")) {//跳转我要发现页面
                            ((MainActivity) mActivity).change(2);
                        } else if (method.equals("user")) {
                            //跳转个人中心
                            ((MainActivity) mActivity).change(4);
                        } else if (method.equals("index")) {
                            //跳转首页
                            ((MainActivity) mActivity).change(0);
                        } else if (method.equals("user_info")) {

                            //跳转个人信息页
                            startActivitySample(PersonCenterActivity.class);
                        } else if (method.equals("order_list")) {
                            //我的订单
                            startActivitySample(DingDanActivity.class);
                        } else if (method.equals("address_list")) {
                            //管理收货地址
                            startActivitySample(AdressManagerActivity.class);
                        } else if (method.equals("login")) {
                            //登录页面
                            startActivitySample(WxLoginActivity.class);
                        } else if (method.equals("shareWechat")) {
                            // The share keys url, title, text and imageUrl are read only when a
                            // button is tapped, so a missing key is only logged at that moment and
                            // nothing is sent.
                            LogUtils.e("pyq" + "sharewechat" + jsonObject.getString("param"));
                            //分享
                            JSONObject paramjson = new JSONObject(jsonObject.getString("param"));

                            // The cancel button has no listener attached.
                            PromptButton cancel = new PromptButton("取消", null);
                            cancel.setTextColor(Color.parseColor("#333333"));
                            PromptButton wechat = new PromptButton("分享给好友", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {
                                        shareWeb(UrlConstants.APPID, paramjson.getString("url"),
                                                paramjson.getString("title")
                                                , paramjson.getString("text"), SendMessageToWX.Req.WXSceneSession, paramjson.getString("imageUrl"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            wechat.setTextColor(Color.parseColor("#333333"));
                            PromptButton wechatCircle = new PromptButton("分享到朋友圈", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {
                                        shareWeb(UrlConstants.APPID, paramjson.getString("url"),
                                                paramjson.getString("title")
                                                , paramjson.getString("text"), SendMessageToWX.Req.WXSceneTimeline, paramjson.getString("imageUrl"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            wechatCircle.setTextColor(Color.parseColor("#333333"));
                            // Shows a sheet with cancel, share-to-friend (WXSceneSession) and
                            // share-to-Moments (WXSceneTimeline) buttons.
                            promptDialog.showAlertSheet("", true, cancel, wechat, wechatCircle);
                        } else if (method.equals("wxPay")) {
                            LogUtils.e("pyq" + "handleMessage33" + method);
                            JSONObject paramjson = new JSONObject(jsonObject.getString("param"));
                            // The callback name and order id are saved before wxpay runs, so they
                            // stay set even if WeChat is missing or a later payment key is absent
                            // and throws.
                            payReturnMethod = jsonObject.getString("return_function_name");
                            order_id = paramjson.getString("order_id");
                            // Every key shown must exist in param; if one is missing the
                            // JSONException stops the call before wxpay runs.
                            wxpay(UrlConstants.APPID, paramjson.getString("partnerid"),
                                    paramjson.getString("prepayid"), paramjson.getString("noncestr"),
                                    paramjson.getString("timestamp"), paramjson.getString("sign"),
                                    paramjson.getString("package"));
                        } else if (method.equals("upload_img")) {//上传头像
                            JSONObject paramjson = new JSONObject(jsonObject.getString("param"));
                            h5ImageReturnBean = new H5ImageReturnBean();
                            // "1" opens the camera through YUtils, whose callBack compresses and
                            // uploads the photo; any other value opens the Matisse gallery with
                            // camera capture allowed and one image at most.
                            String uploadType = paramjson.getString("upload_type");//1是拍照，其他从相册选择
                            String img_type_id = paramjson.getString("img_type_id");
                            String h5_obj_id = paramjson.getString("h5_obj_id");
                            h5ImageReturnBean.setImg_type_id(img_type_id);
                            h5ImageReturnBean.setH5_obj_id(h5_obj_id);
                            if ("1".equals(uploadType)) {
                                YUtils.startForTakePhoto(mActivity, callBack);
                            } else {
                                SelectSystemPhoto(true, RESULT_PHOTO_SELECT, 1);
                            }
                            // It is saved after the picker opens but read only when the upload
                            // finishes, which happens through later callbacks.
                            uploadReturnMethod = jsonObject.getString("return_function_name");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        // The bridge and the page scripts need JavaScript turned on.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new ExplorerWebViewChromeClient(GwcFragment.this));//支持弹出框

        // All cookies are set before loadUrl so the first request carries them: the source,
        // ANDROID_ID as cookie_imei, the app version code, and the login cookie token.
        synCookies(mUrl, "cookie_source=android");
        String androidId = Settings.Secure.getString(
                mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        synCookies(mUrl, "cookie_imei=" + androidId);
        synCookies(mUrl, "cookie_version=apk." + UpgradeUtil.getVersionCode(mContext));
        if (QDApplication.login != null) {
            synCookies(mUrl, "cookie_token=" + QDApplication.login.getCookie_token());
        } else {
            synCookies(mUrl, "cookie_token=\"\"");
        }

        mWebView.loadUrl(mUrl);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only the first chosen path is used; the picker is opened with a limit of one image.
        if (requestCode == RESULT_PHOTO_SELECT && intent != null) {
            //相册回调
            List<String> path = Matisse.obtainPathResult(intent);
            LogUtils.e("pyq select" + path.get(0));
            List<String> mPaths = new ArrayList<>();
            mPaths.add(path.get(0));
            compress(mPaths);
        }
        // For request code 11012 the imgurl extra goes straight into the upload bean, with no
        // compression or upload, and is passed to the page function.
        if (requestCode == 11012) {
            try {
                String mResultImageUrl = intent.getStringExtra("imgurl");
                if (h5ImageReturnBean != null) {
                    h5ImageReturnBean.setImg_url(mResultImageUrl);
                    callPageFunction(uploadReturnMethod, h5ImageReturnBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only result_type 1 is handled: a non-empty text goes to the page, an empty one shows a
        // scan error, and other types are ignored.
        if (requestCode == REQUEST_CODE && intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                LogUtils.e("pyq" + "result：" + result);
                if (!TextUtils.isEmpty(result)) {
                    H5Jsonbean h5Jsonbean = new H5Jsonbean();
                    h5Jsonbean.mobile_type = "android";
                    h5Jsonbean.result_json = result;
                    callPageFunction(returnMethod, h5Jsonbean);
                } else {
                    showMsg("扫码错误");
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The payload is turned into JSON by Gson and then quoted with JSONObject.quote, so the page
     * gets a string it must parse. For example, mobile_type "android" and result_json "12" give
     * onPay("{\"mobile_type\":\"android\",\"result_json\":\"12\"}").
     */
    private void callPageFunction(String functionName, Object payload) {
        String script = functionName + "(" + JSONObject.quote(new Gson().toJson(payload)) + ")";
        // evaluateJavascript exists from KitKat on; older versions run the script through a
        // javascript: URL, where % must become %25 because loadUrl URL-decodes its argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
        }
    }

    /**
     * Each call adds one name=value cookie for url; createInstance and sync are the pre-Lollipop
     * way to start the cookie store and write it out, and accepting cookies is switched on every
     * time.
     */
    public void synCookies(String url, String cookie) {
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//允许接受cookies
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Chrome client that ends the loading indicator, sets bottom menu visibility from the page
     * title, detects errors from the title on older Android, and refuses fullscreen views.
     */
    public class ExplorerWebViewChromeClient extends WebChromeClient {
        private GwcFragment mFragment;


        /**
         * @param mFragment
         */
        public ExplorerWebViewChromeClient(GwcFragment mFragment) {
            this.mFragment = mFragment;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);

            // hideProgress runs once loading reaches 100, closing the dialog opened in
            // initEventAndData.
            if (newProgress >= 100) {
                hideProgress();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.e("----------------title:" + title);

            if (getActivity() != null) {
                // Each title update resets the bottom menu: a "*" anywhere in the title hides it
                // and any other title shows it, so this can override an earlier ctrl_menu message.
                if (title.contains("*")) {
                    ((MainActivity) getActivity()).show(false);
                } else {
                    ((MainActivity) getActivity()).show(true);
                }
            }
            // Below Android 6.0, onReceivedHttpError is not delivered, so error words in the page
            // title are what set loadError instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                    loadError = true;
                }
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Fullscreen custom views, such as video fullscreen, are refused by telling the
            // callback right away that the view is hidden.
            callback.onCustomViewHidden();
        }

        @Override
        public void onHideCustomView() {
        }
    }

    /**
     * Opens the Matisse image picker for this fragment, so the result reaches onActivityResult
     * under requestCode; camera captures are saved through the given FileProvider authority. Any
     * exception while starting it, such as missing permissions, shows a message asking for camera
     * and album access.
     */
    public void SelectSystemPhoto(boolean isTake, int requestCode,int maxSelect) {
        try {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(false)
                    .capture(isTake)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.zenledor.cn.anjieyu.fileprovider"))
                    .maxSelectable(maxSelect)
                    .originalEnable(false)
                    .imageEngine(new MatisseGlideEngine())
                    .forResult(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("请到设置打开相机和相册权限");
        }

    }

    /**
     * Builds a WeChat PayReq from values supplied by the page and sends it; if WeChat is not
     * installed a message is shown and nothing is sent, and receiveEvent is where a successful
     * payment is reported back to the page.
     */
    public void wxpay(String APP_ID, String partnerid, String prepayid, String noncestr, String timestamp, String sign, String packageValue) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, APP_ID);

        if (!iwxapi.isWXAppInstalled()) {
            showMsg("您还没有安装微信");
            return;
        }
        PayReq payReq = new PayReq();
        payReq.appId = APP_ID;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepayid;
        payReq.packageValue = packageValue;
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.sign = sign;

        iwxapi.sendReq(payReq);
        LogUtils.e("pyq" + "play");

    }

    /**
     * Sends a web page share to WeChat for the given scene. With a thumbnail URL, Glide loads the
     * image and the request is sent from its callback; a failed load, or an exception while
     * starting it, sends the message without a thumbnail. Every path sets req.message before
     * calling sendReq.
     */
    public void shareWeb(String APP_ID, String url, String title, String desc, int scene, String thumbImage) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, APP_ID);
        if (!iwxapi.isWXAppInstalled()) {
            showMsg("您还没有安装微信");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction value is a fixed label, the same for every share.
        req.transaction = "webpage";
        req.scene = scene;
        if (thumbImage != null && thumbImage.length() > 0) {
            try {
                Glide.with(this)
                        .asBitmap()
                        .load(thumbImage)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                LogUtils.e("pyq11111111111111122");
                                // The thumbnail is scaled to exactly 120 by 150 pixels whatever
                                // the source proportions; a 600x600 image becomes 120x150.
                                Bitmap bmp = Bitmap.createScaledBitmap(resource, 120, 150, true);
                                msg.setThumbImage(bmp);
                                req.message = msg;
                                iwxapi.sendReq(req);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                req.message = msg;
                                iwxapi.sendReq(req);
                            }
                        });
            } catch (Exception e) {
                msg.setThumbImage(null);
                e.printStackTrace();

                req.message = msg;
                iwxapi.sendReq(req);

            }


        } else {
            msg.setThumbImage(null);
            req.message = msg;
            iwxapi.sendReq(req);
        }

    }

    @Override
    protected int getLayout() {
        // Layout whose ids match the BindView fields: webView, top_bar, reload_wv and err_rl.
        return R.layout.fragment_main3;
    }
}
