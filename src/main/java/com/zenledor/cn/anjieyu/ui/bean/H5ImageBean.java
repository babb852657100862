/*
 * Holds three strings, h5_obj_id, upload_type and img_type_id, each behind a plain getter and
 * setter. Nothing is checked, and each field stays null until its setter is called.
 */
package com.zenledor.cn.anjieyu.ui.bean;

public class H5ImageBean {
    private String h5_obj_id;
    private String  upload_type;
    private String img_type_id;

    public String getH5_obj_id() {
        return h5_obj_id;
    }

    public void setH5_obj_id(String h5_obj_id) {
        this.h5_obj_id = h5_obj_id;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public String getImg_type_id() {
        return img_type_id;
    }

    public void setImg_type_id(String img_type_id) {
        this.img_type_id = img_type_id;
    }
}
