package com.zenledor.cn.anjieyu.net;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address (adressList, getaddressinfo). province, city and district are region codes;
 * the *_name fields are their names. The key "default" ("1" for the default address) is a Java
 * keyword, so it is read into defaultX.
 */
public class AdressResponse {
    private String address_id;
    private String consignee;
    private String tel;
    private String address;
    private String province;
    private String city;
    private String district;
    private String province_name;
    private String city_name;
    private String district_name;
    @SerializedName("default")
    private String defaultX;

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getDefaultX() {
        return defaultX;
    }
}
