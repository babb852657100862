/*
 * Assigns the top bar, bridge web view, error layout and reload button found under a root view to
 * a GwcFragment's fields, and unbind sets them back to null. Create it after the layout is
 * inflated, and call unbind at most once.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class GwcFragment_ViewBinding implements Unbinder {
  private GwcFragment target;

  public GwcFragment_ViewBinding(GwcFragment target, View source) {
    this.target = target;

    // If this id is absent or is not a QMUITopBar, the call throws and no further field gets
    // filled.
    target.mcTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mcTopBar'", QMUITopBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", BridgeWebView.class);
    target.err_rl = Utils.findRequiredViewAsType(source, R.id.err_rl, "field 'err_rl'", RelativeLayout.class);
    target.reload_wv = Utils.findRequiredViewAsType(source, R.id.reload_wv, "field 'reload_wv'", Button.class);
  }

  @Override
  public void unbind() {
    GwcFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference lets a later unbind detect the cleared state, and this object no
    // longer points at the fragment.
    this.target = null;

    target.mcTopBar = null;
    target.mWebView = null;
    target.err_rl = null;
    target.reload_wv = null;
  }
}
