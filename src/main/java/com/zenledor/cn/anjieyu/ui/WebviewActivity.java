/*
 * Shows one fixed web page in a WebView with JavaScript turned on, loaded in initEventAndData.
 */
package com.zenledor.cn.anjieyu.ui;

import android.webkit.WebView;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.R;

public class WebviewActivity extends AjBaseActivity {
    @BindView(R.id.web_demo)
    WebView webview;

    @Override
    protected int getLayout() {
        return R.layout.webview_layout;
    }

    @Override
    protected void initEventAndData() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://www.baidu.com");
    }
}
