/*
 * Binds the settings screen's top bar and attaches one debounced click listener to each of the
 * four menu rows, forwarding each click to SetActivity.onViewClicked. It keeps the row views in
 * its own fields so that unbind can detach their listeners and drop the activity's reference to
 * the top bar.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  /**
   * Kept only so that unbind can remove this row's listener.
   */
  private View viewSetVersion;

  private View viewSetPhone;

  private View viewSetPwd;

  private View viewSetFankui;

  public SetActivity_ViewBinding(SetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    // Throws if the row is missing from the layout. The quoted text names the handler method in
    // that error.
    viewSetVersion = Utils.findRequiredView(source, R.id.set_version, "method 'onViewClicked'");
    // The debouncing listener drops further clicks until its queued reset runs on the main thread,
    // so a fast double tap opens the screen only once.
    viewSetVersion.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewSetPhone = Utils.findRequiredView(source, R.id.set_phone, "method 'onViewClicked'");
    viewSetPhone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewSetPwd = Utils.findRequiredView(source, R.id.set_pwd, "method 'onViewClicked'");
    viewSetPwd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewSetFankui = Utils.findRequiredView(source, R.id.set_fankui, "method 'onViewClicked'");
    viewSetFankui.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // Unbinding is single-use: a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCTopBar = null;
    // Removing the listeners means the views no longer hold the activity after unbinding.
    viewSetVersion.setOnClickListener(null);
    viewSetVersion = null;
    viewSetPhone.setOnClickListener(null);
    viewSetPhone = null;
    viewSetPwd.setOnClickListener(null);
    viewSetPwd = null;
    viewSetFankui.setOnClickListener(null);
    viewSetFankui = null;
  }
}
