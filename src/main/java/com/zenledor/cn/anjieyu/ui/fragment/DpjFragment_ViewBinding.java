/*
 * Connects DpjFragment's ddrecy and kbdd to views in an inflated layout. The constructor finds
 * each by id and checks its type, failing if it is missing, and unbind later clears both fields.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;

public class DpjFragment_ViewBinding implements Unbinder {
  private DpjFragment target;

  public DpjFragment_ViewBinding(DpjFragment target, View source) {
    this.target = target;

    target.ddrecy = Utils.findRequiredViewAsType(source, R.id.dd_recy, "field 'ddrecy'", RecyclerView.class);
    target.kbdd = Utils.findRequiredViewAsType(source, R.id.kbdd, "field 'kbdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    DpjFragment target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ddrecy = null;
    target.kbdd = null;
  }
}
