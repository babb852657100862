/*
 * Shows a list of image URLs in a full-screen black dialog with one page per image. One lazily
 * created instance is shared, but each show call builds a new dialog and pager. The pager's
 * adapter makes an ImageView for each page as it is needed, loads its URL with Glide, and removes
 * it when the pager drops it. Every image's tap listener closes the same dialog.
 */
package com.zenledor.cn.anjieyu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zenledor.cn.anjieyu.net.HuatiDetail;

import java.util.List;

/**
 * Full-screen viewer of a topic's images: swipe between them, tap to close.
 */
public class ImagesLook {
    private static ImagesLook instance;

    public static ImagesLook getInstance() {
        if (instance == null) {
            instance = new ImagesLook();
        }
        return instance;
    }

    /**
     * Opens the viewer at position. anchor is the tapped view; the viewer covers the whole screen.
     */
    public void show(Context context, View anchor, final List<HuatiDetail.ImgListBean> images, int position) {
        // With no images nothing is shown; the adapter below may then assume at least one page.
        if (images == null || images.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // One listener is created per dialog and shared by every page, so a tap on any image
        // closes this dialog.
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, the value instantiateItem
                // returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(close);
                // Glide is bound to the ImageView, so the load follows that view's lifecycle; a
                // page made again reloads its URL.
                Glide.with(imageView).load(images.get(i).getUrl()).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                // The pager passes back the view instantiateItem returned for this page.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter, because the pager needs the page count before it can turn to a
        // page.
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
