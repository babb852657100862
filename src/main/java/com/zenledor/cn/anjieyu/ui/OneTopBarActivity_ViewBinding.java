/*
 * Fills OneTopBarActivity's five view fields by id: the two possible parents of the sticky bar,
 * the bar itself, the list and the scroll view. unbind nulls them all. Binding must happen after
 * the layout is set, because every lookup is required and a missing id fails at once.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.view.MyScrollView;
import com.zenledor.cn.anjieyu.view.RRecyclerView;

public class OneTopBarActivity_ViewBinding implements Unbinder {
  private OneTopBarActivity target;

  @UiThread
  public OneTopBarActivity_ViewBinding(OneTopBarActivity target) {
    // The decor view is the default root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneTopBarActivity_ViewBinding(OneTopBarActivity target, View source) {
    this.target = target;

    target.llFixed = Utils.findRequiredViewAsType(source, R.id.ll_fixed_parent, "field 'llFixed'", LinearLayout.class);
    target.insideFixedBarParent = Utils.findRequiredViewAsType(source, R.id.inside_fixed_bar_parent, "field 'insideFixedBarParent'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.find_type_list, "field 'recyclerView'", RRecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    // The activity later moves rl_inside_fixed between the two bound parents; this field keeps the
    // same view either way.
    target.rlInsideFixed = Utils.findRequiredViewAsType(source, R.id.rl_inside_fixed, "field 'rlInsideFixed'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OneTopBarActivity target = this.target;
    // Throws on a second call, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFixed = null;
    target.insideFixedBarParent = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.rlInsideFixed = null;
  }
}
