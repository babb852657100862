package com.zenledor.cn.anjieyu.net;

/**
 * A nearby store (store, act=list); brand_lat and brand_lon are decimal degrees as text.
 */
public class StoreResponse {
    private String brand_name;
    private String brand_address;
    private String distance;
    private String brand_logo;
    private String brand_lat;
    private String brand_lon;
    private String h5_url;

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_address() {
        return brand_address;
    }

    public String getDistance() {
        return distance;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getBrand_lat() {
        return brand_lat;
    }

    public String getBrand_lon() {
        return brand_lon;
    }

    public String getH5_url() {
        return h5_url;
    }
}
