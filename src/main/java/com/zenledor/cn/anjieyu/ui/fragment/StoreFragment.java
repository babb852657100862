/*
 * Lists stores near the device's position, fetched from UrlConstants.store, and lets the user open
 * a store's web page or start Baidu Maps driving directions to it. Showing the fragment runs
 * openGPSSEtting. With GPS on it starts a Baidu LocationClient, whose MyLocationListener records
 * the position in slat, slon and sname and loads page 1 through getStores on its first fix. With
 * GPS off, open_lbs asks for GPS, a tap opens location settings, and onActivityResult checks again
 * afterwards. The navigation button reads the last recorded position.
 */
package com.zenledor.cn.anjieyu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.adapter.BaseRecyclerAdapter;
import com.zenledor.cn.anjieyu.adapter.RecyclerViewHolder;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.StoreResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.FindHdActivity;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.sdwfqin.imageloader.ImageLoader;
import com.sdwfqin.quicklib.base.BaseFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class StoreFragment extends BaseFragment {


    @BindView(R.id.find_store_list)
    RecyclerView find_store_list;
    private BaseRecyclerAdapter<StoreResponse> mAdapter;
    @BindView(R.id.open_lbs)
    QMUISpanTouchFixTextView open_lbs;
    /**
     * Last known position and address, set by MyLocationListener; until the first location
     * callback the position is 0, which openBaiDuNavi takes as no start point.
     */
    String slat = "0";
    String slon = "0";
    String sname;

    /**
     * Request code for the location-settings screen; onActivityResult reacts only to this value.
     */
    private int GPS_REQUEST_CODE = 1;
    /** The screen's one location client, made at the first show with GPS on and stopped with the view. */
    private LocationClient locationClient;

    @Override
    protected int getLayout() {
        return R.layout.layout_find_store;
    }

    @Override
    protected void initEventAndData() {
        initData();

    }

    public RecyclerView getRecyv() {
        return find_store_list;
    }

    /**
     * Posts one page request. keyword is sent only when non-null, while lat, lon and page are
     * always sent as given. When more is true the page is appended to the adapter, otherwise it
     * replaces the rows, so a first page must be loaded with more false.
     */
    public void getStores(String keyword, String page, String lat, String lon, final boolean more) {
        Map<String, String> map = new HashMap<>();
        map.put("token", QDApplication.qdToken);
        map.put("act", "list");

        if (keyword != null) {
            map.put("keyword", keyword);
        }
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("page", page);

        // The progress shown here is hidden in both callbacks, whatever the return code.
        showProgress();
        OkHttpUtils.post().headers(QDApplication.headers).url(UrlConstants.store).params(map).build().execute(new BaseCallback<BaseResponse<ArrayList<StoreResponse>>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("pyq" + e.getMessage());
                hideProgress();
            }

            @Override
            public void onResponse(BaseResponse<ArrayList<StoreResponse>> response, int id) {
                LogUtils.e("pyqstore" + response.getReturnMsg());
                if (response.getReturnCode() == 10000) {
                    if (response.getData() != null) {

                        ArrayList<StoreResponse> dataList = response.getData();
                        if (more) {
                            mAdapter.append(dataList);
                        } else {
                            mAdapter.setData(dataList);
                        }

                    } else {
                        // A success code without data leaves the list unchanged and shows the
                        // server's message in open_lbs.
                        open_lbs.setVisibility(View.VISIBLE);
                        open_lbs.setText(response.getReturnMsg());
                    }
                } else {
                    ToastUtils.showShort(response.getReturnMsg());
                }
                hideProgress();
            }
        });
    }

    private void initData() {
        find_store_list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams
            generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // The adapter starts empty; its rows come only from getStores.
        mAdapter = new BaseRecyclerAdapter<StoreResponse>(getContext(), null) {

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.store_list_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, final StoreResponse item) {
                holder.setText(R.id.store_tittle, item.getBrand_name());
                holder.setText(R.id.store_content, "地址：" + item.getBrand_address());
                holder.setText(R.id.store_tel, "距离：" + item.getDistance());

                final ImageLoader imageLoader = new ImageLoader.Builder()
                        .setImagePath(item.getBrand_logo())
                        .build(holder.getImageView(R.id.store_img));
                imageLoader.loadDrawableImage().into(imageLoader.getImageView());
                // The listener reads slat, slon and sname when the button is tapped, not when the
                // row is bound, so it uses the latest fix.
                holder.getButton(R.id.dh_bd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBaiduMapInstalled()) {
                            // parseDouble throws if a store's coordinates are not numbers.
                            openBaiDuNavi(Double.parseDouble(slat), Double.parseDouble(slon), sname, Double.parseDouble(item.getBrand_lat()), Double.parseDouble(item.getBrand_lon()), item.getBrand_address());
                        } else {
                            showMsg("尚未安装百度地图");
                        }
                    }
                });

            }

        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only rows whose h5_url starts with "http" open FindHdActivity; h5_url must not
                // be null, as startsWith is called on it directly.
                if (mAdapter.getItem(position).getH5_url().startsWith("http")) {
                    Intent intent = new Intent(mContext, FindHdActivity.class);
                    intent.putExtra("url", mAdapter.getItem(position).getH5_url());
                    startActivity(intent);
                }
            }
        });
        find_store_list.setAdapter(mAdapter);
    }

    public void openBaiDuNavi(double startLatitude, double startLongitude, String startName, double finalLatitude,
                              double finalLongitude, String finalName) {
        StringBuilder uri = new StringBuilder();
        uri.append("baidumap://map/direction?mode=driving&");
        if (startLatitude != 0d) {
            uri.append("origin=latlng:");
            uri.append(startLatitude);
            uri.append(",");
            uri.append(startLongitude);
            uri.append("|name:");
            uri.append(startName);
        }
        uri.append("&destination=latlng:");
        uri.append(finalLatitude);
        uri.append(",");
        uri.append(finalLongitude);
        uri.append("|name:");
        uri.append(finalName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits the intent to Baidu Maps, which is why the row button checks
        // isBaiduMapInstalled before calling this.
        intent.setPackage("com.baidu.BaiduMap");
        intent.setData(Uri.parse(uri.toString()));
        mContext.startActivity(intent);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstallPackage("com.baidu.BaiduMap");
    }

    private static boolean isInstallPackage(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    @Override
    protected void lazyLoadShow() {
        // Every time the fragment is shown, GPS is checked again and, if it is on, locating
        // starts unless the client already runs.
        openGPSSEtting();
    }

    @Override
    public void onDestroyView() {
        // Stopping and dropping the client means the next show builds a new client and listener
        // whose listed flag is false, so page 1 is loaded again after that client's first fix.
        if (locationClient != null) locationClient.stop();
        locationClient = null;
        super.onDestroyView();
    }

    private void initLocationOption() {
        // The guard keeps one client and one listener, so listed keeps its value across repeated
        // shows.
        if (locationClient != null) return;
        //定位服务的客户端
        locationClient = new LocationClient(getActivity().getApplicationContext());
        //声明LocationClientOption对象
        LocationClientOption locationOption = new LocationClientOption();
        //注册监听函数
        locationClient.registerLocationListener(new MyLocationListener());
        //高精度定位模式：同时使用网络定位和GPS定位，优先返回最高精度的定位结果
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        locationOption.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms
        locationOption.setScanSpan(3000);

        //设置是否需要地址信息
        locationOption.setIsNeedAddress(true);

        //设置是否需要地址描述
        locationOption.setIsNeedLocationDescribe(true);

        //设置是否需要设备方向结果
        locationOption.setNeedDeviceDirect(false);

        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        locationOption.setLocationNotify(true);

        //设置是否在stop的时候不杀死定位进程
        locationOption.setIgnoreKillProcess(true);

        //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        locationOption.setIsNeedLocationDescribe(true);

        //设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        locationOption.setIsNeedLocationPoiList(true);

        //设置是否收集Crash信息
        locationOption.SetIgnoreCacheException(false);

        //设置是否开启Gps定位
        locationOption.setOpenGps(true);

        //设置定位数据是否需要海拔信息
        locationOption.setIsNeedAltitude(false);

        //开启自动回调模式
        locationOption.setOpenAutoNotifyMode();
        locationOption.setOpenAutoNotifyMode(3000, 1, 1);

        //配置定位SDK参数
        locationClient.setLocOption(locationOption);

        //启动定位SDK
        locationClient.start();
    }

    //判断GPS开关状态的
    private boolean checkGpsIsOpen() {
        LocationManager locationManager=
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts: with network location alone turned on, this returns false
        // and the hint is shown.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Each call made with GPS off sets a new click listener on open_lbs, replacing the previous
     * one.
     */
    private void openGPSSEtting() {
        LogUtils.e("pyq"+checkGpsIsOpen());
        //已打开则直接开始定位
        if(checkGpsIsOpen()){
            open_lbs.setVisibility(View.GONE);
            initLocationOption();
        }else{
            open_lbs.setVisibility(View.VISIBLE);
            showMsg("请打开GPS定位服务");
            open_lbs.setText("请打开GPS定位服务");
            open_lbs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //没有打开则跳转到定位设置页面
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent,GPS_REQUEST_CODE);
                }
            });
        }
    }

    //从定位设置页面返回后重新检查Gps开关
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used; the GPS state is simply read again.
        if(requestCode == GPS_REQUEST_CODE){
            openGPSSEtting();
        }
    }

    /**
     * One instance is made per client, and listed records whether that client's first fix has
     * loaded the list.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        private boolean listed;

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();
            slat=String.valueOf(latitude);
            slon=String.valueOf(longitude);
            sname=location.getAddrStr();
            // Only the client's first fix loads page 1; later fixes, at least every 3000 ms by
            // setScanSpan, keep the list and the pages added to it.
            if(!listed){
                listed=true;
                // For example, a fix at 31.2, 121.4 requests page "1" with lat "31.2" and lon
                // "121.4" and replaces any rows.
                getStores(null,String.valueOf(1),slat,String.valueOf(longitude),false);
            }

            LogUtils.e("latitude:"+latitude+" longitude" +longitude+" radius"+location.getRadius()
                    +" coorType"+location.getCoorType()+" errorCode"+location.getLocType()+""+location.getAddrStr());
        }
    }
}
