/*
 * Assigns AllDingdanFragment's RecyclerView and empty-list image from a given root view by id, and
 * sets both fields back to null on unbind.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;

public class AllDingdanFragment_ViewBinding implements Unbinder {
  private AllDingdanFragment target;

  public AllDingdanFragment_ViewBinding(AllDingdanFragment target, View source) {
    this.target = target;

    // Fails at once if either id is absent or holds a view of another type.
    target.ddrecy = Utils.findRequiredViewAsType(source, R.id.dd_recy, "field 'ddrecy'", RecyclerView.class);
    target.kbdd = Utils.findRequiredViewAsType(source, R.id.kbdd, "field 'kbdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    AllDingdanFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ddrecy = null;
    target.kbdd = null;
  }
}
