/*
 * Binds ModifyPhoneActivity's views. Each view is looked up by id under a source view and stored
 * in the activity's fields, and taps on the change-phone button are routed to the activity's
 * onViewClicked. unbind undoes all of this. Create it only after the activity's layout is set,
 * because every lookup is required, and call unbind at most once.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  /**
   * Kept as a field so unbind can detach the click listener it set.
   */
  private View btnChangePhoneView;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    // With no explicit source, the lookup covers the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", TextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.iv_show_num = Utils.findRequiredViewAsType(source, R.id.iv_show_num, "field 'iv_show_num'", Button.class);
    // The description string names the target method, so a missing view reports which binding
    // failed.
    btnChangePhoneView = Utils.findRequiredView(source, R.id.btn_change_phone, "method 'onViewClicked'");
    // Butterknife's debouncing listener drops repeated taps that arrive close together, so one
    // quick double tap triggers a single onViewClicked call.
    btnChangePhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCTopBar = null;
    target.et_mobile = null;
    target.et_password = null;
    target.iv_show_num = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnChangePhoneView.setOnClickListener(null);
    btnChangePhoneView = null;
  }
}
