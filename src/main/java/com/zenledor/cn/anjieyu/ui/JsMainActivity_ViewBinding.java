/*
 * Binds the activity's button and bridge WebView by resource ID, and nulls both fields on unbind.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class JsMainActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null value here makes a repeated unbind throw.
     */
    private JsMainActivity target;

    public JsMainActivity_ViewBinding(JsMainActivity target) {
        // Lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public JsMainActivity_ViewBinding(JsMainActivity target, View source) {
        this.target = target;

        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    }

    @Override
    public void unbind() {
        JsMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so even if a later step failed, a retry would be
        // rejected rather than run twice.
        this.target = null;

        target.button = null;
        target.webView = null;
    }
}
