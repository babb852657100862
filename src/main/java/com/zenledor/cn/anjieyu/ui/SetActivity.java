/*
 * Shows the settings menu: a top bar with a back button and four rows, each of which opens one
 * screen. All four rows share one click handler, which picks the screen by the clicked view's id.
 * The listeners are attached by the binding class.
 */
package com.zenledor.cn.anjieyu.ui;

import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * Settings: version, phone number, password and feedback.
 */
public class SetActivity extends AjBaseActivity {
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;

    @Override
    protected int getLayout() {
        return R.layout.layout_set;
    }

    @Override
    protected void initEventAndData() {
        // The base activity's top bar is hidden in favour of the layout's own bar.
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("设置").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(v -> finishActivity());
    }

    /**
     * One handler serves all four ids. A view with any other id falls through every branch and
     * does nothing.
     */
    @OnClick({R.id.set_version, R.id.set_phone, R.id.set_pwd, R.id.set_fankui})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.set_version) {
            startActivity(VersionActivity.class);
        } else if (view.getId() == R.id.set_phone) {
            startActivity(ModifyPhoneActivity.class);
        } else if (view.getId() == R.id.set_pwd) {
            startActivity(PhoneModifyPwdActivity.class);
        } else if (view.getId() == R.id.set_fankui) {
            startActivity(FanKuiActivity.class);
        }
    }
}
