/*
 * Looks up VersionActivity's two labels, its top bar and its upgrade button by id, and nulls them
 * again on unbind. Butter Knife's Utils fails the lookup if any of these views is missing or has
 * another type.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  public VersionActivity_ViewBinding(VersionActivity target) {
    // With only the activity given, views are searched in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VersionActivity_ViewBinding(VersionActivity target, View source) {
    this.target = target;

    target.version_name = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'version_name'", TextView.class);
    target.version_tips = Utils.findRequiredViewAsType(source, R.id.version_tips, "field 'version_tips'", TextView.class);
    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.upgradeBtn = Utils.findRequiredViewAsType(source, R.id.upgrade, "field 'upgradeBtn'", Button.class);
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    // Throws on a second call, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version_name = null;
    target.version_tips = null;
    target.mCTopBar = null;
    target.upgradeBtn = null;
  }
}
