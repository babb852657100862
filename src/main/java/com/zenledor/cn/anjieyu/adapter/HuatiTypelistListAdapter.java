/*
 * Shows each topic type as a row holding its name and a nested vertical list of that type's
 * topics.
 */
package com.zenledor.cn.anjieyu.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.FindTypeListResponse;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sdwfqin.widget.recyclerview.BaseVlayoutAdapter;

import java.util.List;

public class HuatiTypelistListAdapter extends BaseVlayoutAdapter<FindTypeListResponse.TypeListBean> {

    public HuatiTypelistListAdapter(LayoutHelper layoutManager, int layoutId,
                                   List<FindTypeListResponse.TypeListBean> dataList) {
        super(layoutManager, layoutId, dataList);

    }

    @Override
    protected void convert(BaseViewHolder helper, FindTypeListResponse.TypeListBean item, final int position, int viewType) {
        //通过Id来绑定名字
        helper.setText(R.id.ht_type, item.getType_name());

        // Each bind creates a new layout manager and a new HuatisubListAdapter for the nested
        // list, so nothing from the row's previous item is reused.
        RecyclerView sub_typelist = helper.findView(R.id.sub_typelist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        sub_typelist.setLayoutManager(linearLayoutManager);
        HuatisubListAdapter adapter = new HuatisubListAdapter();
        // replaceAll keeps this list reference, so the nested adapter shares the item's own topic
        // list.
        adapter.replaceAll(item.getHuati_list());
        sub_typelist.setAdapter(adapter);

    }
}
