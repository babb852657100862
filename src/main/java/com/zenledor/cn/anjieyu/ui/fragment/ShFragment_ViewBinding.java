/*
 * Binds ShFragment's ddrecy and kbdd fields to the R.id.dd_recy and R.id.kbdd views.
 * Utils.findRequiredViewAsType fails if either view is missing or of another type, and unbind
 * clears both fields again.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;

public class ShFragment_ViewBinding implements Unbinder {
  private ShFragment target;

  public ShFragment_ViewBinding(ShFragment target, View source) {
    this.target = target;

    target.ddrecy = Utils.findRequiredViewAsType(source, R.id.dd_recy, "field 'ddrecy'", RecyclerView.class);
    target.kbdd = Utils.findRequiredViewAsType(source, R.id.kbdd, "field 'kbdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ddrecy = null;
    target.kbdd = null;
  }
}
