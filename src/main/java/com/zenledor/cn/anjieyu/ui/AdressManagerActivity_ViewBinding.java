/*
 * Binds the top bar, address RecyclerView and add button of AdressManagerActivity by id, failing
 * at once if a view is missing or of another class; unbind nulls them and throws if called a
 * second time.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AdressManagerActivity_ViewBinding implements Unbinder {
  private AdressManagerActivity target;

  public AdressManagerActivity_ViewBinding(AdressManagerActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AdressManagerActivity_ViewBinding(AdressManagerActivity target, View source) {
    this.target = target;

    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.mrecy = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'mrecy'", RecyclerView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
  }

  @Override
  public void unbind() {
    AdressManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCTopBar = null;
    target.mrecy = null;
    target.btn_add = null;
  }
}
