/*
 * Binds AdressActivity's view fields. The constructor looks up each id in the given root view and
 * assigns it to the matching package-visible field, failing at once if a view is missing or of
 * another class. unbind clears those fields and the stored target, so it can run only once.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AdressActivity_ViewBinding implements Unbinder {
  private AdressActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public AdressActivity_ViewBinding(AdressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdressActivity_ViewBinding(AdressActivity target, View source) {
    this.target = target;

    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.area_ll = Utils.findRequiredViewAsType(source, R.id.area_ll, "field 'area_ll'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_area = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'et_area'", TextView.class);
    target.et_detail_address = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'et_detail_address'", EditText.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.address_default = Utils.findRequiredViewAsType(source, R.id.address_default, "field 'address_default'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AdressActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCTopBar = null;
    target.area_ll = null;
    target.et_name = null;
    target.et_mobile = null;
    target.et_area = null;
    target.et_detail_address = null;
    target.btn_save = null;
    target.address_default = null;
  }
}
