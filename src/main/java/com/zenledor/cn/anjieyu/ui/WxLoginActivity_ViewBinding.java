/*
 * Looks up each bound view of WxLoginActivity in a root view by id, assigns it to the matching
 * field, and clears every one of those fields on unbind.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class WxLoginActivity_ViewBinding implements Unbinder {
  private WxLoginActivity target;

  public WxLoginActivity_ViewBinding(WxLoginActivity target) {
    // This form searches the activity's window decor view, so it needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public WxLoginActivity_ViewBinding(WxLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name appears in that error.
    target.touch_fix_tv_2 = Utils.findRequiredViewAsType(source, R.id.touch_fix_tv_2, "field 'touch_fix_tv_2'", QMUISpanTouchFixTextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.touch_cb, "field 'checkBox'", CheckBox.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginBtn'", Button.class);
    target.phone_login_yj = Utils.findRequiredViewAsType(source, R.id.phone_login_yj, "field 'phone_login_yj'", Button.class);
    target.phone_login = Utils.findRequiredViewAsType(source, R.id.phone_login, "field 'phone_login'", Button.class);
    target.close_login = Utils.findRequiredViewAsType(source, R.id.close_login, "field 'close_login'", TextView.class);
  }

  @Override
  public void unbind() {
    WxLoginActivity target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touch_fix_tv_2 = null;
    target.checkBox = null;
    target.loginBtn = null;
    target.phone_login_yj = null;
    target.phone_login = null;
    target.close_login = null;
  }
}
