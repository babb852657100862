/*
 * Slides the first child up by animating its top margin to minus its own height, so the children
 * below follow it as the layout is redone. A status field moves one way only, from expanded to
 * collapsing when the animation starts and to collapsed on its last frame; getCurrentHeaderStatus
 * reads it. No code here brings the header back or sets the status to expanded again.
 */
package com.zenledor.cn.anjieyu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that can be slid up out of sight; the children
 * below move up with it and take its room.
 */
public class HeaderCollapsibleLayout extends LinearLayout {
    public static final int STATUS_EXPANDED = 0;
    public static final int STATUS_COLLAPSED = 1;
    public static final int STATUS_COLLAPSING = 2;

    private int mStatus = STATUS_EXPANDED;

    public HeaderCollapsibleLayout(Context context) {
        this(context, null);
    }

    public HeaderCollapsibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public int getCurrentHeaderStatus() {
        return mStatus;
    }

    public void smoothCollapse() {
        // An empty layout has no header, and a call while collapsing or collapsed does nothing, so
        // a second animation never starts.
        if (getChildCount() == 0 || mStatus != STATUS_EXPANDED) {
            return;
        }
        final View header = getChildAt(0);
        final LayoutParams lp = (LayoutParams) header.getLayoutParams();
        mStatus = STATUS_COLLAPSING;
        // Runs from the current top margin to minus the header's height: a 120 px header at margin
        // 0 goes from 0 to -120, just above the layout's top edge.
        ValueAnimator animator = ValueAnimator.ofInt(lp.topMargin, -header.getHeight());
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.topMargin = (Integer) animation.getAnimatedValue();
                // The margin is put back through setLayoutParams so that layout runs again and the
                // children below move up each frame.
                header.setLayoutParams(lp);
                // Only the final frame reaches fraction 1, so the status changes once, when the
                // header is fully out of sight.
                if (animation.getAnimatedFraction() >= 1f) {
                    mStatus = STATUS_COLLAPSED;
                }
            }
        });
        animator.start();
    }
}
