/*
 * Binds the feedback screen's views by id into FanKuiActivity's fields and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root view. Each lookup fails at once if its view is missing or has the wrong
 * type. unbind may run only once per binding.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.widget.pictureupload.PictureUploadView;

public class FanKuiActivity_ViewBinding implements Unbinder {
    private FanKuiActivity target;

    public FanKuiActivity_ViewBinding(FanKuiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FanKuiActivity_ViewBinding(FanKuiActivity target, View source) {
        this.target = target;

        target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
        target.mPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", PictureUploadView.class);
        target.btn_upload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btn_upload'", Button.class);
        target.message_content = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'message_content'", EditText.class);
        target.qqmessage_content = Utils.findRequiredViewAsType(source, R.id.qqmessage_content, "field 'qqmessage_content'", EditText.class);
    }

    @Override
    public void unbind() {
        FanKuiActivity target = this.target;
        // A second unbind finds target already null and throws, so the fields are cleared exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCTopBar = null;
        target.mPic = null;
        target.btn_upload = null;
        target.message_content = null;
        target.qqmessage_content = null;
    }
}
