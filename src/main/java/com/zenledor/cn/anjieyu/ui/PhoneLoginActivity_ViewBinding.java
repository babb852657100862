/*
 * Butter Knife binding for PhoneLoginActivity: the constructor fills each of the ten @BindView
 * fields with the view that has the matching id, and unbind clears them again.
 * Utils.findRequiredViewAsType throws if an id is missing from the layout or the view has a
 * different type, with the quoted field description in the message. A layout change that drops or
 * retypes one of these views therefore fails at bind time rather than later in a click handler.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
    private PhoneLoginActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
        this.target = target;

        target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
        target.weixin_login = Utils.findRequiredViewAsType(source, R.id.weixin_login, "field 'weixin_login'", ImageView.class);
        target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
        target.touch_fix_tv_2 = Utils.findRequiredViewAsType(source, R.id.touch_fix_tv_2, "field 'touch_fix_tv_2'", QMUISpanTouchFixTextView.class);
        // The touch_cb id binds to the field named checkBox; ids and field names do not have to
        // match.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.touch_cb, "field 'checkBox'", CheckBox.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.loginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginBtn'", Button.class);
        target.go_forget = Utils.findRequiredViewAsType(source, R.id.go_forget, "field 'go_forget'", TextView.class);
        target.go_regiest = Utils.findRequiredViewAsType(source, R.id.go_regiest, "field 'go_regiest'", TextView.class);
        target.iv_show_num = Utils.findRequiredViewAsType(source, R.id.iv_show_num, "field 'iv_show_num'", Button.class);
    }

    @Override
    public void unbind() {
        PhoneLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCTopBar = null;
        target.weixin_login = null;
        target.et_mobile = null;
        target.touch_fix_tv_2 = null;
        target.checkBox = null;
        target.et_password = null;
        target.loginBtn = null;
        target.go_forget = null;
        target.go_regiest = null;
        target.iv_show_num = null;
    }
}
