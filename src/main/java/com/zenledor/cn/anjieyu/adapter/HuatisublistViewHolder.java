/*
 * Holds the views for one nested topic row and writes a topic's text into them.
 */
package com.zenledor.cn.anjieyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.FindTypeListResponse;

/**
 * 分类子条目
 */
public class HuatisublistViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.content_img)
    ImageView content_img;

    @BindView(R.id.ht_tittle)
    TextView ht_tittle;

    @BindView(R.id.ht_content)
    TextView ht_content;

    @BindView(R.id.realname)
    AppCompatTextView realname;

    @BindView(R.id.pinglun_count)
    AppCompatTextView pinglun_count;

    @BindView(R.id.dianza_count)
    AppCompatTextView dianza_count;



    /**
     * ButterKnife.bind fills every annotated field here, so the constructor must run before bind
     * is used.
     */
    public HuatisublistViewHolder(View view) {

        super(view);
        ButterKnife.bind(this, view);

    }

    /**
     * 给条目绑定数据
     * @param dataBean data
     */
    public void bind(FindTypeListResponse.TypeListBean.HuatiListBean dataBean) {

 ht_content.setText(dataBean.getContent());
 ht_tittle.setText(dataBean.getTitle());

    }

}
