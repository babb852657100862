/*
 * Shows an item's title in a RecyclerView row whose root view must be a TextView; a null item
 * leaves a recycled row's old title in place.
 */
package com.zenledor.cn.anjieyu.assist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 *  统一的RecyclerView.ViewHolder
 *  将每个条目的内容简化
 *
 */

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private TextView mTitle;

    public CommonViewHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView;
    }

    public void setData(DemoObjCommon data) {
        if (data == null)
            return;
        mTitle.setText(data.getTitle());
    }
}
