/*
 * Holds just two strings, wellcome_txt and rank_name_img, which Gson fills by exact field name;
 * keys missing from the JSON leave them null.
 */
package com.zenledor.cn.anjieyu.net;

public class NotLoginResponse {
    private String wellcome_txt;
    private String rank_name_img;

    public String getWellcome_txt() {
        return wellcome_txt;
    }

    public void setWellcome_txt(String wellcome_txt) {
        this.wellcome_txt = wellcome_txt;
    }

    public String getRank_name_img() {
        return rank_name_img;
    }

    public void setRank_name_img(String rank_name_img) {
        this.rank_name_img = rank_name_img;
    }
}
