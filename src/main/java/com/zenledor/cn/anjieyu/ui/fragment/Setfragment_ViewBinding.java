/*
 * Connects Setfragment's annotated view fields and its order-button handler to views in an
 * inflated layout, and later undoes that link. The constructor looks up each view by id, fails
 * with an error naming the field if the id is missing, and casts it to the field's type. It gives
 * six order buttons click listeners that forward to onViewClicked, and it keeps those buttons in
 * fields. unbind nulls the fragment's view fields and detaches those listeners, and it may run
 * only once.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.superluo.textbannerlibrary.TextBannerView;

public class Setfragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets it to null so that a second unbind is rejected.
   */
  private Setfragment target;

  /**
   * Each of the six view fields keeps one order button so that unbind can remove its listener.
   */
  private View view7f0800d5;

  private View view7f080060;

  private View view7f0800d4;

  private View view7f0800d8;

  private View view7f0800d6;

  private View view7f0800d7;

  /**
   * Every view is looked up in source, the root of the inflated layout, and written straight into
   * the fragment's fields, so the fragment can use them only after this constructor returns.
   */
  public Setfragment_ViewBinding(final Setfragment target, View source) {
    this.target = target;

    View view;
    target.my_message_bt = Utils.findRequiredViewAsType(source, R.id.my_message_bt, "field 'my_message_bt'", Button.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", QMUISpanTouchFixTextView.class);
    target.vip_btn1 = Utils.findRequiredViewAsType(source, R.id.vip_btn1, "field 'vip_btn1'", ImageView.class);
    target.vip_btn2 = Utils.findRequiredViewAsType(source, R.id.vip_btn2, "field 'vip_btn2'", ImageView.class);
    target.my_person_img = Utils.findRequiredViewAsType(source, R.id.my_person_img, "field 'my_person_img'", QMUIRadiusImageView.class);
    target.tv_banner = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'tv_banner'", TextBannerView.class);
    target.set_menulist = Utils.findRequiredViewAsType(source, R.id.set_menulist, "field 'set_menulist'", RecyclerView.class);
    target.mendian_name = Utils.findRequiredViewAsType(source, R.id.mendian_name, "field 'mendian_name'", TextView.class);
    target.mendian_message = Utils.findRequiredViewAsType(source, R.id.mendian_message, "field 'mendian_message'", TextView.class);
    target.mendian_btn = Utils.findRequiredViewAsType(source, R.id.mendian_btn, "field 'mendian_btn'", Button.class);
    target.my_look_bt = Utils.findRequiredViewAsType(source, R.id.my_look_bt, "field 'my_look_bt'", Button.class);
    target.mendian_rl = Utils.findRequiredViewAsType(source, R.id.mendian_rl, "field 'mendian_rl'", RelativeLayout.class);
    target.yqm_realname = Utils.findRequiredViewAsType(source, R.id.yqm_realname, "field 'yqm_realname'", TextView.class);
    // The button wiring order differs from the annotation's id order, but each listener forwards
    // the clicked view, and onViewClicked branches on its id, so the order has no effect.
    view = Utils.findRequiredView(source, R.id.d_pay, "method 'onViewClicked'");
    view7f0800d5 = view;
    // The debouncing wrapper ignores a rapid repeat click, so a double tap does not open two order
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_dingdan, "method 'onViewClicked'");
    view7f080060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_fa_huo, "method 'onViewClicked'");
    view7f0800d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_shouhuo, "method 'onViewClicked'");
    view7f0800d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_pinjia, "method 'onViewClicked'");
    view7f0800d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_sh, "method 'onViewClicked'");
    view7f0800d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Setfragment target = this.target;
    // A second unbind throws instead of failing later on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's view fields are null, which is why Setfragment checks
    // tv_banner for null before using it.
    target.my_message_bt = null;
    target.user_name = null;
    target.vip_btn1 = null;
    target.vip_btn2 = null;
    target.my_person_img = null;
    target.tv_banner = null;
    target.set_menulist = null;
    target.mendian_name = null;
    target.mendian_message = null;
    target.mendian_btn = null;
    target.my_look_bt = null;
    target.mendian_rl = null;
    target.yqm_realname = null;

    // Removing the listeners drops their references to the fragment, so the buttons no longer keep
    // it reachable.
    view7f0800d5.setOnClickListener(null);
    view7f0800d5 = null;
    view7f080060.setOnClickListener(null);
    view7f080060 = null;
    view7f0800d4.setOnClickListener(null);
    view7f0800d4 = null;
    view7f0800d8.setOnClickListener(null);
    view7f0800d8 = null;
    view7f0800d6.setOnClickListener(null);
    view7f0800d6 = null;
    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
  }
}
