/*
 * Shows a list of delivery addresses and sends the row actions to the server. convert fills the
 * name, phone and address texts and wires three controls: the default checkbox calls
 * setDefaultAddress, the edit button opens AdressActivity with the address id, and the delete
 * button calls delAddress. Both network methods post the saved token, the login cookie token and
 * the address id. On a return code of 10000 they post event 101 and leave the list as it is. Both
 * read QDApplication.login directly, so it must be non-null before any row is tapped.
 */
package com.zenledor.cn.anjieyu.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.vlayout.LayoutHelper;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.AdressResponse;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.AdressActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.sdwfqin.quicklib.utils.eventbus.EventBusUtil;
import com.sdwfqin.widget.recyclerview.BaseVlayoutAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AdressListAdapter extends BaseVlayoutAdapter<AdressResponse> {


    public AdressListAdapter(LayoutHelper layoutManager, int layoutId, List<AdressResponse> dataList) {
        super(layoutManager, layoutId, dataList);

    }

    @Override
    protected void convert(BaseViewHolder helper, AdressResponse item, final int position, int viewType) {
        //通过Id来绑定名字
        helper.setText(R.id.s_name,item.getConsignee());
        LogUtils.e("pyq"+item.getConsignee()+item.getDefaultX());
        helper.setText(R.id.s_phone,item.getTel());
        helper.setText(R.id.s_address,item.getAddress());
        CheckBox checkBox = helper.findView(R.id.s_d_check);
        // Checked only when the default flag is exactly "1"; a null flag throws here.
        checkBox.setChecked(item.getDefaultX().equals("1"));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the click leaves the box checked; unchecking sends no request,
                // and the box stays unchecked until the row is bound again.
                if (checkBox.isChecked()) {
                    setDefaultAddress(item);
                }
            }
        });
        helper.findView(R.id.s_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AdressActivity.class);
                // The edit screen receives the id under the "addressid" extra.
                intent.putExtra("addressid",item.getAddress_id());
                mContext.startActivity(intent);
            }
        });
        helper.findView(R.id.s_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delAddress(item,position);
            }
        });

    }
    /**
     * The local item is not changed on success; its default flag stays as it was until the data is
     * replaced.
     */
    public void setDefaultAddress(AdressResponse item) {
        Map<String, String> params = new HashMap<>();
        /*登录接口必填项*/
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token", QDApplication.login.getCookie_token());
        params.put("address_id",item.getAddress_id());


        OkHttpUtils.post().url(UrlConstants.setDefaultaddress).params(params).build().execute(new BaseCallback<BaseResponse>() {


            @Override
            public void onError(Call call, Exception e, int id) {

                LogUtils.e(e.getMessage());
                // Rebinding resets the checkbox from the unchanged item flag, undoing the tick the
                // user just made.
                notifyDataSetChanged();

            }

            @Override
            public void onResponse(final BaseResponse response, int id) {

                if (response.getReturnCode() == 10000) {
                    EventBusUtil.sendEvent(new Event<>(101));
                    LogUtils.e("pyq"+response.getReturnMsg());

                } else {
                    ToastUtils.showShort(response.getReturnMsg());
                    // Same reset as on error, after the server's message is shown.
                    notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * The row is not removed locally in any case; on failure the error is only logged or the
     * server's message shown.
     */
    public void delAddress(AdressResponse item,int position) {
        Map<String, String> params = new HashMap<>();
        /*登录接口必填项*/
        params.put("token", QDApplication.qdToken);
        params.put("cookie_token", QDApplication.login.getCookie_token());
        params.put("address_id",item.getAddress_id());


        OkHttpUtils.post().url(UrlConstants.deladdress).params(params).build().execute(new BaseCallback<BaseResponse>() {


            @Override
            public void onError(Call call, Exception e, int id) {

                LogUtils.e(e.getMessage());

            }

            @Override
            public void onResponse(final BaseResponse response, int id) {

                if (response.getReturnCode() == 10000) {
                    EventBusUtil.sendEvent(new Event<>(101));
                    LogUtils.e("pyq"+response.getReturnMsg());

                } else {
                    ToastUtils.showShort(response.getReturnMsg());
                }

            }
        });

    }
    public String appendParameter(String url, Map<String, String> params) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().getQuery();
    }
}
