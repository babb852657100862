/*
 * Assigns PhoneResetPwdActivity's four bound fields from the views with matching ids under a root
 * view, failing fast through findRequiredViewAsType when one is missing or has the wrong type.
 * unbind clears them again.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class PhoneResetPwdActivity_ViewBinding implements Unbinder {
  private PhoneResetPwdActivity target;

  public PhoneResetPwdActivity_ViewBinding(PhoneResetPwdActivity target) {
    // Searches from the window's decor view, so the layout must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneResetPwdActivity_ViewBinding(PhoneResetPwdActivity target, View source) {
    this.target = target;

    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.et_pwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'et_pwd1'", EditText.class);
    target.et_pwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'et_pwd2'", EditText.class);
    target.btn_reset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btn_reset'", Button.class);
  }

  @Override
  public void unbind() {
    PhoneResetPwdActivity target = this.target;
    // Unbinding is one-shot: the second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCTopBar = null;
    target.et_pwd1 = null;
    target.et_pwd2 = null;
    target.btn_reset = null;
  }
}
