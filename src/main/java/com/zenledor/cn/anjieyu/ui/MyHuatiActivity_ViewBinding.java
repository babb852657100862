/*
 * Fills MyHuatiActivity's list, top bar and kbht image fields by id, and nulls them on unbind. All
 * three lookups are required, so the layout must contain every id.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class MyHuatiActivity_ViewBinding implements Unbinder {
  private MyHuatiActivity target;

  @UiThread
  public MyHuatiActivity_ViewBinding(MyHuatiActivity target) {
    // Without an explicit source, the search root is the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHuatiActivity_ViewBinding(MyHuatiActivity target, View source) {
    this.target = target;

    target.findTyperecy = Utils.findRequiredViewAsType(source, R.id.find_type_list, "field 'findTyperecy'", RecyclerView.class);
    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.kbht = Utils.findRequiredViewAsType(source, R.id.kbht, "field 'kbht'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyHuatiActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findTyperecy = null;
    target.mCTopBar = null;
    target.kbht = null;
  }
}
