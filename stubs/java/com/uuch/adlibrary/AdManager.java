// Stand-in for adlibrary (com.uuch.adlibrary): the image-ad popup. The ads' images (Glide) page in a
// ViewPager with dots when there is more than one; tapping an image closes the popup and reports
// the ad to the OnImageClickListener.
package com.uuch.adlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.uuch.adlibrary.bean.AdInfo;
import com.uuch.adlibrary.utils.DisplayUtil;

import java.util.List;

public class AdManager {

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }

    private final Activity activity;
    private final List<AdInfo> ads;
    private OnImageClickListener listener;
    private int padding = 44;
    private float widthPerHeight = 0.75f;
    private AnimDialogUtils dialog;

    public AdManager(Activity activity, List<AdInfo> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    public AdManager setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Margin in dp on each side of the popup. */
    public AdManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    /** Shows the popup one second from now. */
    public void showAdDialog(final int animType) {
        int width = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(activity, padding * 2);
        int height = (int) (width / widthPerHeight);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new Pages());
        content.addView(pager, new LinearLayout.LayoutParams(width, height));
        if (ads.size() > 1) {
            final LinearLayout dots = new LinearLayout(activity);
            dots.setGravity(android.view.Gravity.CENTER);
            int size = DisplayUtil.dip2px(activity, 8);
            for (int i = 0; i < ads.size(); i++) {
                View dot = new View(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, 0);
                dots.addView(dot, lp);
            }
            paintDots(dots, 0);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    paintDots(dots, position);
                }
            });
            content.addView(dots);
        }
        dialog = AnimDialogUtils.getInstance(activity).initView(content);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show(animType, 8, 2);
            }
        }, 1000);
    }

    private void paintDots(LinearLayout dots, int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? Color.WHITE : Color.GRAY);
            dots.getChildAt(i).setBackground(d);
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final AdInfo ad = ads.get(position);
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(image).load(ad.getActivityImg()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(AnimDialogUtils.ANIM_STOP_NONE);
                    if (listener != null) {
                        listener.onImageClick(v, ad);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
