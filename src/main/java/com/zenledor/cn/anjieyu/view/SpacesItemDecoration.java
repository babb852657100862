package com.zenledor.cn.anjieyu.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space (in dp) after every list item: horizontal space on its right, vertical space below
 * it.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontal;
    private int vertical;

    public SpacesItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted on every call, with rounding: 8 dp at density 3 gives 24 px. Every item gets
        // the space, the last one too; left and top stay 0.
        float density = parent.getResources().getDisplayMetrics().density;
        outRect.right = (int) (horizontal * density + 0.5f);
        outRect.bottom = (int) (vertical * density + 0.5f);
    }
}
