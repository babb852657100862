/*
 * Links each of the six annotated fields of a topic row holder to its view in the row layout, and
 * sets them all back to null on unbind.
 */
package com.zenledor.cn.anjieyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;

public class HuatisublistViewHolder_ViewBinding implements Unbinder {
  private HuatisublistViewHolder target;

  public HuatisublistViewHolder_ViewBinding(HuatisublistViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type;
    // the quoted field name goes into that error.
    target.content_img = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'content_img'", ImageView.class);
    target.ht_tittle = Utils.findRequiredViewAsType(source, R.id.ht_tittle, "field 'ht_tittle'", TextView.class);
    target.ht_content = Utils.findRequiredViewAsType(source, R.id.ht_content, "field 'ht_content'", TextView.class);
    target.realname = Utils.findRequiredViewAsType(source, R.id.realname, "field 'realname'", AppCompatTextView.class);
    target.pinglun_count = Utils.findRequiredViewAsType(source, R.id.pinglun_count, "field 'pinglun_count'", AppCompatTextView.class);
    target.dianza_count = Utils.findRequiredViewAsType(source, R.id.dianza_count, "field 'dianza_count'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    HuatisublistViewHolder target = this.target;
    // A second unbind is refused, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target reference is dropped before the fields are cleared, so the binding no longer
    // points at the holder after this call.
    target.content_img = null;
    target.ht_tittle = null;
    target.ht_content = null;
    target.realname = null;
    target.pinglun_count = null;
    target.dianza_count = null;
  }
}
