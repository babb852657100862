/*
 * Runs a form that adds a shipping address, or edits one when an "addressid" intent extra is
 * present; in that case the server record is fetched first and copied into the fields. A worker
 * thread parses a bundled province/city/district XML asset into three index-aligned lists.
 * mHandler, on the main thread, starts that thread and records when it finishes. The area row
 * opens a three-level picker only after that parse, and the picker stores the chosen region codes
 * in pid, cid and did. Saving posts those codes with the typed fields, and on success broadcasts
 * event 101 and closes the screen.
 */
package com.zenledor.cn.anjieyu.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;
import com.zenledor.cn.anjieyu.net.AdressResponse;
import com.zenledor.cn.anjieyu.net.BaseCallback;
import com.zenledor.cn.anjieyu.net.BaseResponse;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.zenledor.cn.anjieyu.ui.bean.JsonBean;
import com.zenledor.cn.anjieyu.ui.bean.ProvinceXmlBean;
import com.zenledor.cn.anjieyu.ui.bean.XStreamEx;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.utils.SpUtils;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.sdwfqin.quicklib.utils.eventbus.EventBusUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

public class AdressActivity extends AjBaseActivity {

    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.area_ll)
    LinearLayout area_ll;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_area)
    TextView et_area;

    @BindView(R.id.et_detail_address)
    EditText et_detail_address;

    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.address_default)
    CheckBox address_default;

    /**
     * Picker data built by initXmlData: options1Items[i] is a province, options2Items[i] holds its
     * cities, and options3Items[i][j] holds the districts of city j in province i. The three lists
     * must stay index-aligned, because the picker callback reads options2Items.get(options1) and
     * options3Items.get(options1).get(options2); for example, options1=2 and options2=0 pick
     * options2Items[2][0].
     */
    private List<ProvinceXmlBean.Province> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<ProvinceXmlBean.Province.City>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ProvinceXmlBean.Province.City.District>>> options3Items = new ArrayList<>();

    /**
     * Set once this form's own region lists are filled.
     */
    private boolean isLoaded = false;

    /**
     * Message codes for mHandler: start the parse, parse finished, parse error.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Worker that runs initXmlData; once assigned it is not cleared, so one activity instance
     * starts at most one parse.
     */
    private Thread thread;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, which
     * is the main thread. Toasts and the isLoaded flag are therefore touched only on that thread,
     * while the worker only posts messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Guards against a second parse, since initEventAndData, the address reply
                    // and setAddressInfo can each send MSG_LOAD_DATA.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        Toast.makeText(AdressActivity.this, "Begin Parse Data", Toast.LENGTH_SHORT).show();
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initXmlData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    Toast.makeText(AdressActivity.this, "Parse Succeed", Toast.LENGTH_SHORT).show();
                    // Unlocks the area row's click handler, which ignores taps until this runs.
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(AdressActivity.this, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void initEventAndData() {
        // The inherited mTopBar is hidden; the layout's own mCTopBar carries the title and the
        // back button instead.
        mTopBar.setVisibility(View.GONE);
        // A null value selects add mode; any non-null id selects edit mode and is later sent as
        // address_id by addAddress.
        addressid = getIntent().getStringExtra("addressid");
        String title="设置收货地址";
        if(addressid!=null){
            // In edit mode the region parse is started once the server replies (or fails), so it is
            // not sent here as well.
            getAddressByid(addressid);
            title="修改收货地址";
        }else{
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        mCTopBar.setTitle(title).setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        area_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoaded) {
                    showPickerView();
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress(addressid);
            }
        });

    }

    String addressid;
    /**
     * Fetches one address by id, sending the stored token, the login's cookie token and
     * address_id. Both callbacks send MSG_LOAD_DATA, so the region parse starts whether the
     * request fails, returns an error code or succeeds. Only returnCode 10000 with non-null data
     * fills the form; any other code shows the server's message.
     */
    public void getAddressByid(String id) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token",null));
        params.put("cookie_token", QDApplication.login.getCookie_token());
        params.put("address_id", id);
        OkHttpUtils.post().url(UrlConstants.getaddressinfo)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse<AdressResponse>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(e.getMessage());
                        hideProgress();
                        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                    }

                    @Override
                    public void onResponse(BaseResponse<AdressResponse> response, int id) {
                        hideProgress();
                        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                        if (response.getReturnCode() == 10000) {
                            if (response.getData() != null) {
                                AdressResponse model = response.getData();
                                setAddressInfo(model);
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });

    }

    /**
     * Region codes sent on save as province, city and district. They stay empty strings until
     * setAddressInfo copies the stored codes or the picker assigns zipcodes, so saving a new
     * address without picking a region sends three empty values.
     */
    String pid="";
    String cid="";
    String did="";
    /**
     * Copies a fetched address into the form. The area label joins the province, city and district
     * names with no separator. The stored codes go straight into pid, cid and did, so an edit that
     * does not touch the picker resends them.
     */
    public void setAddressInfo(AdressResponse model){
        et_name.setText(model.getConsignee());
        et_mobile.setText(model.getTel());
        et_detail_address.setText(model.getAddress());
        et_area.setText(model.getProvince_name()+model.getCity_name()+model.getDistrict_name());
        // Only the exact string "1" checks the box; nothing here unchecks it.
        if(model.getDefaultX().equals("1")){
            address_default.setChecked(true);
        }
         pid=model.getProvince();
         cid=model.getCity();
         did=model.getDistrict();
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

    }
    /**
     * Posts the form to the save endpoint. A null address_id sends act add_address; otherwise act
     * is edit_address and address_id is included. The typed fields are sent as entered with no
     * checks here, and the default box becomes "1" or "0".
     */
    public void addAddress(String address_id){

        String name=et_name .getText().toString();
        String mobile=et_mobile.getText().toString();
        
        String address=et_detail_address.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("token", QDApplication.qdToken);

        params.put("cookie_token", QDApplication.login.getCookie_token());
        if(address_id==null){
            params.put("act", "add_address");
        }else{
            params.put("act", "edit_address");
            params.put("address_id", address_id);
        }
        params.put("province", pid);
        params.put("city", cid);
        params.put("district", did);
        params.put("address", address);
        params.put("consignee", name);
        params.put("tel", mobile);
        params.put("defalut", address_default.isChecked()?"1":"0");

        showProgress();
        OkHttpUtils.post().url(UrlConstants.addadress)
                .params(params)
                .build()
                .execute(new BaseCallback<BaseResponse>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(e.getMessage());
                        // On a network error only the progress indicator is hidden; the form stays
                        // open with its input.
                        hideProgress();
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        hideProgress();
                        if (response.getReturnCode() == 10000) {
                            // Event code 101 is what AdressManagerActivity listens for to reload
                            // its list, so it is sent before this screen closes.
                            EventBusUtil.sendEvent(new Event(101));
                            finishActivity();
                            if (response.getData() != null) {
                                LogUtils.e("pyq"+response.getReturnMsg() + response.getData());
                            }
                        } else {
                            ToastUtils.showShort(response.getReturnMsg());
                        }
                    }
                });

    }

    /**
     * Initial picker selection; the values start at 0, so the picker opens on the first province,
     * city and district.
     */
    int pPosition=0;
    int cPosition=0;
    int dPosition=0;

    /**
     * Builds a new picker on each tap. The listener maps the three selected positions to names and
     * zipcodes level by level. Each level falls back to an empty string when its list is empty, so
     * with no parsed data the label and all three codes become empty.
     */
    private void showPickerView() {// 弹出选择器


        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size()>0 ?
                        options1Items.get(options1).getPickerViewText()
                        : "";
                // The province's zipcode is what gets stored and sent as the province code; cid
                // and did below follow the same rule.
                pid=options1Items.size()>0 ?
                            options1Items.get(options1).getZipcode()
                            : "";

                String c=options2Items.size()>0 &&
                        options2Items.get(options1).size()>0?
                        options2Items.get(options1).get(options2).getPickerViewText():"";

                cid=options2Items.size()>0 &&
                        options2Items.get(options1).size()>0?
                        options2Items.get(options1).get(options2).getZipcode():"";

                String d=options2Items.size()>0 &&
                        options3Items.get(options1).size()>0 &&
                        options3Items.get(options1).get(options2).size()>0?
                        options3Items.get(options1).get(options2).get(options3).getPickerViewText():"";
                did=options2Items.size()>0 &&
                        options3Items.get(options1).size()>0 &&
                        options3Items.get(options1).get(options2).size()>0?
                        options3Items.get(options1).get(options2).get(options3).getZipcode():"";
                String area = tx + c + d;

                et_area.setText(area);
                Toast.makeText(AdressActivity.this, area, Toast.LENGTH_SHORT).show();
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.setSelectOptions(pPosition,cPosition,dPosition);
        pvOptions.show();

    }


    /**
     * Runs on the worker thread. It registers ProvinceXmlBean's annotations with XStreamEx and
     * reads the province_data.xml asset. For each province in order, it copies the cities into one
     * list and each city's districts into another, then appends both, so index i of options2Items
     * and options3Items belongs to province i. Provinces go into options1Items only after the
     * loop. A null result or an empty province list leaves all three lists empty.
     */
    private void initXmlData() {//解析数据

        try {
            XStreamEx xStream = new XStreamEx();
            xStream.processAnnotations(ProvinceXmlBean.class);
            InputStream is = getAssets().open("province_data.xml");//省市区数据文件
            ProvinceXmlBean provinceXmlBean=  (ProvinceXmlBean)  xStream.fromXML(is);
            is.close();
            if(provinceXmlBean!=null&&provinceXmlBean.getProvinces()!=null&&provinceXmlBean.getProvinces().size()>0){
                for(int i=0;i<provinceXmlBean.getProvinces().size();i++){
                    ArrayList<ProvinceXmlBean.Province.City> cityList = new ArrayList<>();//该省的城市列表（第二级）
                    ArrayList<ArrayList<ProvinceXmlBean.Province.City.District>> districtLists = new ArrayList<>();//该省的所有地区列表
                    for(int j=0;j<provinceXmlBean.getProvinces().get(i).getCitys().size();j++){
                        cityList.add(provinceXmlBean.getProvinces().get(i).getCitys().get(j));//添加城市
                        ArrayList<ProvinceXmlBean.Province.City.District> districtList = new ArrayList<>();//该城市的所有地区列表
                        districtList.addAll(provinceXmlBean.getProvinces().get(i).getCitys().get(j).getDistricts());
                        districtLists.add(districtList);
                    }
                    options2Items.add(cityList);
                    options3Items.add(districtLists);
                }

                options1Items.addAll(provinceXmlBean.getProvinces());

                LogUtils.e("options1Items"+options1Items.size()+"  options2Items"+options2Items.size()+" options3Items"+options3Items);
            }
        } catch (Exception e) {

            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        // Posted once, also after an exception: MSG_LOAD_FAILED is never sent from here.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }


    /**
     * Turns a JSON array string into JsonBean objects, one per element, via Gson. On any exception
     * it sends MSG_LOAD_FAILED and returns the beans read before the failure. An element that is
     * not an object makes optJSONObject return null, so toString throws and parsing stops there.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析

        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }


    /**
     * Drops messages still queued on mHandler, such as a pending parse toast, once the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.layout_address;
    }


}
