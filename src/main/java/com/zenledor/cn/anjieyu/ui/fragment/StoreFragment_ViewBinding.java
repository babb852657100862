/*
 * Binds StoreFragment's find_store_list and open_lbs fields to their layout views, failing if
 * either view is missing or of another type, and unbind clears both fields again.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.find_store_list = Utils.findRequiredViewAsType(source, R.id.find_store_list, "field 'find_store_list'", RecyclerView.class);
    // The R.id.open_lbs view serves as both the GPS hint and the server message view.
    target.open_lbs = Utils.findRequiredViewAsType(source, R.id.open_lbs, "field 'open_lbs'", QMUISpanTouchFixTextView.class);
  }

  @Override
  public void unbind() {
    StoreFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target; after it, the fragment's
    // view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.find_store_list = null;
    target.open_lbs = null;
  }
}
