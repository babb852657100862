/*
 * Holds three strings, h5_obj_id, img_url and img_type_id, each behind a plain getter and setter.
 * Nothing is checked, and each stays null until set.
 */
package com.zenledor.cn.anjieyu.ui.bean;

public class H5ImageReturnBean {

    private String h5_obj_id;
    private String img_url;
    private String img_type_id;

    public String getH5_obj_id() {
        return h5_obj_id;
    }

    public void setH5_obj_id(String h5_obj_id) {
        this.h5_obj_id = h5_obj_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_type_id() {
        return img_type_id;
    }

    public void setImg_type_id(String img_type_id) {
        this.img_type_id = img_type_id;
    }
}
