package com.zenledor.cn.anjieyu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenledor.cn.anjieyu.AppTest;

/** What the topic screens' tests share: the texts a screen shows. */
public abstract class TopicTest extends AppTest {

    /** The texts of the visible text views under view, in order, each followed by "|". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) sb.append(((TextView) view).getText()).append('|');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
    }
}
