/*
 * Looks up four views under a root view and stores them in fields of a Findfragment1, then
 * releases them when unbind runs. The constructor fills the fields. unbind nulls both the stored
 * target and each field, so only the first call succeeds and any later call throws.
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

public class Findfragment1_ViewBinding implements Unbinder {
  private Findfragment1 target;

  public Findfragment1_ViewBinding(Findfragment1 target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a QMUITopBar, and the quoted text
    // names the field in that error.
    target.mcTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mcTopBar'", QMUITopBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", BridgeWebView.class);
    target.err_rl = Utils.findRequiredViewAsType(source, R.id.err_rl, "field 'err_rl'", RelativeLayout.class);
    target.reload_wv = Utils.findRequiredViewAsType(source, R.id.reload_wv, "field 'reload_wv'", Button.class);
  }

  @Override
  public void unbind() {
    Findfragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mcTopBar = null;
    target.mWebView = null;
    target.err_rl = null;
    target.reload_wv = null;
  }
}
