/*
 * Connects a Findfragment to its top bar, banner, tab layout, view pager and collapsible header,
 * each found by id under a root view. The constructor must run once that layout exists. Later,
 * unbind nulls every field and the stored target, so the fragment stops holding those views and a
 * second unbind call fails.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.view.EnhanceTabLayout;
import com.zenledor.cn.anjieyu.view.HeaderCollapsibleLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.youth.banner.Banner;

public class Findfragment_ViewBinding implements Unbinder {
  private Findfragment target;

  public Findfragment_ViewBinding(Findfragment target, View source) {
    this.target = target;

    // Every lookup fails with an error naming the quoted field if its id is missing or the view
    // has another class.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.enhance_tab_layout, "field 'tabLayout'", EnhanceTabLayout.class);
    target.find_viewpager = Utils.findRequiredViewAsType(source, R.id.find_viewpager, "field 'find_viewpager'", ViewPager.class);
    target.headerCollapsibleLayout = Utils.findRequiredViewAsType(source, R.id.default_header_collapsible_layout_id, "field 'headerCollapsibleLayout'", HeaderCollapsibleLayout.class);
  }

  @Override
  public void unbind() {
    Findfragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the null check above
    // instead of running again.
    this.target = null;

    target.mTopBar = null;
    target.banner = null;
    target.tabLayout = null;
    target.find_viewpager = null;
    target.headerCollapsibleLayout = null;
  }
}
