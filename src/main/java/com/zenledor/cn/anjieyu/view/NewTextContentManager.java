/*
 * Builds and shows a text-only popup whose layout holds a title and an HTML-formatted body, hosted
 * and animated by AnimDialogUtils. The fluent setters only store fields, which showAdDialog reads
 * when it builds the dialog, so they must be called before it. dismissAdDialog depends on the
 * animDialogUtils that showAdDialog assigns. The root container's height is derived from screen
 * width, padding and the width-to-height ratio.
 */
package com.zenledor.cn.anjieyu.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenledor.cn.anjieyu.R;
import com.blankj.utilcode.util.LogUtils;
import com.uuch.adlibrary.AnimDialogUtils;
import com.uuch.adlibrary.bean.AdInfo;
import com.uuch.adlibrary.utils.DisplayUtil;

public class NewTextContentManager {
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private Activity context;
    private LinearLayout adRootContent;
    private TextView tittleView;
    private TextView contentTextView;
    private AnimDialogUtils animDialogUtils;
    private View contentView;
    /**
     * Margin per side, doubled in setRootContainerHeight before conversion with
     * DisplayUtil.dip2px.
     */
    private int padding = 44;
    /**
     * Width divided by height: the container height is the remaining width divided by this, so
     * 0.75 makes it taller than it is wide.
     */
    private float widthPerHeight = 0.75f;
    private boolean isAnimBackViewTransparent = false;
    private boolean isDialogCloseable = true;
    private View.OnClickListener onCloseClickListener = null;
    private int backViewColor = Color.parseColor("#bf000000");
    /**
     * Bounciness and speed are only passed to AnimDialogUtils.show when the delayed runnable runs.
     */
    private double bounciness = 8;
    private double speed = 2;
    private ViewPager.PageTransformer pageTransformer = null;
    private boolean isOverScreen = true;
    private OnImageClickListener onImageClickListener = null;

    private String tittle = null;
    private String content = null;


    /**
     * Only stores the text; no view exists until showAdDialog parses content as HTML.
     */
    public NewTextContentManager(Activity context,String tittle, String content){
        this.context = context;
        this.tittle = tittle;
        this.content = content;
    }

    public void showAdDialog(final int animType) {
        // Inflates a fresh layout on every call, so each show builds new views from the current
        // field values.
        contentView = LayoutInflater.from(context).inflate(R.layout.show_dialog_layout, null);
        adRootContent = contentView.findViewById(R.id.ad_root_content);
        LogUtils.e("pyqcontentview"+(contentTextView==null));
        tittleView = contentView.findViewById(R.id.mtittle);
        tittleView.setText(tittle);
        contentTextView = contentView.findViewById(R.id.mcontent);
        contentTextView.setText(Html.fromHtml(content));
        animDialogUtils = AnimDialogUtils.getInstance(context)
                .setAnimBackViewTransparent(isAnimBackViewTransparent)
                .setDialogCloseable(isDialogCloseable)
                .setDialogBackViewColor(backViewColor)
                .setOnCloseClickListener(onCloseClickListener)
                .setOverScreen(isOverScreen)
                .initView(contentView);
        // Runs after initView so the height is set on the inflated layout before the delayed show.
        setRootContainerHeight();
        // Shows after a fixed 1000 ms delay through a Handler bound to the calling thread's
        // Looper, so this must be called from a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animDialogUtils.show(animType, bounciness, speed);
            }
        },1000);
    }

    public void dismissAdDialog() {
        // Needs a prior showAdDialog call, since animDialogUtils stays null until then.
        animDialogUtils.dismiss(1);
    }

    /**
     * 设置根容器的高度
     */
    private void setRootContainerHeight() {
        //动态计算宽高并设置
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // If the converted padding came to 264 px on a 1080 px wide screen, the height is (1080 -
        // 264) / 0.75 = 1088 px.
        int height = (int) ((displayMetrics.widthPixels - DisplayUtil.dip2px(context, padding * 2)) / widthPerHeight);
        // Edits the existing layout params in place; the height applies at the view's next layout
        // pass.
        adRootContent.getLayoutParams().height = height;
    }

    /**
     * Each setter returns this for chaining and only affects a later showAdDialog call.
     */
    public NewTextContentManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public NewTextContentManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    public NewTextContentManager setAnimBackViewTransparent(boolean animBackViewTransparent) {
        isAnimBackViewTransparent = animBackViewTransparent;
        return this;
    }

    public NewTextContentManager setDialogCloseable(boolean dialogCloseable) {
        isDialogCloseable = dialogCloseable;
        return this;
    }

    public NewTextContentManager setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    public NewTextContentManager setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }

    public NewTextContentManager setBounciness(double bounciness) {
        this.bounciness = bounciness;
        return this;
    }

    public NewTextContentManager setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public NewTextContentManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public NewTextContentManager setOverScreen(boolean overScreen) {
        isOverScreen = overScreen;
        return this;
    }

    /**
     * 点击事件监听接口
     */
    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo info);
    }
}
