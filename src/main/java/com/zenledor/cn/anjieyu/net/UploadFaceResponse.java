package com.zenledor.cn.anjieyu.net;

/**
 * An uploaded avatar (UPLOADFACEIMG): its URL.
 */
public class UploadFaceResponse {
    private String face_img;

    public String getFace_img() {
        return face_img;
    }
}
