/*
 * Binds fifteen views of the detail screen to fields of HuatiDetailActivity by resource ID when
 * constructed, and sets all of those fields back to null on unbind so the activity stops
 * referencing them.
 */
package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenledor.cn.anjieyu.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class HuatiDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared
     * and is what unbind checks.
     */
    private HuatiDetailActivity target;

    public HuatiDetailActivity_ViewBinding(HuatiDetailActivity target) {
        // With no explicit source, the lookup root is the window's decor view, so any view in the
        // activity's inflated content can be found.
        this(target, target.getWindow().getDecorView());
    }

    public HuatiDetailActivity_ViewBinding(HuatiDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the ID is absent under source or the
        // view is not of the given class; the quoted field name is the description used in that
        // failure, so one bad ID stops the whole binding.
        target.mCTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mCTopBar'", QMUITopBar.class);
        target.detail_tittle = Utils.findRequiredViewAsType(source, R.id.detail_tittle, "field 'detail_tittle'", TextView.class);
        target.detail_img = Utils.findRequiredViewAsType(source, R.id.detail_img, "field 'detail_img'", QMUIRadiusImageView.class);
        target.detail_realname2 = Utils.findRequiredViewAsType(source, R.id.detail_realname2, "field 'detail_realname2'", TextView.class);
        target.detail_time = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'detail_time'", TextView.class);
        target.detail_type = Utils.findRequiredViewAsType(source, R.id.detail_type, "field 'detail_type'", TextView.class);
        target.detail_content = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detail_content'", TextView.class);
        target.detail_imgs = Utils.findRequiredViewAsType(source, R.id.detail_imgs, "field 'detail_imgs'", RecyclerView.class);
        target.ht_dz = Utils.findRequiredViewAsType(source, R.id.ht_dz, "field 'ht_dz'", ImageView.class);
        target.pinglun_btn = Utils.findRequiredViewAsType(source, R.id.pinglun_btn, "field 'pinglun_btn'", AppCompatTextView.class);
        target.pinglun_edit = Utils.findRequiredViewAsType(source, R.id.pinglun_edit, "field 'pinglun_edit'", Button.class);
        target.dianzan_btn = Utils.findRequiredViewAsType(source, R.id.dianzan_btn, "field 'dianzan_btn'", AppCompatTextView.class);
        target.pinlun_c = Utils.findRequiredViewAsType(source, R.id.pinlun_c, "field 'pinlun_c'", TextView.class);
        target.buttom_rl = Utils.findRequiredViewAsType(source, R.id.buttom_rl, "field 'buttom_rl'", RelativeLayout.class);
        target.pinglun_list = Utils.findRequiredViewAsType(source, R.id.pinglun_list, "field 'pinglun_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HuatiDetailActivity target = this.target;
        // A second unbind reaches this check because target was nulled on the first call, so the
        // state error is the only result of calling it twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views once the binding is
        // released; after this, any use of these fields throws a NullPointerException.
        target.mCTopBar = null;
        target.detail_tittle = null;
        target.detail_img = null;
        target.detail_realname2 = null;
        target.detail_time = null;
        target.detail_type = null;
        target.detail_content = null;
        target.detail_imgs = null;
        target.ht_dz = null;
        target.pinglun_btn = null;
        target.pinglun_edit = null;
        target.dianzan_btn = null;
        target.pinlun_c = null;
        target.buttom_rl = null;
        target.pinglun_list = null;
    }
}
