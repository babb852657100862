/*
 * Wires the PhoneForgetActivity view fields to views by id using ButterKnife. The constructor
 * looks up each id, checks its type and assigns it, and unbind clears them. A second unbind
 * throws.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class PhoneForgetActivity_ViewBinding implements Unbinder {
  private PhoneForgetActivity target;

  public PhoneForgetActivity_ViewBinding(PhoneForgetActivity target) {
    // Without a source view, the lookup runs over the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneForgetActivity_ViewBinding(PhoneForgetActivity target, View source) {
    this.target = target;

    // The lookup throws, naming the field, if the id is missing from the tree or the view's class
    // does not match.
    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
    target.btn_forget = Utils.findRequiredViewAsType(source, R.id.btn_forget, "field 'btn_forget'", Button.class);
    target.iv_show_num = Utils.findRequiredViewAsType(source, R.id.iv_show_num, "field 'iv_show_num'", Button.class);
  }

  @Override
  public void unbind() {
    PhoneForgetActivity target = this.target;
    // A null target is how an earlier unbind is detected, so repeat calls fail loudly instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are set to null the activity no longer refers to its views, and later use of
    // them finds null.
    target.mCTopBar = null;
    target.et_mobile = null;
    target.et_num = null;
    target.btn_forget = null;
    target.iv_show_num = null;
  }
}
