/*
 * Holds a fuller user profile as string fields plus one nested StoreInfoBean object for the
 * store_info key. When Gson parses into this class, as BaseCallback and JsonGenericsSerializator
 * do for the type they are given, it fills fields by reflection under their exact names, so JSON
 * keys and field names must match, and getters and setters are not consulted. Two fields,
 * nike_name and sex, are declared among the methods; their position has no effect on Java or on
 * Gson.
 */
package com.zenledor.cn.anjieyu.net;

public class GetUserInfoResponse {
    private String user_id;
    private String realname;
    private String mobile_phone;
    private String wx_open_id;
    private String wx_open_nickname;
    /**
     * face_img here takes the place of the wx_open_headimgurl field the other user responses
     * declare.
     */
    private String face_img;
    private String user_type;
    private String user_rank;
    private String rank_name;
    private String rank_name_img;
    private String user_type_name;
    private String user_type_img;
    private String parent_id;
    /**
     * birthday and birthday_is_readonly are both plain strings; no date parsing or boolean
     * conversion happens here, so a JSON true for the latter arrives as "true".
     */
    private String birthday;
    private String wellcome_txt;
    private String birthday_is_readonly;
    /**
     * A JSON object under store_info becomes a StoreInfoBean; if the key is missing or null this
     * stays null, so getStore_info() callers must check before reading store fields.
     */
    private StoreInfoBean store_info;
    private String fxs_property_id;
    /**
     * pay_points is kept as text; a JSON number such as 120 arrives as "120", so arithmetic on it
     * needs Integer.parseInt or similar, which throws on a non-numeric value.
     */
    private String pay_points;

    public String getFxs_property_id() {
        return fxs_property_id;
    }

    public void setFxs_property_id(String fxs_property_id) {
        this.fxs_property_id = fxs_property_id;
    }

    public String getPay_points() {
        return pay_points;
    }

    public void setPay_points(String pay_points) {
        this.pay_points = pay_points;
    }

    public String getNike_name() {
        return nike_name;
    }

    public void setNike_name(String nike_name) {
        this.nike_name = nike_name;
    }

    /**
     * Declared after its accessors; Java allows this and Gson still maps the nike_name key to it.
     */
    private String nike_name;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    private String sex;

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

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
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

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }


    public String getBirthday_is_readonly() {
        return birthday_is_readonly;
    }

    public void setBirthday_is_readonly(String birthday_is_readonly) {
        this.birthday_is_readonly = birthday_is_readonly;
    }

    public String getWellcome_txt() {
        return wellcome_txt;
    }

    public void setWellcome_txt(String wellcome_txt) {
        this.wellcome_txt = wellcome_txt;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }

    /**
     * Static, so it can be built on its own without an enclosing GetUserInfoResponse; its three
     * string fields map the keys inside store_info.
     */
    public static class StoreInfoBean {
        private String store_name;
        private String store_txt;
        private String is_show_mdgl;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_txt() {
            return store_txt;
        }

        public void setStore_txt(String store_txt) {
            this.store_txt = store_txt;
        }

        /**
         * is_show_mdgl has a getter but no setter; Gson still fills it by reflection, but other
         * code cannot change it after parsing.
         */
        public String getIs_show_mdgl() {
            return is_show_mdgl;
        }
    }
}
