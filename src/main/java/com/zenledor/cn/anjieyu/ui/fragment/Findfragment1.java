/*
 * Hosts a JS-bridge web view showing a fixed discovery page and carries out native actions that
 * the page requests by the "method" field of each bridge message: toggling the host activity's
 * menu, customer-service chat, QR scanning, tab and screen navigation, WeChat sharing and payment,
 * and image upload. Replies go back to the page by loading "javascript:<name>('<json>')", where
 * the name is one the page supplied earlier and is kept in returnMethod, uploadReturnMethod or
 * payReturnMethod. Images take this path: the camera callback or the Matisse picker result, then
 * compress, then uploadImage, then a page callback carrying the h5ImageReturnBean built when
 * upload_img arrived. The payment result arrives later through receiveEvent, which uses the saved
 * order_id. The loadError flag, set by HTTP or title checks, decides in onPageFinished whether the
 * web view or the error panel is visible.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.annotation.SuppressLint;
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

public class Findfragment1 extends BaseFragment {


    /**
     * Page address written by handleUrl and read by initWebView for the cookies and the first
     * load, so handleUrl has to run first.
     */
    private String mUrl;
    /**
     * Nothing in this class sets this to true, so handleUrl stores the url unchanged.
     */
    private boolean mNeedDecodeUrl = false;

    @BindView(R.id.webView)
    BridgeWebView mWebView;
    /**
     * Created in initWebView and used only for the share action sheet.
     */
    private PromptDialog promptDialog;
    @BindView(R.id.top_bar)
    QMUITopBar mcTopBar;
    /**
     * Request code for the QR scanner activity, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE = 1235;

    /**
     * JS function names the page passes in return_function_name. Each keeps its value until a
     * later message of the same kind overwrites it.
     */
    String returnMethod;
    String uploadReturnMethod;
    String payReturnMethod;
    /**
     * Saved when a wxPay message arrives and echoed back as result_json once the WeChat success
     * event comes in.
     */
    private String order_id = "";
    /**
     * Request code given to Matisse and checked in onActivityResult for picked photos.
     */
    public static final int RESULT_PHOTO_SELECT = 101;

    /**
     * Set to true by a main-frame 404/500 or, below Android M, by an error-like title. Cleared
     * only by the reload button, and read in onPageFinished to choose which panel is shown.
     */
    boolean loadError = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_main3;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @BindView(R.id.reload_wv)
    Button reload_wv;
    @BindView(R.id.err_rl)
    RelativeLayout err_rl;

    @Override
    protected void lazyLoadShow() {
    }

    protected boolean needDispatchSafeAreaInset() {
        return false;
    }

    /**
     * Acts only on events with the weixin code whose error code is ERR_OK. The page then gets
     * {mobile_type:"android", result_json:<order_id>} through payReturnMethod. A failed or
     * cancelled payment sends nothing back.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EventContants.weixin) {
            WeiXin weiXin = (WeiXin) event.getData();
            if (weiXin.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                H5Jsonbean h5Jsonbean = new H5Jsonbean();
                h5Jsonbean.mobile_type = "android";
                h5Jsonbean.result_json = order_id;
                // The Gson output is placed inside a single-quoted JS string literal, and the page
                // receives it as one string argument.
                mWebView.loadUrl("javascript:" + payReturnMethod + "('" + new Gson().toJson(h5Jsonbean) + "')");
                LogUtils.e("pyqhandleMessage支付成功");
            }
        }
    }

    /**
     * getImagesPath joins these two names into "/anjieyuDir/photo" under the external storage
     * root.
     */
    public static final String SD_APP_DIR_NAME = "anjieyuDir";
    public static final String PHOTO_DIR_NAME = "photo";
    /**
     * Camera callback. A successful shot is wrapped in a one-element list and sent down the same
     * compress-and-upload path as a picked image. onFailure does nothing, so the page gets no
     * reply.
     */
    private BaseCallBack callBack = new BaseCallBack() {
        @Override
        public void onSuccess(String picPath) {
            List<String> paths = new ArrayList<>();
            paths.add(picPath);
            compress(paths);
        }

        @Override
        public void onFailure(int errorCode) {
        }

        @Override
        public void onZoomPhotoSuccess(String originalPath, String zoomPath) {
            super.onZoomPhotoSuccess(originalPath, zoomPath);
        }
    };

    /**
     * Sends the file as a multipart field "img" with the token and cookie_token params. Success
     * needs return code 10000 and non-null data; the image URL is then copied into
     * h5ImageReturnBean and passed to uploadReturnMethod. Any other code shows the server's
     * message.
     */
    public void uploadImage(String path) {
        File file = new File(path);
        // The missing-file check comes before showProgress, so a bad path never leaves the
        // progress indicator on.
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);
        // Without a login this sends the literal two-character text "" instead of an empty value.
        params.put("cookie_token", QDApplication.login != null ? QDApplication.login.getCookie_token() : "\"\"");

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
                        LogUtils.e("pyqprogress" + progress);
                    }

                    @Override
                    public void onResponse(BaseResponse<UploadImageResponse> response, int id) {
                        hideProgress();
                        // A 10000 code with null data ends silently: progress is hidden but the
                        // page hears nothing.
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                LogUtils.e("pyq" + response.getData().getImg_url());
                                UploadImageResponse uploadImageResponse = response.getData();

                                // The bean exists only after an upload_img message. If it is null,
                                // the uploaded URL is logged and then dropped.
                                if (h5ImageReturnBean != null) {
                                    h5ImageReturnBean.setImg_url(uploadImageResponse.getImg_url());
                                    mWebView.loadUrl("javascript:" + uploadReturnMethod + "('" + new Gson().toJson(h5ImageReturnBean) + "')");
                                }

                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });
    }

    /**
     * Returns the absolute photo directory, or null when storage is not mounted or the directory
     * cannot be created.
     */
    private String getImagesPath() {
        return createPathIfNotExist("/" + SD_APP_DIR_NAME + "/" + PHOTO_DIR_NAME);
    }

    /**
     * Appends pathName to the external storage root. For example, a root of /sdcard gives
     * /sdcard/anjieyuDir/photo. An existing directory is returned without calling mkdirs.
     */
    private String createPathIfNotExist(String pathName) {

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            LogUtils.e("path","SD卡不存在");
            return null;
        }

        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dbDir = storagePath + pathName;
        System.out.println("dbDir->" + dbDir);
        File projectDir = new File(dbDir);
        if (!projectDir.exists()) {
            boolean created = projectDir.mkdirs();
            if (!created) {
                LogUtils.e("path","文件夹创建失败");
                return null;
            }
        }

        return dbDir;
    }

    /**
     * Runs Luban on the given paths and writes output to the photo directory, which may be null
     * when getImagesPath fails. ignoreBy(100) sets Luban's size threshold in kilobytes, so files
     * under about 100 KB are left uncompressed.
     */
    private void compress(List<String> paths) {
        String _Path = getImagesPath();
        System.out.println("_Path->" + _Path);
        Luban.with(mContext)
                .load(paths)
                .ignoreBy(100)
                .setTargetDir(_Path)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Rejects empty paths and names ending in .gif in any case: "A.GIF" is
                        // lowercased to "a.gif" and filtered out.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Every file Luban reports is uploaded at once. Compression errors are
                        // only printed, so the page gets no callback in that case.
                        uploadImage(file.getAbsolutePath());
                        System.out.println("压缩后图片大小->" + (file.length() / 1024) + "k");
                        System.out.println("getAbsolutePath->" + file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }).launch();
    }

    @Override
    protected void initEventAndData() {
        mcTopBar.setTitle("发现").setTextColor(Color.parseColor("#333333"));
        showProgress();

        reload_wv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be cleared before reloading. If it stays true, onPageFinished
                // shows the error panel again even after a good load.
                loadError = false;
                mWebView.reload();
            }
        });
        String aurl = "https://app.shop.example/emall/find.php?from=app";

        handleUrl(aurl);
        initWebView();
    }

    /**
     * Stores the url in mUrl, first URL-decoding it as UTF-8 when mNeedDecodeUrl is set. A
     * decoding exception is swallowed and the undecoded url is kept.
     */
    private void handleUrl(String url) {
        if (mNeedDecodeUrl) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            mUrl = url;
        } else {
            mUrl = url;
        }
    }

    /**
     * Installs the bridge client, the message handler, JavaScript, the chrome client and the
     * cookies, in that order, and then loads mUrl. The cookies are set before loadUrl so the first
     * request already carries them.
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
                // Only a main-frame 404 or 500 marks the page as failed. Errors on subresources
                // and other status codes are ignored.
                if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
                    loadError = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult result = mWebView.getHitTestResult();

                // A non-empty URL with a null hit-test result is reported as handled, so the web
                // view does not navigate. Every other URL goes to the bridge client's own
                // handling.
                if (!TextUtils.isEmpty(url) && result == null) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(mWebView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Chooses between the page and the error panel from loadError once loading ends.
                // Each view is null-checked before it is touched.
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

        // Expects JSON with "method", and for most methods a "param" field that is itself a JSON
        // string parsed a second time, plus "return_function_name" where a reply is sent. Empty
        // data is ignored. A missing key throws JSONException, which is printed and aborts only
        // that message.
        mWebView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);

                try {

                    if (data.length() > 0) {
                        JSONObject jsonObject = new JSONObject(data);
                        String method = jsonObject.getString("method");
                        LogUtils.e("pyqhandleMessage:" + method);
                        // The method name is shown for every message before it is dispatched.
                        showMsg(method);
                        if (method.equals("ctrl_menu")) {
                            JSONObject paramjson = new JSONObject(jsonObject.getString("param"));
                            // "1" hides the host activity's menu; any other value shows it. The
                            // same visibility is also changed by onReceivedTitle on each new
                            // title.
                            if (paramjson.getString("is_hidden").equals("1")) {
                                ((MainActivity) getActivity()).show(false);
                            } else {
                                ((MainActivity) getActivity()).show(true);
                            }
                        } else if (method.equals("kefu_app") || method.equals("kefu")) {
                            JSONObject paramjson = new JSONObject(jsonObject.getString("param"));
                            String url = paramjson.getString("url");
                            // Only URLs starting with "http" are forwarded to the host activity's
                            // chat; anything else is dropped.
                            if (url != null && url.startsWith("http")) {
                                ((MainActivity) mActivity).openCustomerServiceChat(UrlConstants.APPID, UrlConstants.CORPID, url);
                            }
                        } else if (method.equals("scan") || method.equals("cammer_scan")) {
                            // The callback name is stored before the scanner starts, because the
                            // result comes back later in onActivityResult under REQUEST_CODE.
                            returnMethod = jsonObject.getString("return_function_name");
                            Intent intent = new Intent(mContext, QrCodeActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else if (method.equals("appGoBack")) {
                            // The page is left as it is when there is no back history.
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
                            // user_info, order_list, address_list and login each open a fixed
                            // screen and send no reply to the page.
                            startActivitySample(PersonCenterActivity.class);
                        } else if (method.equals("order_list")) {
                            startActivitySample(DingDanActivity.class);
                        } else if (method.equals("address_list")) {
                            startActivitySample(AdressManagerActivity.class);
                        } else if (method.equals("login")) {
                            startActivitySample(WxLoginActivity.class);
                        } else if (method.equals("shareWechat")) {
                            LogUtils.e("pyqsharewechat" + jsonObject.getString("param"));
                            // The url, title, text and imageUrl keys are read only when a share
                            // button is tapped. A missing key therefore fails at that moment and
                            // is caught inside the listener.
                            JSONObject paramjson = new JSONObject(jsonObject.getString("param"));

                            PromptButton cancel = new PromptButton("取消", null);
                            cancel.setTextColor(Color.parseColor("#333333"));

                            PromptButton wechat = new PromptButton("分享给好友", new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    try {
                                        shareWeb(UrlConstants.APPID, paramjson.getString("url"), paramjson.getString("title"), paramjson.getString("text"), SendMessageToWX.Req.WXSceneSession, paramjson.getString("imageUrl"));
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
                                        shareWeb(UrlConstants.APPID, paramjson.getString("url"), paramjson.getString("title"), paramjson.getString("text"), SendMessageToWX.Req.WXSceneTimeline, paramjson.getString("imageUrl"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            wechatCircle.setTextColor(Color.parseColor("#333333"));
                            // Shows an untitled sheet with cancel, share to a chat and share to
                            // the timeline. The two share buttons differ only in the WeChat scene
                            // they pass.
                            promptDialog.showAlertSheet("", true, cancel, wechat, wechatCircle);
                        } else if (method.equals("wxPay")) {
                            LogUtils.e("pyqhandleMessage33" + method);
                            JSONObject paramjson = new JSONObject(jsonObject.getString("param"));
                            // The return name and order id are saved before the payment request is
                            // sent, so receiveEvent can answer the page when the result event
                            // arrives.
                            payReturnMethod = jsonObject.getString("return_function_name");
                            order_id = paramjson.getString("order_id");
                            // The page's "package" value becomes PayReq.packageValue; the app id
                            // always comes from UrlConstants rather than from the page.
                            wxpay(UrlConstants.APPID, paramjson.getString("partnerid"), paramjson.getString("prepayid"), paramjson.getString("noncestr"), paramjson.getString("timestamp"), paramjson.getString("sign"), paramjson.getString("package"));
                        } else if (method.equals("upload_img")) {
                            JSONObject paramjson = new JSONObject(jsonObject.getString("param"));
                            // A fresh bean replaces any earlier one, so only the latest upload_img
                            // request receives the uploaded URL.
                            h5ImageReturnBean = new H5ImageReturnBean();
                            String upload_type = paramjson.getString("upload_type");
                            String img_type_id = paramjson.getString("img_type_id");
                            String h5_obj_id = paramjson.getString("h5_obj_id");

                            h5ImageReturnBean.setImg_type_id(img_type_id);
                            h5ImageReturnBean.setH5_obj_id(h5_obj_id);

                            // upload_type "1" opens the camera; any other value opens the picker
                            // with capture allowed and one image at most.
                            if ("1".equals(upload_type)) {
                                YUtils.startForTakePhoto(mActivity, callBack);
                            } else {
                                SelectSystemPhoto(true, RESULT_PHOTO_SELECT, 1);
                            }
                            // This name is read after the camera or picker has started. If the key
                            // is missing, the thrown JSONException leaves the previous
                            // uploadReturnMethod in place.
                            uploadReturnMethod = jsonObject.getString("return_function_name");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // JavaScript has to be on for both the page and the bridge messages.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new ExplorerWebViewChromeClient(this));

        // Sets four cookies for mUrl: source, ANDROID_ID, a version such as
        // "cookie_version=apk.12" for version code 12, and the login token, or the literal "" when
        // no one is logged in.
        synCookies(mUrl, "cookie_source=android");
        @SuppressLint("HardwareIds") String m_szAndroidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        synCookies(mUrl, "cookie_imei=" + m_szAndroidID);
        synCookies(mUrl, "cookie_version=apk." + UpgradeUtil.getVersionCode(mContext));
        if (QDApplication.login != null) {
            synCookies(mUrl, "cookie_token=" + QDApplication.login.getCookie_token());
        } else {
            synCookies(mUrl, "cookie_token=\"\"");
        }

        mWebView.loadUrl(mUrl);
    }

    /**
     * Chrome client that hides progress when loading completes, sets the host menu's visibility
     * from the page title, and detects errors from the title on older Android versions.
     */
    public class ExplorerWebViewChromeClient extends WebChromeClient {

        private Findfragment1 mFragment;

        public ExplorerWebViewChromeClient(Findfragment1 explorerFragment) {
            mFragment = explorerFragment;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Progress runs up to 100, so the indicator shown in initEventAndData is hidden once
            // the page is fully loaded.
            if (newProgress >= 100) {
                hideProgress();
            }
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.e("----------------title:" + title);

            if (getActivity()!=null){
                // Any "*" in the title hides the host menu: "Cart*" hides it, while "Cart" shows
                // it.
                if (title.contains("*")){
                    ((MainActivity) getActivity()).show(false);
                }else {
                    ((MainActivity) getActivity()).show(true);
                }

            }

            // Below API 23 the HTTP error callback is not delivered, so title keywords are the
            // only error signal there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                    loadError = true;
                }
            }
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Reports the custom view as hidden right away, so fullscreen requests from the page,
            // such as full-screen video, end immediately.
            callback.onCustomViewHidden();
        }

        public void onHideCustomView() {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_PHOTO_SELECT && data != null) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            // Only the first selected path is used, which matches the one-image limit set in
            // SelectSystemPhoto.
            LogUtils.e("pyq select" + mSelected.get(0));
            List<String> paths = new ArrayList<>();
            paths.add(mSelected.get(0));
            compress(paths);

        }
        // Takes an already uploaded URL from the "imgurl" extra and passes it to the page without
        // uploading. Null data throws inside the try and is only printed.
        if (requestCode == 11012) {
            try {
                String url = data.getStringExtra("imgurl");
                if (h5ImageReturnBean != null) {
                    h5ImageReturnBean.setImg_url(url);
                    mWebView.loadUrl("javascript:" + uploadReturnMethod + "('" + new Gson().toJson(h5ImageReturnBean) + "')");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //处理扫描结果，回传给网页
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 with a non-empty string is sent to returnMethod. An empty string shows
            // an error, and result_type 2 does nothing.
            if (bundle.getInt("result_type") == 1) {
                String scanResult = bundle.getString("result_string");
                LogUtils.e("pyqresult：" + scanResult);
                if (!TextUtils.isEmpty(scanResult)) {
                    H5Jsonbean h5Jsonbean = new H5Jsonbean();
                    h5Jsonbean.mobile_type = "android";
                    h5Jsonbean.result_json = scanResult;
                    mWebView.loadUrl("javascript:" + returnMethod + "('" + new Gson().toJson(h5Jsonbean) + "')");
                } else {
                    showMsg("扫码错误");
                }
            } else if (bundle.getInt("result_type") == 2) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置来源、设备ID等cookie
     *
     * @param url url
     */
    public void synCookies(String url, String cookieInfo) {
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookieInfo);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * @param shouldCapture 是否允许拍照
     * @param requestCode 返回码
     * @param maxSelectable 最大图片数
     */
    public void SelectSystemPhoto(boolean shouldCapture, int requestCode, int maxSelectable) {
        try {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(false)
                    .capture(shouldCapture)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.zenledor.cn.anjieyu.fileprovider"))
                    .maxSelectable(maxSelectable)
                    .originalEnable(false)
                    .imageEngine(new MatisseGlideEngine())
                    .forResult(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("请到设置打开相机和相册权限");
        }
    }

    /**
     * Builds a WeChat API for the given app id on each call. When WeChat is not installed it shows
     * a message and returns, so no payment event and no page reply follow.
     */
    public void wxpay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign, String packagestr) {
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(mContext, appid);
        if (!api.isWXAppInstalled()) {
            showMsg("您还没有安装微信");
            return;
        }
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packagestr;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        api.sendReq(request);
        LogUtils.e("pyqplay");
    }

    /**
     * 微信分享网页
     */
    public void shareWeb(String appid, String url, String title, String description, int scene, String imageurl) {
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(mContext, appid);
        if (!api.isWXAppInstalled()) {
            showMsg("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is the same fixed "webpage" for every share.
        req.transaction = "webpage";
        req.scene = scene;

        if (imageurl == null || imageurl.length() <= 0) {
            msg.setThumbImage(null);
            req.message = msg;
            api.sendReq(req);
        } else {
            try {
                Glide.with(this)
                        .asBitmap()
                        .load(imageurl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Downsize source bitmap
                                LogUtils.e("pyq11111111111111122");
                                // Scales to exactly 120x150 without keeping the aspect ratio: a
                                // 600x600 image becomes 120x150, stretched vertically.
                                Bitmap thumb = Bitmap.createScaledBitmap(resource, 120, 150, true);
                                msg.setThumbImage(thumb);
                                req.message = msg;
                                api.sendReq(req);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                req.message = msg;
                                api.sendReq(req);
                            }
                        });
            } catch (Exception e) {
                msg.setThumbImage(null);
                req.message = msg;
                api.sendReq(req);
            }
        }


    }

    /**
     * Built from each upload_img message with the type id and object id, then completed with
     * img_url by uploadImage or by the 11012 result before it is sent to the page.
     */
    H5ImageReturnBean h5ImageReturnBean = null;

}
