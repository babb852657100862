/*
 * Connects PersonCenterActivity's @BindView fields and @OnClick handler to views in its layout.
 * The constructor finds each view by id, casts it into the activity's field, and wires the five
 * row views so each click calls onViewClicked. unbind undoes this by clearing the fields and
 * detaching the listeners, and only the first call succeeds.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class PersonCenterActivity_ViewBinding implements Unbinder {
  private PersonCenterActivity target;

  /**
   * Holds the bd_rl row so unbind can remove its listener; the other four view fields do the same
   * for their rows.
   */
  private View view2131230839;

  private View view2131231100;

  private View view2131231203;

  private View view2131231324;

  private View view2131231375;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before
   * binding or the lookups fail.
   */
  public PersonCenterActivity_ViewBinding(PersonCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonCenterActivity_ViewBinding(final PersonCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.my_person_bd = Utils.findRequiredViewAsType(source, R.id.my_person_bd, "field 'my_person_bd'", TextView.class);
    target.my_person_sex = Utils.findRequiredViewAsType(source, R.id.my_person_sex, "field 'my_person_sex'", TextView.class);
    target.my_person_img = Utils.findRequiredViewAsType(source, R.id.my_person_img, "field 'my_person_img'", QMUIRadiusImageView.class);
    target.my_person_name = Utils.findRequiredViewAsType(source, R.id.my_person_name, "field 'my_person_name'", TextView.class);
    target.my_person_relname = Utils.findRequiredViewAsType(source, R.id.my_person_relname, "field 'my_person_relname'", TextView.class);
    target.et_yqm = Utils.findRequiredViewAsType(source, R.id.et_yqm, "field 'et_yqm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_rl, "method 'onViewClicked'");
    view2131231100 = view;
    // The debouncing listener filters rapid repeat clicks across the bound views before forwarding
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_rl, "method 'onViewClicked'");
    view2131231203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relname_rl, "method 'onViewClicked'");
    view2131231324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_rl, "method 'onViewClicked'");
    view2131231375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bd_rl, "method 'onViewClicked'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonCenterActivity target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer holds these views.
    target.mCTopBar = null;
    target.my_person_bd = null;
    target.my_person_sex = null;
    target.my_person_img = null;
    target.my_person_name = null;
    target.my_person_relname = null;
    target.et_yqm = null;

    // Each listener holds the target activity, so it is removed before the view reference is
    // dropped.
    view2131231100.setOnClickListener(null);
    view2131231100 = null;
    view2131231203.setOnClickListener(null);
    view2131231203 = null;
    view2131231324.setOnClickListener(null);
    view2131231324 = null;
    view2131231375.setOnClickListener(null);
    view2131231375 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
  }
}
