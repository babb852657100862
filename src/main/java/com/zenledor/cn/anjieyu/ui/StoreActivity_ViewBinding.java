/*
 * Binds StoreActivity's list and prompt views by id and clears them again on unbind. Each lookup
 * needs the view to exist with the expected type, or Butter Knife's Utils throws.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity target;

  public StoreActivity_ViewBinding(StoreActivity target) {
    // The one-argument form searches the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StoreActivity_ViewBinding(StoreActivity target, View source) {
    this.target = target;

    target.find_store_list = Utils.findRequiredViewAsType(source, R.id.find_store_list, "field 'find_store_list'", RecyclerView.class);
    target.qmuiSpanTouchFixTextView = Utils.findRequiredViewAsType(source, R.id.open_lbs, "field 'qmuiSpanTouchFixTextView'", QMUISpanTouchFixTextView.class);
  }

  @Override
  public void unbind() {
    StoreActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.find_store_list = null;
    target.qmuiSpanTouchFixTextView = null;
  }
}
