/*
 * Fills ModifyRelNameActivity's three view fields by id and clears them on unbind. No listeners
 * are attached here, because the activity wires its own back and save handlers in
 * initEventAndData.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ModifyRelNameActivity_ViewBinding implements Unbinder {
  private ModifyRelNameActivity target;

  @UiThread
  public ModifyRelNameActivity_ViewBinding(ModifyRelNameActivity target) {
    // The decor view is the search root, so ids are resolved across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyRelNameActivity_ViewBinding(ModifyRelNameActivity target, View source) {
    this.target = target;

    // Each lookup is required and cast to the given type, so the layout must contain all three
    // ids.
    target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
    target.et_person_name = Utils.findRequiredViewAsType(source, R.id.et_person_name, "field 'et_person_name'", EditText.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    ModifyRelNameActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCTopBar = null;
    target.et_person_name = null;
    target.btn_save = null;
  }
}
