/*
 * ButterKnife view binding for MdglActivity: it looks up the three grids, the store image and text
 * views and the top bar by id and assigns them to the activity's fields. unbind() nulls them all,
 * and the whole lookup must finish before initEventAndData touches any of these fields.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class MdglActivity_ViewBinding implements Unbinder {
  private MdglActivity target;

  public MdglActivity_ViewBinding(MdglActivity target) {
    // Uses the window's decor view as the root, so the lookup covers every view in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an error naming the field if the id is absent or the view has another
   * type, so a layout missing any of these ids breaks the screen at bind time.
   */
  public MdglActivity_ViewBinding(MdglActivity target, View source) {
    this.target = target;

    target.mdgl_recy2 = Utils.findRequiredViewAsType(source, R.id.mdgl_recy2, "field 'mdgl_recy2'", RecyclerView.class);
    target.mdgl_recy3 = Utils.findRequiredViewAsType(source, R.id.mdgl_recy3, "field 'mdgl_recy3'", RecyclerView.class);
    target.mdgl_recy4 = Utils.findRequiredViewAsType(source, R.id.mdgl_recy4, "field 'mdgl_recy4'", RecyclerView.class);
    target.mendian_img = Utils.findRequiredViewAsType(source, R.id.mendian_img, "field 'mendian_img'", ImageView.class);
    target.mendian_name = Utils.findRequiredViewAsType(source, R.id.mendian_name, "field 'mendian_name'", TextView.class);
    target.mendian_adr = Utils.findRequiredViewAsType(source, R.id.mendian_adr, "field 'mendian_adr'", TextView.class);
    target.mendian_message = Utils.findRequiredViewAsType(source, R.id.mendian_message, "field 'mendian_message'", TextView.class);
    // The layout's top_bar id is bound to mCTopBar, which is separate from the base class's
    // mTopBar.
    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
  }

  @Override
  public void unbind() {
    MdglActivity target = this.target;
    // Guards against a second unbind, which would otherwise silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.mdgl_recy2 = null;
    target.mdgl_recy3 = null;
    target.mdgl_recy4 = null;
    target.mendian_img = null;
    target.mendian_name = null;
    target.mendian_adr = null;
    target.mendian_message = null;
    target.mCTopBar = null;
  }
}
