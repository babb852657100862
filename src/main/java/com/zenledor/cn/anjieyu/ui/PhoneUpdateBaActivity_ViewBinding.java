/*
 * Assigns the four views found in a root view to PhoneUpdateBaActivity's fields, and sets them
 * back to null on unbind so the activity no longer holds them once its screen is gone.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * ButterKnife binding for the BA upgrade screen: the top bar, the two fields and the submit
 * button of layout_updateba.
 */
public class PhoneUpdateBaActivity_ViewBinding implements Unbinder {
  private PhoneUpdateBaActivity target;

  public PhoneUpdateBaActivity_ViewBinding(PhoneUpdateBaActivity target) {
    // With no root given, the search runs over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneUpdateBaActivity_ViewBinding(PhoneUpdateBaActivity target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or the view is not a Button. The quoted text
    // names the field in that error.
    target.btn_reset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btn_reset'", Button.class);
    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.et_pwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'et_pwd1'", EditText.class);
    target.et_pwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'et_pwd2'", EditText.class);
  }

  @Override
  public void unbind() {
    PhoneUpdateBaActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_reset = null;
    target.mCTopBar = null;
    target.et_pwd1 = null;
    target.et_pwd2 = null;
  }
}
