/*
 * Holds one record of seven string fields with getters and setters, filled by Gson under the exact
 * field names. dianzhan_count and is_dianzan are strings too, so dianzhan_count needs parsing
 * before arithmetic and is_dianzan needs a string comparison.
 */
package com.zenledor.cn.anjieyu.net;

public class PinglunResponse {
    public String getDianzhan_count() {
        return dianzhan_count;
    }

    public void setDianzhan_count(String dianzhan_count) {
        this.dianzhan_count = dianzhan_count;
    }

    private String comment_id;
    private String content;
    /**
     * add_time_format is kept as delivered text; no date parsing happens here.
     */
    private String add_time_format;
    private String realname2;
    private String dianzhan_count;
    private String face_img;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time_format() {
        return add_time_format;
    }

    public void setAdd_time_format(String add_time_format) {
        this.add_time_format = add_time_format;
    }

    public String getRealname2() {
        return realname2;
    }

    public void setRealname2(String realname2) {
        this.realname2 = realname2;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getIs_dianzan() {
        return is_dianzan;
    }

    public void setIs_dianzan(String is_dianzan) {
        this.is_dianzan = is_dianzan;
    }

    /**
     * Declared last, after its accessors; placement does not change how Gson maps the is_dianzan
     * key.
     */
    private String is_dianzan;
}
