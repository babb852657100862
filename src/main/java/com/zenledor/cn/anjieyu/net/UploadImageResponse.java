package com.zenledor.cn.anjieyu.net;

/**
 * An image uploaded for an H5 page (upload_image): its URL.
 */
public class UploadImageResponse {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
