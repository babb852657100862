/*
 * Finds FindHuatifragment's five annotated views by id in the inflated layout and assigns them to
 * its fields, then clears them again on unbind. The constructor throws if a required view is
 * missing or has the wrong type. unbind may run once only; a second call throws
 * IllegalStateException.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class FindHuatifragment_ViewBinding implements Unbinder {
  private FindHuatifragment target;

  public FindHuatifragment_ViewBinding(FindHuatifragment target, View source) {
    this.target = target;

    target.findRg = Utils.findRequiredViewAsType(source, R.id.find_rg, "field 'findRg'", RadioGroup.class);
    target.findTyperecy = Utils.findRequiredViewAsType(source, R.id.find_type_list, "field 'findTyperecy'", PullLoadMoreRecyclerView.class);
    target.ed_find = Utils.findRequiredViewAsType(source, R.id.ed_find, "field 'ed_find'", EditText.class);
    target.my_ht = Utils.findRequiredViewAsType(source, R.id.my_ht, "field 'my_ht'", ImageView.class);
    target.find_hd = Utils.findRequiredViewAsType(source, R.id.find_hd, "field 'find_hd'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindHuatifragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind fails the null check above.
    this.target = null;

    target.findRg = null;
    target.findTyperecy = null;
    target.ed_find = null;
    target.my_ht = null;
    target.find_hd = null;
  }
}
