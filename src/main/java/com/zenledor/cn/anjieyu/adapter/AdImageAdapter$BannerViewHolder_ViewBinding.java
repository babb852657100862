/*
 * Links the banner holder's ad_item field to its ImageView and clears that link on unbind.
 */
package com.zenledor.cn.anjieyu.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;

public class AdImageAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private AdImageAdapter.BannerViewHolder target;

  public AdImageAdapter$BannerViewHolder_ViewBinding(AdImageAdapter.BannerViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not an ImageView; the quoted
    // field name goes into that error.
    target.ad_item = Utils.findRequiredViewAsType(source, R.id.ad_item, "field 'ad_item'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdImageAdapter.BannerViewHolder target = this.target;
    // A second unbind is refused, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ad_item = null;
  }
}
