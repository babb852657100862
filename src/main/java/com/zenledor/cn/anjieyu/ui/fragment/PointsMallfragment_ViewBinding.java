/*
 * Looks up each view field of PointsMallfragment in a given root view and assigns it, then clears
 * every field on unbind. The constructor does all the lookups. Every id is required, so a layout
 * missing one fails while binding rather than later on first use. unbind sets each field back to
 * null and may succeed only once.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.view.SnapUpCountDownTimerView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.youth.banner.Banner;

public class PointsMallfragment_ViewBinding implements Unbinder {
  private PointsMallfragment target;

  /**
   * Assigns the twelve fields in declaration order. Each string names its field for the error
   * raised if the id is missing or the view has another type.
   */
  public PointsMallfragment_ViewBinding(PointsMallfragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", Banner.class);
    target.top_recy = Utils.findRequiredViewAsType(source, R.id.top_recy, "field 'top_recy'", RecyclerView.class);
    target.ad_recy = Utils.findRequiredViewAsType(source, R.id.ad_recy, "field 'ad_recy'", RecyclerView.class);
    target.pay_points = Utils.findRequiredViewAsType(source, R.id.pay_points, "field 'pay_points'", TextView.class);
    target.count_down_time = Utils.findRequiredViewAsType(source, R.id.count_down_time, "field 'count_down_time'", SnapUpCountDownTimerView.class);
    target.recy_ad2 = Utils.findRequiredViewAsType(source, R.id.recy_ad2, "field 'recy_ad2'", RecyclerView.class);
    target.vip_recy = Utils.findRequiredViewAsType(source, R.id.vip_recy, "field 'vip_recy'", RecyclerView.class);
    target.qiandao_ll = Utils.findRequiredViewAsType(source, R.id.qiandao_ll, "field 'qiandao_ll'", LinearLayout.class);
    target.zc_list = Utils.findRequiredViewAsType(source, R.id.zc_list, "field 'zc_list'", RecyclerView.class);
    target.ed_find = Utils.findRequiredViewAsType(source, R.id.ed_find, "field 'ed_find'", EditText.class);
  }

  @Override
  public void unbind() {
    PointsMallfragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent. Fragment code that reads these fields
    // afterwards sees null, which the countdown and banner checks handle.
    this.target = null;

    target.mTopBar = null;
    target.banner = null;
    target.banner2 = null;
    target.top_recy = null;
    target.ad_recy = null;
    target.pay_points = null;
    target.count_down_time = null;
    target.recy_ad2 = null;
    target.vip_recy = null;
    target.qiandao_ll = null;
    target.zc_list = null;
    target.ed_find = null;
  }
}
