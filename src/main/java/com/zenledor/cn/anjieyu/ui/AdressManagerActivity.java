/*
 * Shows the user's saved addresses and reloads them whenever an EventBus event with code 101
 * arrives; AdressActivity posts that code after a successful save. The activity registers with
 * EventBus in initEventAndData and unregisters in onDestroy. Each load posts the token and cookie
 * token, and on a successful reply replaces the RecyclerView's layout manager and adapter with new
 * ones. The add button, and a reply with no data, both open AdressActivity to enter a new address.
 */
package com.zenledor.cn.anjieyu.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.AdressListAdapter;
import com.zenledor.cn.anjieyu.net.AdressResponse;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.sdwfqin.quicklib.utils.eventbus.EventBusUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdressManagerActivity extends AjBaseActivity {

    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;

    @BindView(R.id.address_list)
    RecyclerView mrecy;

    @BindView(R.id.btn_add)
    Button btn_add;

    /**
     * Delivered on the main thread, so getAddressList can touch views directly; all other codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if(event.getCode()==101){
            getAddressList();
            LogUtils.e("pyqonMessageEvent");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initEventAndData, so the destroyed activity stops receiving
        // reload events.
        EventBusUtil.unregister(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_address_list;
    }
    @Override
    protected void initEventAndData() {
        LogUtils.e("pyqinitEventAndData");
        EventBusUtil.register(this);
        mTopBar.setVisibility(View.GONE);
            mCTopBar.setTitle("地址管理").setTextColor(Color.parseColor("#333333"));
            mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens AdressActivity for a new address; no address id is passed from here.
                    startActivity(AdressActivity.class);
                }
            });
        getAddressList();
    }


    /**
     * Requests the full list. The layout helper and layout manager are created before the request
     * and captured by the callback. A non-null list, even an empty one, gets a fresh
     * AdressListAdapter inside a new DelegateAdapter. A returnCode other than 10000 only shows the
     * server message, and a network error only hides the progress indicator, so the previous list
     * stays on screen in both cases.
     */
    public void getAddressList() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        final VirtualLayoutManager mVirtualLayoutManager = new VirtualLayoutManager(mContext);

        showProgress();
        OkHttpUtils.post().url(UrlConstants.adressList)
                .addParams("token", QDApplication.qdToken)
                .addParams("cookie_token", QDApplication.login.getCookie_token())
                .build()
                .execute(new BaseCallback<BaseResponse<ArrayList<AdressResponse>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<ArrayList<AdressResponse>> response, int id) {
                        hideProgress();
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {

                                ArrayList<AdressResponse> list = response.getData();
                                // The empty check keeps get(0) from throwing on an empty list.
                                LogUtils.e("pyq"+response.getReturnMsg() + (list.isEmpty() ? "" : list.get(0).getConsignee()));


                                AdressListAdapter listAdapter = new AdressListAdapter(linearLayoutHelper, R.layout.address_list_item, list);

                                DelegateAdapter delegateAdapter = new DelegateAdapter(mVirtualLayoutManager, false);
                                mrecy.setLayoutManager(mVirtualLayoutManager);
                                mrecy.setAdapter(delegateAdapter);
                                LinkedList<DelegateAdapter.Adapter> mAdapters = new LinkedList<>();
                                mAdapters.add(listAdapter);

                                delegateAdapter.setAdapters(mAdapters);

                            }else{
                                // Null data installs an empty adapter so old rows disappear, then
                                // opens the form so the user can add an address. An empty but
                                // non-null list takes the branch above and does not open the form.
                                ArrayList<AdressResponse> list = new ArrayList<>();


                                AdressListAdapter listAdapter = new AdressListAdapter(linearLayoutHelper, R.layout.address_list_item, list);

                                // This local manager hides the one created before the request.
                                VirtualLayoutManager mVirtualLayoutManager = new VirtualLayoutManager(mContext);
                                DelegateAdapter delegateAdapter = new DelegateAdapter(mVirtualLayoutManager, false);
                                mrecy.setLayoutManager(mVirtualLayoutManager);
                                mrecy.setAdapter(delegateAdapter);
                                LinkedList<DelegateAdapter.Adapter> mAdapters = new LinkedList<>();
                                mAdapters.add(listAdapter);

                                delegateAdapter.setAdapters(mAdapters);
                                startActivity(AdressActivity.class);
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });

    }
}
