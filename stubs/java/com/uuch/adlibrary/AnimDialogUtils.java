// Stand-in for adlibrary (com.uuch.adlibrary): shows a view as a popup over the activity, on a dimmed
// back view, with a close button when closeable, sliding or fading in.
package com.uuch.adlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uuch.adlibrary.utils.DisplayUtil;

public class AnimDialogUtils {

    /** Animation of show(): the popup drops in from above the screen. */
    public static final int ANIM_UP_TO_DOWN = -11;
    /** Animation of dismiss(): removed at once. */
    public static final int ANIM_STOP_NONE = 1;

    private final Activity activity;
    private boolean backTransparent;
    private boolean closeable = true;
    private int backColor = Color.parseColor("#bf000000");
    private View.OnClickListener onCloseClickListener;
    private boolean overScreen = true;
    private FrameLayout root;
    private LinearLayout container;

    private AnimDialogUtils(Activity activity) {
        this.activity = activity;
    }

    public static AnimDialogUtils getInstance(Activity activity) {
        return new AnimDialogUtils(activity);
    }

    public AnimDialogUtils setAnimBackViewTransparent(boolean transparent) {
        this.backTransparent = transparent;
        return this;
    }

    public AnimDialogUtils setDialogCloseable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    public AnimDialogUtils setDialogBackViewColor(int color) {
        this.backColor = color;
        return this;
    }

    public AnimDialogUtils setOnCloseClickListener(View.OnClickListener listener) {
        this.onCloseClickListener = listener;
        return this;
    }

    public AnimDialogUtils setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    /** Wraps the content in the popup (shown by show()). */
    public AnimDialogUtils initView(View content) {
        root = new FrameLayout(activity);
        root.setClickable(true);
        root.setBackgroundColor(backTransparent ? Color.TRANSPARENT : backColor);
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (closeable) {
            TextView close = new TextView(activity);
            close.setText("×");
            close.setTextSize(28);
            close.setTextColor(Color.WHITE);
            close.setGravity(Gravity.CENTER);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCloseClickListener != null) {
                        onCloseClickListener.onClick(v);
                    }
                    dismiss(0);
                }
            });
            int size = DisplayUtil.dip2px(activity, 44);
            container.addView(close, new LinearLayout.LayoutParams(size, size));
        }
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return this;
    }

    /** Adds the popup over the screen (or the content view) and animates it in. */
    public void show(int animType, double bounciness, double speed) {
        if (root == null || root.getParent() != null || activity.isFinishing()) {
            return;
        }
        ViewGroup parent = overScreen ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        parent.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // In this stub, bounciness and speed only set the overshoot tension and the duration of a
        // view animation, whereas adlibrary passes them to a spring animation.
        long duration = (long) (600 / Math.max(0.5, speed));
        if (animType == ANIM_UP_TO_DOWN) {
            container.setTranslationY(-activity.getResources().getDisplayMetrics().heightPixels);
            container.animate().translationY(0).setDuration(duration)
                    .setInterpolator(new OvershootInterpolator((float) Math.max(0, bounciness) / 4f)).start();
        } else {
            container.setAlpha(0f);
            container.animate().alpha(1f).setDuration(duration).start();
        }
        root.setAlpha(0f);
        root.animate().alpha(1f).setDuration(duration).start();
    }

    /** Removes the popup: at once for ANIM_STOP_NONE, else after a fade. */
    public void dismiss(int animStopType) {
        if (root == null || root.getParent() == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) root.getParent();
        if (animStopType == ANIM_STOP_NONE) {
            parent.removeView(root);
            return;
        }
        root.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                parent.removeView(root);
            }
        }).start();
    }
}
