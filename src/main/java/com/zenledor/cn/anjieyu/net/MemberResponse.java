package com.zenledor.cn.anjieyu.net;

/**
 * A member or exchange good (member_goods, exchange_goods); exchange_integral is the price in
 * points.
 */
public class MemberResponse {
    private String goods_name;
    private String exchange_integral;
    private String goods_img;
    private String h5_url;

    public String getGoods_name() {
        return goods_name;
    }

    public String getExchange_integral() {
        return exchange_integral;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getH5_url() {
        return h5_url;
    }
}
