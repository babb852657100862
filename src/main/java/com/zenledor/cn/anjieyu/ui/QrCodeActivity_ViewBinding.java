/*
 * Finds the top bar and preview surface of the scan screen in a root view, assigns them to
 * QrCodeActivity's fields, and nulls them on unbind.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public QrCodeActivity_ViewBinding(QrCodeActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.qr_preview, "field 'preview'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    QrCodeActivity target = this.target;
    // Unbinding works only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCTopBar = null;
    target.preview = null;
  }
}
