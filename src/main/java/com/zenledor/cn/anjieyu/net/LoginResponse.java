/*
 * Holds the user record from a login reply as fourteen string fields with plain accessors, which
 * Gson fills by exact field name. Only getCookie_token differs from a bare getter: it turns a
 * missing token into an empty string, so callers never receive null from it.
 */
package com.zenledor.cn.anjieyu.net;

/**
 *
 * 此类封装总体的登陆请求的数据，
 * 主要登陆的请求结果，登陆请求的返回
 * 对象
 *
 * */
public class LoginResponse {
    private String user_id;
    private String wx_open_id;
    private String wx_open_headimgurl;
    private String wx_open_nickname;
    private String realname;
    private String mobile_phone;
    private String user_rank;
    private String rank_name;
    /**
     * Named rank_type_img, unlike the rank_name_img field in BindResponse and RegisterResponse;
     * Gson fills it only from a JSON key spelled rank_type_img, and a rank_name_img key in the
     * reply is ignored.
     */
    private String rank_type_img;
    private String user_type;
    private String user_type_name;
    private String user_type_img;
    /**
     * Gson fills this only from a key spelled exactly wellcome_txt; changing the spelling here
     * alone would leave it null.
     */
    private String wellcome_txt;
    private String cookie_token;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWx_open_id() {
        return wx_open_id;
    }

    public void setWx_open_id(String wx_open_id) {
        this.wx_open_id = wx_open_id;
    }

    public String getWx_open_headimgurl() {
        return wx_open_headimgurl;
    }

    public void setWx_open_headimgurl(String wx_open_headimgurl) {
        this.wx_open_headimgurl = wx_open_headimgurl;
    }

    public String getWx_open_nickname() {
        return wx_open_nickname;
    }

    public void setWx_open_nickname(String wx_open_nickname) {
        this.wx_open_nickname = wx_open_nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
    }

    public String getRank_name() {
        return rank_name;
    }

    public void setRank_name(String rank_name) {
        this.rank_name = rank_name;
    }

    public String getRank_type_img() {
        return rank_type_img;
    }

    public void setRank_type_img(String rank_type_img) {
        this.rank_type_img = rank_type_img;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_type_name() {
        return user_type_name;
    }

    public void setUser_type_name(String user_type_name) {
        this.user_type_name = user_type_name;
    }

    public String getUser_type_img() {
        return user_type_img;
    }

    public void setUser_type_img(String user_type_img) {
        this.user_type_img = user_type_img;
    }

    public String getWellcome_txt() {
        return wellcome_txt;
    }

    public void setWellcome_txt(String wellcome_txt) {
        this.wellcome_txt = wellcome_txt;
    }

    public String getCookie_token() {
        // A missing cookie_token key leaves the field null; returning "" instead lets callers
        // store or concatenate the value without a null check, but they cannot tell an absent
        // token from an empty one.
        if (cookie_token != null) {
            return cookie_token;
        }
        return "";
    }

    /**
     * Accepts null; the getter still reports it as "".
     */
    public void setCookie_token(String cookie_token) {
        this.cookie_token = cookie_token;
    }
}
