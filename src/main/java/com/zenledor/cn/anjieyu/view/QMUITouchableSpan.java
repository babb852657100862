package com.zenledor.cn.anjieyu.view;

import android.view.View;

/**
 * A clickable span of text whose colours follow the skin attributes given; QMUI's own span does
 * the work.
 */
public abstract class QMUITouchableSpan extends com.qmuiteam.qmui.span.QMUITouchableSpan {

    public QMUITouchableSpan(View initFollowSkinView, int normalTextColorAttr, int pressedTextColorAttr,
                             int normalBgColorAttr, int pressedBgColorAttr) {
        super(initFollowSkinView, normalTextColorAttr, pressedTextColorAttr, normalBgColorAttr, pressedBgColorAttr);
    }
}
