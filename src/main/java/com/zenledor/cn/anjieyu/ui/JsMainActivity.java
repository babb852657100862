/*
 * Opens a page in a bridge-enabled WebView with JavaScript turned on, and logs any message the
 * page sends through the bridge's default handler, then shows it to the user.
 */
package com.zenledor.cn.anjieyu.ui;

import android.webkit.WebChromeClient;
import android.widget.Button;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.R;
import com.blankj.utilcode.util.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

public class JsMainActivity extends AjBaseActivity {
    @BindView(R.id.button)
    Button  button;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @Override
    protected void initEventAndData() {
        // Receives messages the page sends without naming a specific handler; the reply to the
        // page is left to the library's default handler.
        webView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                LogUtils.e("pyqwebview"+data);
                showMsg(data);
            }
        });
        // JavaScript must be on for the bridge script in the page to run. A WebChromeClient is
        // needed for JavaScript dialogs such as alert to be shown.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("http://app.example/emall/test_app_page.php");
    }



    @Override
    protected int getLayout() {
        return R.layout.jsactivity_main;
    }
}
