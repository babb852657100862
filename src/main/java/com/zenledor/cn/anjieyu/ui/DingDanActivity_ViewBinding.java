/*
 * Looks up the three views of the orders screen in a root view, stores them in DingDanActivity's
 * fields, and clears them again on unbind.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class DingDanActivity_ViewBinding implements Unbinder {
  private DingDanActivity target;

  public DingDanActivity_ViewBinding(DingDanActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public DingDanActivity_ViewBinding(DingDanActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted string names the field
    // in that error.
    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.dingdan_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.dingdan_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DingDanActivity target = this.target;
    // Unbinding is single-use: a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCTopBar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
