/*
 * Butter Knife binding for PhoneModifyPwdActivity: looks up the top bar, the two password
 * EditTexts and the reset button by id under the given root, and assigns them to the activity's
 * fields. The one-argument constructor uses the window decor view as the root.
 * findRequiredViewAsType throws if a view is missing or has a different type.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class PhoneModifyPwdActivity_ViewBinding implements Unbinder {
    private PhoneModifyPwdActivity target;

    public PhoneModifyPwdActivity_ViewBinding(PhoneModifyPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhoneModifyPwdActivity_ViewBinding(PhoneModifyPwdActivity target, View source) {
        this.target = target;

        target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
        target.et_pwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'et_pwd1'", EditText.class);
        target.et_pwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'et_pwd2'", EditText.class);
        target.btn_reset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btn_reset'", Button.class);
    }

    @Override
    public void unbind() {
        PhoneModifyPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCTopBar = null;
        target.et_pwd1 = null;
        target.et_pwd2 = null;
        target.btn_reset = null;
    }
}
