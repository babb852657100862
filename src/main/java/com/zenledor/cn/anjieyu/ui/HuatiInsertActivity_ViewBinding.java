/*
 * Binds the publish screen's top bar, picture grid, upload button, two text fields and category
 * group to HuatiInsertActivity's fields by resource ID, and clears them on unbind.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.widget.pictureupload.PictureUploadView;

public class HuatiInsertActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it, and a later unbind call is rejected because of that.
     */
    private HuatiInsertActivity target;

    public HuatiInsertActivity_ViewBinding(HuatiInsertActivity target) {
        // The decor view of the activity's window serves as the root for every ID lookup.
        this(target, target.getWindow().getDecorView());
    }

    public HuatiInsertActivity_ViewBinding(HuatiInsertActivity target, View source) {
        this.target = target;

        target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
        // The grid's generic type is not checked at runtime, so only PictureUploadView itself is
        // verified.
        target.mPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", PictureUploadView.class);
        target.btn_upload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btn_upload'", Button.class);
        target.message_content = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'message_content'", EditText.class);
        target.message_tittle = Utils.findRequiredViewAsType(source, R.id.message_tittle, "field 'message_tittle'", EditText.class);
        // Layout ID fb_rg is bound to the field rb_rg; the IDs and field names do not have to
        // match.
        target.rb_rg = Utils.findRequiredViewAsType(source, R.id.fb_rg, "field 'rb_rg'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        HuatiInsertActivity target = this.target;
        // Calling unbind twice throws an IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCTopBar = null;
        target.mPic = null;
        target.btn_upload = null;
        target.message_content = null;
        target.message_tittle = null;
        target.rb_rg = null;
    }
}
