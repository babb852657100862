/*
 * Connects PhoneRegistActivity's annotated view fields to the views of its layout and releases
 * them again. The constructor looks up each id under a root view with
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type. unbind
 * drops the activity reference and nulls every field so the activity no longer holds the views.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class PhoneRegistActivity_ViewBinding implements Unbinder {
  private PhoneRegistActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public PhoneRegistActivity_ViewBinding(PhoneRegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneRegistActivity_ViewBinding(PhoneRegistActivity target, View source) {
    this.target = target;

    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
    target.iv_show_num = Utils.findRequiredViewAsType(source, R.id.iv_show_num, "field 'iv_show_num'", Button.class);
    target.btn_regiest = Utils.findRequiredViewAsType(source, R.id.btn_regiest, "field 'btn_regiest'", Button.class);
    target.et_psw1 = Utils.findRequiredViewAsType(source, R.id.et_psw1, "field 'et_psw1'", EditText.class);
    target.et_psw2 = Utils.findRequiredViewAsType(source, R.id.et_psw2, "field 'et_psw2'", EditText.class);
    target.et_yqm = Utils.findRequiredViewAsType(source, R.id.et_yqm, "field 'et_yqm'", EditText.class);
    target.check_read = Utils.findRequiredViewAsType(source, R.id.check_read, "field 'check_read'", CheckBox.class);
    target.check_read_doc = Utils.findRequiredViewAsType(source, R.id.check_read_doc, "field 'check_read_doc'", TextView.class);
    target.yqr_name = Utils.findRequiredViewAsType(source, R.id.yqr_name, "field 'yqr_name'", TextView.class);
    target.clean_yqm = Utils.findRequiredViewAsType(source, R.id.clean_yqm, "field 'clean_yqm'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhoneRegistActivity target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so this binding stops pointing at the
    // activity.
    this.target = null;

    target.mCTopBar = null;
    target.et_mobile = null;
    target.et_num = null;
    target.iv_show_num = null;
    target.btn_regiest = null;
    target.et_psw1 = null;
    target.et_psw2 = null;
    target.et_yqm = null;
    target.check_read = null;
    target.check_read_doc = null;
    target.yqr_name = null;
    target.clean_yqm = null;
  }
}
