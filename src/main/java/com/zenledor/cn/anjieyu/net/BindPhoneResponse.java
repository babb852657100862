/*
 * Holds a user record from the server as twelve string fields with plain getters and setters, the
 * same set BindResponse declares. When Gson parses into this class, as BaseCallback does for its
 * type argument, it fills fields by their exact names, so each field name must match its JSON key;
 * a renamed field is simply left null.
 */
package com.zenledor.cn.anjieyu.net;

public class BindPhoneResponse {
    /**
     * No constructor is declared, so the implicit no-argument one lets Gson create an instance
     * before filling it.
     */
    private String user_id;
    private String realname;
    private String mobile_phone;
    private String wx_open_id;
    private String wx_open_nickname;
    private String wx_open_headimgurl;
    /**
     * Declared as a String: Gson reads a JSON number into a String field as its text, so a numeric
     * type or rank arrives here as a string such as "3".
     */
    private String user_type;
    private String user_rank;
    private String rank_name;
    private String rank_name_img;
    private String user_type_name;
    private String user_type_img;

    /**
     * Returns null when the response had no user_id key; callers must handle that.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getWx_open_id() {
        return wx_open_id;
    }

    public void setWx_open_id(String wx_open_id) {
        this.wx_open_id = wx_open_id;
    }

    public String getWx_open_nickname() {
        return wx_open_nickname;
    }

    public void setWx_open_nickname(String wx_open_nickname) {
        this.wx_open_nickname = wx_open_nickname;
    }

    /**
     * Holds the URL text only; nothing here loads or checks it.
     */
    public String getWx_open_headimgurl() {
        return wx_open_headimgurl;
    }

    public void setWx_open_headimgurl(String wx_open_headimgurl) {
        this.wx_open_headimgurl = wx_open_headimgurl;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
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

    public String getRank_name_img() {
        return rank_name_img;
    }

    public void setRank_name_img(String rank_name_img) {
        this.rank_name_img = rank_name_img;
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
}
