/*
 * Hosts a JavaScript-bridge web page and carries out native actions the page asks for, then
 * answers by calling page functions whose names the page supplied. initEventAndData reads the
 * "url" extra and calls initWebView, which installs the clients and bridge handler, sets cookies
 * for that URL and loads it. Scan, image-upload and WeChat-pay requests store a return function
 * name, start another screen or the payment, and later call that function from onActivityResult,
 * the upload callback or receiveEvent. loadError is shared between the page clients and the reload
 * button to switch between the page and the error layout.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.zenledor.cn.anjieyu.ui.bean.H5ImageReturnBean;
import com.zenledor.cn.anjieyu.ui.bean.H5Jsonbean;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.itsnows.upgrade.UpgradeUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.yedona.takephoto.callback.BaseCallBack;
import com.yedona.takephoto.utils.YUtils;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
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

public class FindHdActivity extends AjBaseActivity {

    /**
     * Together with PHOTO_DIR_NAME this forms "/anjieyuDir/photo" under external storage, where
     * compressed photos are written.
     */
    public static final String SD_APP_DIR_NAME = "anjieyuDir";
    public static final String PHOTO_DIR_NAME = "photo";

    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.err_rl)
    RelativeLayout err_rl;
    /**
     * Request code for the QR scan screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 1235;
    /**
     * Request code passed to the gallery picker; onActivityResult matches on it.
     */
    public static final int RESULT_PHOTO_SELECT = 101;
    @BindView(R.id.top_bar)
    QMUITopBar mcTopBar;
    @BindView(R.id.reload_wv)
    Button reload_wv;

    private boolean mNeedDecodeUrl = false;
    private String mUrl = "";
    private String order_id = "";
    /**
     * Set by HTTP errors or, on older Android, by error-like titles; onPageFinished reads it, and
     * the reload button clears it.
     */
    boolean loadError = false;

    /**
     * Page-supplied JavaScript function names, one each for payment, scan and upload results; each
     * stays null until its request arrives.
     */
    String payReturnMethod;
    String returnMethod;
    String uploadReturnMethod;

    @Override
    protected int getLayout() {
        return R.layout.fragment_main3;
    }

    protected boolean needDispatchSafeAreaInset() {
        return false;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only a successful WeChat response is passed to the page; any other error code falls
        // through to break and the page gets no call.
        switch (event.getCode()) {
            case EventContants.weixin:
                WeiXin weiXin = (WeiXin) event.getData();
                if (weiXin.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                    H5Jsonbean h5Jsonbean = new H5Jsonbean();
                    h5Jsonbean.mobile_type = "android";
                    h5Jsonbean.result_json = order_id;
                    // Sends the order_id saved by the last wxPay request, serialised as JSON
                    // inside single quotes, to the stored pay function.
                    webView.loadUrl("javascript:" + payReturnMethod + "('" + new Gson().toJson(h5Jsonbean) + "')");
                    LogUtils.e("pyqhandleMessage支付成功");
                    return;
                }
                break;
        }
    }

    @Override
    protected void initEventAndData() {
        // Both the base top bar and this screen's own bar start hidden; mcTopBar is shown again
        // only when a page load fails.
        mTopBar.setVisibility(View.GONE);
        // The progress shown here is hidden by the chrome client once load progress reaches 100.
        showProgress();
        mUrl = getIntent().getStringExtra("url");
        mcTopBar.setVisibility(View.GONE);
        mcTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        reload_wv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first lets onPageFinished show the page again, unless the
                // reload records a new error.
                loadError = false;
                webView.reload();
            }
        });
        initWebView();
    }

    private PromptDialog promptDialog;


    protected void initWebView() {
        // The dialog is created before the bridge handler is installed because the shareWechat
        // branch uses it.
        promptDialog = new PromptDialog(this);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Disabled while loading; onPageFinished re-enables it only after a load without
                // errors.
                webView.setEnabled(false);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // A non-empty URL with no hit-test result is consumed here and not loaded; all
                // other navigation goes to the bridge client, which handles bridge messages.
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadError) {
                    webView.setEnabled(true);
                    err_rl.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    err_rl.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    mcTopBar.setVisibility(View.VISIBLE);
                }

            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // Only 404 or 500 on the main document count; failing sub-resources leave the page
                // showing.
                if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
                    loadError = true;
                }
            }


        });
        webView.setDefaultHandler(new DefaultHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                // Any missing key or malformed JSON in a branch throws JSONException, which ends
                // handling for that message; the page gets no reply.
                try {
                    if (data.length() > 0) {
                        JSONObject json = new JSONObject(data);
                        String method = json.getString("method");
                        LogUtils.e("pyqhandleMessage" + method);
                        if (method.equals("scan") || method.equals("cammer_scan")) {
                            // The function name is saved before the scanner starts, because the
                            // result comes back later through onActivityResult.
                            returnMethod = json.getString("return_function_name");
                            Intent intent = new Intent(mContext, QrCodeActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else if (method.equals("appGoBack")) {
                            finishActivity();
                        } else if (method.equals("find")) {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            // The "page" extra tells MainActivity which tab to show: 2 for find, 4
                            // for user, 0 for index.
                            intent.putExtra("page", 2);
                            startActivity(intent);
                        } else if (method.equals("user")) {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("page", 4);
                            startActivity(intent);
                        } else if (method.equals("index")) {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("page", 0);
                            startActivity(intent);
                        } else if (method.equals("user_info")) {
                            startActivitySample(PersonCenterActivity.class);

                        } else if (method.equals("order_list")) {
                            startActivitySample(DingDanActivity.class);
                        } else if (method.equals("address_list")) {
                            startActivitySample(AdressManagerActivity.class);

                        } else if (method.equals("login")) {
                            startActivity(WxLoginActivity.class);

                        } else if (method.equals("downloadImage")) {
                            String param = json.getString("param");
                            LogUtils.e("pyqimgurl" + param.substring(param.lastIndexOf("/")));
                            // The file name is the text after the last slash, e.g. "a/b/c.jpg"
                            // gives "c.jpg".
                            saveBmp2Gallery(mContext, param, param.substring(param.lastIndexOf("/") + 1));
                        } else if (method.equals("shareWechat")) {
                            LogUtils.e("pyqsharewechat" + json.getString("param"));
                            // "param" holds a nested JSON string with url, title, text and
                            // imageUrl; the share buttons read from it only when clicked.
                            JSONObject paramjson = new JSONObject(json.getString("param"));
                            PromptButton cancel = new PromptButton("取消", null);
                            cancel.setTextColor(Color.parseColor("#333333"));
                            PromptButton promptButton1 = new PromptButton("分享给好友", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {
                                        shareWeb(UrlConstants.APPID, paramjson.getString("url"), paramjson.getString("title"), paramjson.getString("text"), SendMessageToWX.Req.WXSceneSession, paramjson.getString("imageUrl"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            promptButton1.setTextColor(Color.parseColor("#333333"));
                            PromptButton promptButton2 = new PromptButton("分享到朋友圈", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {
                                        shareWeb(UrlConstants.APPID, paramjson.getString("url"), paramjson.getString("title"), paramjson.getString("text"), SendMessageToWX.Req.WXSceneTimeline, paramjson.getString("imageUrl"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            promptButton2.setTextColor(Color.parseColor("#333333"));
                            // Shows a bottom sheet with cancel and the two share choices, which
                            // differ only in the WeChat scene: a chat session or the timeline.
                            promptDialog.showAlertSheet("", true,
                                    cancel,
                                    promptButton1,
                                    promptButton2);
                        } else if (method.equals("wxPay")) {
                            LogUtils.e("pyqhandleMessage33" + method);
                            JSONObject param = new JSONObject(json.getString("param"));
                            // The return name and order_id are kept for receiveEvent, which gets
                            // the payment result as a later event.
                            payReturnMethod = json.getString("return_function_name");
                            order_id = param.getString("order_id");
                            wxpay(UrlConstants.APPID, param.getString("partnerid"), param.getString("prepayid"), param.getString("noncestr"), param.getString("timestamp"), param.getString("sign"), param.getString("package"));

                        } else if (method.equals("upload_img")) {
                            JSONObject param = new JSONObject(json.getString("param"));
                            // A new bean is made for each request, so the returned image is tagged
                            // with this request's img_type_id and h5_obj_id.
                            h5ImageReturnBean = new H5ImageReturnBean();
                            String upload_type = param.getString("upload_type");
                            String img_type_id = param.getString("img_type_id");
                            String h5_obj_id = param.getString("h5_obj_id");
                            h5ImageReturnBean.setImg_type_id(img_type_id);
                            h5ImageReturnBean.setH5_obj_id(h5_obj_id);
                            // Upload type "1" opens the camera; any other value opens the gallery
                            // picker for one image.
                            if ("1".equals(upload_type)) {
                                YUtils.startForTakePhoto(mContext, callBack);
                            } else {
                                SelectSystemPhoto(true, RESULT_PHOTO_SELECT, 1);
                            }
                            // This is set after the camera or picker starts, but before any result
                            // can reach the page.
                            uploadReturnMethod = json.getString("return_function_name");
                        } else if (method.equals("launchMiniProgram")) {
                            String param = json.getString("param");
                            launchMiniProgram(UrlConstants.APPID, UrlConstants.mOAPPID, param);
                        } else if (method.equals("kefu_app")) {
                            openCustomerServiceChat(UrlConstants.APPID, UrlConstants.CORPID, UrlConstants.KEFU_URL);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ExplorerWebViewChromeClient(this));
        String androididString = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        synCookies(mUrl, "cookie_source=android");
        LogUtils.e("pyqm_szAndroidID" + androididString);
        synCookies(mUrl, "cookie_imei=" + androididString);
        synCookies(mUrl, "cookie_version=apk." + UpgradeUtil.getVersionCode(this));
        if (QDApplication.login != null) {
            synCookies(mUrl, "cookie_token=" + QDApplication.login.getCookie_token());
        } else {
            synCookies(mUrl, "cookie_token=\"\"");
        }
        webView.loadUrl(mUrl);
    }

    H5ImageReturnBean h5ImageReturnBean = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("pyqonActivityResult");
        // Only the first selected path is used, even when more are returned.
        if (requestCode == RESULT_PHOTO_SELECT && data != null) {
            List<String> selected = Matisse.obtainPathResult(data);
            LogUtils.e("pyq select" + selected.get(0));
            List<String> photos = new ArrayList<>();
            photos.add(selected.get(0));
            compress(photos);
        }
        // For request code 11012 the "imgurl" extra is sent to the page as is, with no upload; a
        // null data makes getStringExtra throw, and the catch swallows that.
        if (requestCode == 11012) {
            try {
                String imgfilepath = data.getStringExtra("imgurl");
                if (h5ImageReturnBean != null) {
                    h5ImageReturnBean.setImg_url(imgfilepath);
                    webView.loadUrl("javascript:" + uploadReturnMethod + "('" + new Gson().toJson(h5ImageReturnBean) + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Scan results arrive in a bundle: result_type 1 carries result_string, and result_type 2
        // is accepted with no action.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                // This early return also skips the super call at the end.
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                LogUtils.e("pyqresult：" + result);
                if (!TextUtils.isEmpty(result)) {
                H5Jsonbean h5Jsonbean = new H5Jsonbean();
                h5Jsonbean.mobile_type = "android";
                h5Jsonbean.result_json = result;
                webView.loadUrl("javascript:" + returnMethod + "('" + new Gson().toJson(h5Jsonbean) + "')");
            } else {
                showMsg("扫码错误");
            }
            } else if (bundle.getInt("result_type") == 2) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BaseCallBack callBack = new BaseCallBack() {
        @Override
        public void onSuccess(String path) {
            List<String> paths = new ArrayList<>();
            paths.add(path);
            compress(paths);

        }

        @Override
        public void onZoomPhotoSuccess(String originalPath, String zoomPath) {
            super.onZoomPhotoSuccess(originalPath, zoomPath);
        }

        @Override
        public void onFailure(int value) {
        }
    };


    /**
     * Uploads one image file as the multipart part "img", together with the token and
     * cookie_token. On success it passes the returned URL to the page's upload function.
     */
    public void uploadImage(String imagePath) {
        File file = new File(imagePath);
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        // Without a login the cookie_token sent is the two-character string of two quotes, the
        // same as the cookie set in initWebView.
        params.put("cookie_token", QDApplication.login != null ? QDApplication.login.getCookie_token() : "\"\"");
        showProgress();
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .addFile("img", file.getName(), file)
                .url(UrlConstants.upload_image)
                .params(params).headers(QDApplication.headers).build()
                .execute(new BaseCallback<BaseResponse<UploadImageResponse>>() {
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
                        // Only return code 10000 with data present reaches the page; any other
                        // code shows the server's message, and a network error only hides the
                        // progress.
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                LogUtils.e("pyq" + response.getData().getImg_url());
                                UploadImageResponse imageResponse = response.getData();
                                if (h5ImageReturnBean != null) {
                                    h5ImageReturnBean.setImg_url(imageResponse.getImg_url());
                                    webView.loadUrl("javascript:" + uploadReturnMethod + "('" + new Gson().toJson(h5ImageReturnBean) + "')");
                                }
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });

    }


    private String getImagesPath() {
        return createPathIfNotExist("/" + SD_APP_DIR_NAME + "/" + PHOTO_DIR_NAME);
    }

    /**
     * Returns the absolute path under external storage, creating folders as needed; returns null
     * if storage is not mounted or the folders cannot be made.
     */
    private String createPathIfNotExist(String dirName) {
        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + dirName;
            System.out.println("dbDir->" + path);
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                if (!dirFile.mkdirs()) {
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

    /**
     * Compresses each photo into the app's photo folder and uploads every output file in turn;
     * compression errors are only printed.
     */
    private void compress(List<String> photos) {
        String _Path = getImagesPath();
        System.out.println("_Path->" + _Path);
        Luban.with(this)
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(_Path)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are not compressed; dropping the extension check
                        // would flatten animated images.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadImage(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }).launch();
    }

    /**
     * Stores one "name=value" cookie for the URL so the first page request carries it; initWebView
     * calls this before loadUrl, otherwise the first load would go out without these cookies.
     */
    public void synCookies(String url, String cookie) {
        try {
            // createInstance must come before CookieSyncManager.getInstance below, which needs an
            // existing instance; sync then flushes the cookie.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the progress when loading completes, detects error pages by title on older Android,
     * and turns down full-screen custom views.
     */
    public class ExplorerWebViewChromeClient extends WebChromeClient {
        private FindHdActivity mActivity;


        public ExplorerWebViewChromeClient(FindHdActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            if (newProgress >= 100) {
                hideProgress();
            }

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // onReceivedHttpError only exists from API 23 (M), so older versions fall back to
            // looking for error words in the page title.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                    loadError = true;
                }
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Calling the callback at once ends any full-screen request, such as video, so the
            // page stays in its normal view.
            callback.onCustomViewHidden();
        }

        @Override
        public void onHideCustomView() {
        }

    }
}
