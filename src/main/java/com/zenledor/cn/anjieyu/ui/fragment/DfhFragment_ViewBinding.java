/*
 * Binds the shipping-list fragment's RecyclerView and placeholder image to their views by id when
 * constructed, and unbind nulls both fields again.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;

public class DfhFragment_ViewBinding implements Unbinder {
  private DfhFragment target;

  public DfhFragment_ViewBinding(DfhFragment target, View source) {
    this.target = target;

    target.ddrecy = Utils.findRequiredViewAsType(source, R.id.dd_recy, "field 'ddrecy'", RecyclerView.class);
    target.kbdd = Utils.findRequiredViewAsType(source, R.id.kbdd, "field 'kbdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    DfhFragment target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ddrecy = null;
    target.kbdd = null;
  }
}
