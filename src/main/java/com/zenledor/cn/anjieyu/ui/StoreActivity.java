/*
 * Lists stores near the device and lets the user open driving directions to one of them in the
 * Baidu Map app. openGPSSEtting either starts a single location client or shows a tappable prompt
 * that opens the system location settings, and coming back from there repeats the check. The first
 * location fix calls getStores for page 1, whose reply fills the adapter built in initData. Later
 * fixes only refresh slat, slon and sname, which each row's navigation button reads when tapped.
 * Tapping a row whose h5 url starts with "http" opens that url in FindHdActivity.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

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
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.sdwfqin.imageloader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class StoreActivity extends AjBaseActivity {
    @BindView(R.id.find_store_list)
    RecyclerView find_store_list;
    @BindView(R.id.open_lbs)
    QMUISpanTouchFixTextView qmuiSpanTouchFixTextView;

    /**
     * Created in initData with no data; getStores either replaces its rows or appends to them.
     */
    private BaseRecyclerAdapter<StoreResponse> mAdapter;
    /**
     * slon, slat and sname hold the last fix from MyLocationListener; until the first callback the
     * position is 0, which openBaiDuNavi takes as no start point.
     */
    String slon = "0";
    String slat = "0";
    String sname;
    /** The screen's location client, stopped when the screen goes. */
    private LocationClient locationClient;

    @Override
    protected void initEventAndData() {

        // initData runs first so that the list and mAdapter exist before any location fix can call
        // getStores, whose callback writes into mAdapter.
        initData();
        openGPSSEtting();

    }

    /**
     * Gives other code the store list view; nothing in this class calls it.
     */
    public RecyclerView getRecyv() {
        return find_store_list;
    }

    /**
     * Request code that onActivityResult matches to tell the return from the location settings
     * screen apart from other results.
     */
    private int GPS_REQUEST_CODE = 1;

    /**
     * Posts a list request and fills the adapter from the reply. keyword is left out of the
     * parameters when it is null, while page, lat and lon are sent as the strings given. more
     * chooses append over replace: the first fix sends page "1" with more false, which replaces
     * whatever the list held.
     */
    public void getStores(String keyword, String page, String lat, String lon, boolean more) {
        Map<String, String> map = new HashMap<>();
        map.put("token", QDApplication.qdToken);
        map.put("act", "list");
        if (keyword != null) {
            map.put("keyword", keyword);
        }
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("page", page);
        // Both callbacks call hideProgress on every path, so the indicator opened here closes on
        // an error, on any return code and on an empty reply.
        showProgress();
        OkHttpUtils.post()
                .headers(QDApplication.headers)
                .url(UrlConstants.store)
                .params(map)
                .build()
                .execute(new BaseCallback<BaseResponse<ArrayList<StoreResponse>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("pyq" + e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse<ArrayList<StoreResponse>> response, int id) {
                        LogUtils.e("pyqstore" + response.getReturnMsg());
                        // Only a return code of 10000 touches the list; any other code shows the
                        // server message as a toast and leaves the rows as they were.
                        if (response.getReturnCode() == 10000) {
                            ArrayList<StoreResponse> list;
                            if (response.getData() != null) {
                                list = response.getData();
                                if (more) {
                                    mAdapter.append(list);
                                } else {
                                    mAdapter.setData(list);
                                }
                            } else {
                                // With no data the rows stay unchanged and the server message goes
                                // into the same text view that carries the GPS prompt.
                                qmuiSpanTouchFixTextView.setVisibility(View.VISIBLE);
                                qmuiSpanTouchFixTextView.setText(response.getReturnMsg());
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }

                        hideProgress();
                    }
                });
    }

    private void initData() {
        // Rows inflated without their own layout params get full width and content height instead
        // of the LinearLayoutManager default.
        find_store_list.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        mAdapter = new BaseRecyclerAdapter<StoreResponse>(this, null) {
            @Override
            public int getItemLayoutId(int position) {
                return R.layout.store_list_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, final StoreResponse item) {
                holder.setText(R.id.store_tittle, item.getBrand_name());
                holder.setText(R.id.store_content, "地址：" + item.getBrand_address());
                // Distance is shown as the server's string, with no unit or formatting added here.
                holder.setText(R.id.store_tel, "距离：" + item.getDistance());
                String logoPath = item.getBrand_logo();
                ImageLoader loader = new ImageLoader.Builder().setImagePath(logoPath).build(holder.getImageView(R.id.store_img));
                loader.loadDrawableImage().into(loader.getImageView());
                // The listener is set again on every bind and replaces the one from the row's
                // previous item, so each button navigates to the item now shown.
                holder.getButton(R.id.dh_bd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isBaiduMapInstalled()) {
                            // slat, slon and sname are read at tap time, so the route starts from
                            // the latest fix, not the one current when the row was bound.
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
                // Rows whose url does not start with "http" do nothing when tapped.
                if (mAdapter.getItem(position).getH5_url().startsWith("http")) {
                    Intent intent = new Intent(mContext, FindHdActivity.class);
                    intent.putExtra("url", mAdapter.getItem(position).getH5_url());
                    startActivity(intent);
                }
            }
        });
        find_store_list.setAdapter(mAdapter);
    }

    /**
     * Builds a driving-direction URI and hands it to the Baidu Map app by package name. For a
     * start of 31.2, 121.4 named A, the origin part reads origin=latlng:31.2,121.4|name:A, and the
     * destination part follows in the same form. Only startLat is tested, so a fix at a latitude
     * of exactly 0 also drops the origin.
     */
    public void openBaiDuNavi(double startLat, double startLon, String startName, double endLat,
                              double endLon, String endName) {
        StringBuilder loc = new StringBuilder();
        loc.append("baidumap://map/direction?mode=driving&");
        if (startLat != 0) {
            loc.append("origin=latlng:");
            loc.append(startLat);
            loc.append(",");
            loc.append(startLon);
            loc.append("|name:");
            loc.append(startName);
        }

        loc.append("&destination=latlng:");
        loc.append(endLat);
        loc.append(",");
        loc.append(endLon);
        loc.append("|name:");
        loc.append(endName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits the view intent to that one app. The row button checks
        // isBaiduMapInstalled before calling here, because startActivity throws
        // ActivityNotFoundException when no activity matches.
        intent.setPackage("com.baidu.BaiduMap");
        intent.setData(Uri.parse(loc.toString()));
        mContext.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.layout_find_store;
    }

    /**
     * Both checks go through AppUtils.isAppInstalled with the same package name that the
     * navigation intent targets.
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage("com.baidu.BaiduMap");
    }

    private static boolean isInstallPackage(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    /**
     * Each fix updates the stored position; the client's first fix loads page 1, later fixes
     * (at the 3000 ms scan span) leave the list as it is.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Per-listener flag. initLocationOption creates one listener per client and returns early
         * once a client exists, so the list loads once per screen.
         */
        private boolean listed;

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            double latitude = bdLocation.getLatitude();    //获取纬度信息
            double longitude = bdLocation.getLongitude();    //获取经度信息
            // Kept as strings because getStores sends them as request parameters; the row button
            // parses them back into doubles.
            slat = String.valueOf(latitude);
            slon = String.valueOf(longitude);
            sname = bdLocation.getAddrStr();
            if (!listed) {
                listed = true;
                // The longitude argument is the same value just stored in slon.
                getStores(null, String.valueOf(1), slat, String.valueOf(longitude), false);
            }
            LogUtils.e("latitude:" + latitude + " longitude" + longitude + " radius" + bdLocation.getRadius()
                    + " coorType" + bdLocation.getCoorType() + " errorCode" + bdLocation.getLocType() + bdLocation.getAddrStr());
        }

    }

    /**
     * 设置定位参数，开始定位
     */
    private void initLocationOption() {
        // The screen's one client, kept in a field so onDestroy can stop it.
        if (locationClient != null) return;
        locationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        //高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式

        locationOption.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型
        //bd09ll：百度经纬度坐标；

        locationOption.setScanSpan(3000);
//可选，设置发起定位请求的间隔，int类型，单位ms

        locationOption.setIsNeedAddress(true);
//可选，设置是否使用地址信息

        locationOption.setIsNeedLocationDescribe(true);
//可选，设置是否使用地址描述

        locationOption.setNeedDeviceDirect(false);
//可选，设置是否需要设备方向结果

        locationOption.setLocationNotify(true);
//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

        locationOption.setIgnoreKillProcess(true);
//可选，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程

        locationOption.setIsNeedLocationDescribe(true);

        locationOption.setIsNeedLocationPoiList(true);
//可选，设置是否需要POI结果，可以在BDLocation.getPoiList()中得到数据

        locationOption.SetIgnoreCacheException(false);
//可选，设置是否收集Crash信息

        locationOption.setOpenGps(true);
//可选，设置是否开启gps定位

        locationOption.setIsNeedAltitude(false);
//可选，设置是否需要返回海拔高度
        locationOption.setOpenAutoNotifyMode();
//开启自动回调位置模式，位置变化时主动回调定位结果

        locationOption.setOpenAutoNotifyMode(3000, 1, 1);
//设置自动回调的最短时间间隔(ms)、最短距离(m)和灵敏度

//声明完成上面的配置，则接下来开启定位
        locationClient.setLocOption(locationOption);
        //调用LocationClient的start()方法，便可发起定位请求
        locationClient.start();
    }

    /**
     * Tests only the GPS provider, so network location being on does not count and the prompt
     * shows whenever GPS itself is off.
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * With GPS on, hides the prompt and starts location. Otherwise it shows the prompt, toasts it
     * and makes the text view open the system location settings, whose result comes back through
     * onActivityResult with GPS_REQUEST_CODE. The GPS state is read twice, once for the log and
     * once for the branch.
     */
    private void openGPSSEtting() {
        LogUtils.e("pyq" + checkGpsIsOpen());
        if (checkGpsIsOpen()) {
            // Hiding here also clears a prompt left by an earlier call once the user has turned
            // GPS on.
            qmuiSpanTouchFixTextView.setVisibility(View.GONE);
            initLocationOption();
        } else {
            qmuiSpanTouchFixTextView.setVisibility(View.VISIBLE);
            showMsg("请打开GPS定位服务");
            qmuiSpanTouchFixTextView.setText("请打开GPS定位服务");

            qmuiSpanTouchFixTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_REQUEST_CODE);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // The client is stopped before the base teardown. It is null when GPS was never on, and
        // then nothing is stopped.
        if (locationClient != null) locationClient.stop();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings runs the check again, so location starts if the user enabled
        // GPS, unless its client already runs.
        if (requestCode == GPS_REQUEST_CODE) {
            openGPSSEtting();
        }
    }
}
