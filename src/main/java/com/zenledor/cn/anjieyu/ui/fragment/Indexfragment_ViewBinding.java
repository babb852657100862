/*
 * Binds fifteen views of an Indexfragment, found by id under one root view, into its fields: a tip
 * text, images, a scan button, two banners, five recycler views, a search box, a countdown view
 * and a layout. The constructor assigns them in a fixed sequence. unbind first drops the stored
 * target and then nulls each field, so the fragment stops referencing its views and a second
 * unbind throws.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.view.SnapUpCountDownTimerView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.youth.banner.Banner;

public class Indexfragment_ViewBinding implements Unbinder {
  private Indexfragment target;

  /**
   * Lookups run top to bottom, and the first missing or wrongly typed view throws, which leaves
   * the fields after it unassigned.
   */
  public Indexfragment_ViewBinding(Indexfragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when id or class do not match.
    target.index_top_tip = Utils.findRequiredViewAsType(source, R.id.index_top_tip, "field 'index_top_tip'", QMUISpanTouchFixTextView.class);
    target.index_top_img = Utils.findRequiredViewAsType(source, R.id.index_top_img, "field 'index_top_img'", ImageView.class);
    target.index_top_img2 = Utils.findRequiredViewAsType(source, R.id.index_top_img2, "field 'index_top_img2'", ImageView.class);
    target.index_top_scan = Utils.findRequiredViewAsType(source, R.id.index_top_scan, "field 'index_top_scan'", Button.class);
    // banner and banner2 need separate ids, because each lookup is bound to its own resource id.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.top_recy = Utils.findRequiredViewAsType(source, R.id.top_recy, "field 'top_recy'", RecyclerView.class);
    target.recy_ad1 = Utils.findRequiredViewAsType(source, R.id.recy_ad1, "field 'recy_ad1'", RecyclerView.class);
    target.recy_ad2 = Utils.findRequiredViewAsType(source, R.id.recy_ad2, "field 'recy_ad2'", RecyclerView.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", Banner.class);
    target.recy_month = Utils.findRequiredViewAsType(source, R.id.recy_month, "field 'recy_month'", RecyclerView.class);
    target.ed_find = Utils.findRequiredViewAsType(source, R.id.ed_find, "field 'ed_find'", EditText.class);
    target.recy_hotht = Utils.findRequiredViewAsType(source, R.id.recy_hotht, "field 'recy_hotht'", RecyclerView.class);
    target.index_top_kf = Utils.findRequiredViewAsType(source, R.id.index_top_kf, "field 'index_top_kf'", ImageView.class);
    // The view under count_down_time must be a SnapUpCountDownTimerView, not just any view, or
    // this call throws.
    target.count_down_time = Utils.findRequiredViewAsType(source, R.id.count_down_time, "field 'count_down_time'", SnapUpCountDownTimerView.class);
    target.qianggou_tll = Utils.findRequiredViewAsType(source, R.id.qianggou_tll, "field 'qianggou_tll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Indexfragment target = this.target;
    // This check makes unbind single-use: the target is nulled right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were assigned, covering all fifteen that the
    // constructor set.
    target.index_top_tip = null;
    target.index_top_img = null;
    target.index_top_img2 = null;
    target.index_top_scan = null;
    target.banner = null;
    target.top_recy = null;
    target.recy_ad1 = null;
    target.recy_ad2 = null;
    target.banner2 = null;
    target.recy_month = null;
    target.ed_find = null;
    target.recy_hotht = null;
    target.index_top_kf = null;
    target.count_down_time = null;
    target.qianggou_tll = null;
  }
}
