/*
 * Feeds advertisement images into a banner carousel. onCreateHolder inflates one ad_item layout
 * per page, and onBindView hands the item at the given position to the holder, which loads the
 * item's image path into its ImageView.
 */
package com.zenledor.cn.anjieyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.Adresponse;
import com.sdwfqin.imageloader.ImageLoader;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class AdImageAdapter extends BannerAdapter<Adresponse.AdListBean, AdImageAdapter.BannerViewHolder> {
    /**
     * Holds the same list reference passed to the constructor, so changes to the caller's list
     * show up here.
     */
    List<Adresponse.AdListBean> mDatas ;

    public AdImageAdapter(List<Adresponse.AdListBean> datas) {
        super(datas);
        this.mDatas = datas;
    }

    //創建ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.ad_item, parent, false);
        return new BannerViewHolder(itemView);
    }

    /**
     * Reads the item from mDatas by position rather than using the data argument, so position must
     * be a valid index into mDatas.
     */
    @Override
    public void onBindView(BannerViewHolder holder, Adresponse.AdListBean data, int position, int size) {
        holder.bind(mDatas.get(position));
    }

    /**
     * ButterKnife.bind in the constructor fills ad_item before bind can be called.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_item)
        ImageView ad_item;
        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(Adresponse.AdListBean adListBean) {
            // The ad_code value is used as the image path; the built loader is tied to ad_item,
            // which getImageView then returns as the load target.
            ImageLoader imageLoader = new ImageLoader
                    .Builder()
                    //待加载的图片 String类型，
                    .setImagePath(adListBean.getAd_code())
                    .build(ad_item);
            //加载后显示的图片
            imageLoader.loadDrawableImage().into(imageLoader.getImageView());
        }
    }
}
