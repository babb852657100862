/*
 * Backs the nested topic list with a plain list and redraws everything after each change.
 */
package com.zenledor.cn.anjieyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.FindTypeListResponse;

import java.util.ArrayList;
import java.util.List;

public class HuatisubListAdapter extends RecyclerView.Adapter<HuatisublistViewHolder> {

    /**
     * Starts empty, but replaceAll swaps in the caller's list object, so clearAll and updateData
     * then change that caller's list in place.
     */
    private List<FindTypeListResponse.TypeListBean.HuatiListBean> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public List<FindTypeListResponse.TypeListBean.HuatiListBean> getAdapterList() {
        return list;
    }


    /**
     * 清空列表
     */
    public void clearAll() {

        list.clear();
        notifyDataSetChanged();

    }

    /**
     * 替换并更新列表
     *
     * @param list 分类列表
     */
    public void replaceAll(List<FindTypeListResponse.TypeListBean.HuatiListBean> list) {

        // No copy is made; passing null makes the next getItemCount or bind throw.
        this.list = list;
        notifyDataSetChanged();

    }

    /**
     * 添加更新数据
     *
     * @param datas 分类列表
     */
    public void updateData(List<FindTypeListResponse.TypeListBean.HuatiListBean> datas) {

        // Appends at the end, and the whole list is redrawn rather than only the new range.
        list.addAll(datas);
        notifyDataSetChanged();

    }


    @Override
    public HuatisublistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.sub_list_item, parent, false);
        return new HuatisublistViewHolder(itemView);

    }

    public FindTypeListResponse.TypeListBean.HuatiListBean getSubsBean(int position) {

        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return list.get(position);

    }

    @Override
    public void onBindViewHolder(HuatisublistViewHolder holder, int position) {

        holder.bind(list.get(position));

    }


    @Override
    public int getItemCount() {

        return list.size();

    }

}
