/*
 * ButterKnife view binding for MainActivity: the constructor looks up the pager and the bottom
 * navigation bar by id and stores them in the activity's fields, and unbind() clears them again.
 * Binding must happen before the activity uses these fields.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.view.MyViewPager;
import com.next.easynavigation.view.EasyNavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, the window's decor view is the search root, so ids anywhere in the
    // activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", MyViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.mtabs, "field 'mTabs'", EasyNavigationBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // unbind() works only once; a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
  }
}
