// Stand-in for the sdwfqin widgets (com.sdwfqin.widget.pictureupload): a grid of chosen pictures, each
// with a delete badge, followed by a "+" cell while fewer than maxSize are chosen. Pictures are
// loaded with Glide from PictureUpModel.getImage().
package com.sdwfqin.widget.pictureupload;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PictureUploadView<T extends PictureUpModel> extends FrameLayout {

    private final List<T> data = new ArrayList<>();
    private final GridLayoutManager layoutManager;
    private final Adapter adapter = new Adapter();
    private int maxSize = 9;
    private PictureUploadCallback<T> callback;

    public PictureUploadView(Context context) {
        this(context, null);
    }

    public PictureUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMaxColumn(int maxColumn) {
        layoutManager.setSpanCount(maxColumn);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        adapter.notifyDataSetChanged();
    }

    public void setPicUploadCallback(PictureUploadCallback<T> callback) {
        this.callback = callback;
    }

    public void setAddData(List<T> list) {
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A cell as tall as it is wide. */
    private static class SquareCell extends FrameLayout {
        SquareCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;
        final TextView delete;

        Holder(SquareCell cell) {
            super(cell);
            int m = dp(4);
            image = new ImageView(cell.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.setMargins(m, m, m, m);
            cell.addView(image, lp);
            label = new TextView(cell.getContext());
            label.setText("+");
            label.setTextSize(32);
            label.setTextColor(Color.GRAY);
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            cell.addView(label, lp);
            delete = new TextView(cell.getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setGravity(Gravity.CENTER);
            delete.setBackgroundColor(Color.rgb(0xE0, 0x40, 0x40));
            cell.addView(delete, new LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public int getItemCount() {
            return data.size() < maxSize ? data.size() + 1 : data.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SquareCell cell = new SquareCell(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(cell);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            boolean add = position >= data.size();
            holder.label.setVisibility(add ? View.VISIBLE : View.GONE);
            holder.delete.setVisibility(add ? View.GONE : View.VISIBLE);
            holder.image.setVisibility(add ? View.GONE : View.VISIBLE);
            if (add) {
                Glide.with(holder.image).clear(holder.image);
            } else {
                Glide.with(holder.image).load(data.get(position).getImage()).into(holder.image);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (callback == null || pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (pos >= data.size()) {
                        callback.onAddPic(maxSize - data.size(), data);
                    } else {
                        callback.click(pos, data.get(pos), data);
                    }
                }
            });
            holder.delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || pos >= data.size()) {
                        return;
                    }
                    data.remove(pos);
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.remove(pos, data);
                    }
                }
            });
        }
    }
}
