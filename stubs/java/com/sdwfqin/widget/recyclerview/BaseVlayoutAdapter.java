// Stand-in for the sdwfqin widgets (com.sdwfqin.widget.recyclerview): a vlayout sub-adapter that shows
// one layout per item and lets the subclass fill it in convert().
package com.sdwfqin.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVlayoutAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {

    protected Context mContext;
    private final LayoutHelper layoutHelper;
    private final int layoutId;
    private final List<T> data;

    public BaseVlayoutAdapter(LayoutHelper layoutHelper, int layoutId, List<T> data) {
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.data = data != null ? data : new ArrayList<T>();
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position, int offsetTotal);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
        convert(holder, data.get(position), position, offsetTotal);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
