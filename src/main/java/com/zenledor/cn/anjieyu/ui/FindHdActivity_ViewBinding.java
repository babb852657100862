/*
 * Binds the top bar, bridge web view, error layout and reload button of FindHdActivity by id, and
 * clears them on unbind. The one-argument constructor searches the window's decor view. A missing
 * view or one of the wrong type fails at once. After the first unbind, target is null, so a second
 * call throws.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class FindHdActivity_ViewBinding implements Unbinder {
    private FindHdActivity target;

    public FindHdActivity_ViewBinding(FindHdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FindHdActivity_ViewBinding(FindHdActivity target, View source) {
        this.target = target;

        target.mcTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mcTopBar'", QMUITopBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.err_rl = Utils.findRequiredViewAsType(source, R.id.err_rl, "field 'err_rl'", RelativeLayout.class);
        target.reload_wv = Utils.findRequiredViewAsType(source, R.id.reload_wv, "field 'reload_wv'", Button.class);
    }

    @Override
    public void unbind() {
        FindHdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mcTopBar = null;
        target.webView = null;
        target.err_rl = null;
        target.reload_wv = null;
    }
}
