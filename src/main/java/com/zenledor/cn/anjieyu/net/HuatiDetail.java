package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * One topic (huatidetail). is_dianzan is "1" when the user likes it; the counts are numbers as
 * text, changed on the client after a like or a comment. share holds what a WeChat share sends.
 */
public class HuatiDetail {
    private String title;
    private String face_img;
    private String realname2;
    private String add_time_format;
    private String type_name;
    private String content;
    private String is_dianzan;
    private String pinglun_count;
    private String dianza_count;
    private List<ImgListBean> img_list;
    private ShareBean share;

    public String getTitle() {
        return title;
    }

    public String getFace_img() {
        return face_img;
    }

    public String getRealname2() {
        return realname2;
    }

    public String getAdd_time_format() {
        return add_time_format;
    }

    public String getType_name() {
        return type_name;
    }

    public String getContent() {
        return content;
    }

    public String getIs_dianzan() {
        return is_dianzan;
    }

    public void setIs_dianzan(String is_dianzan) {
        this.is_dianzan = is_dianzan;
    }

    public String getPinglun_count() {
        return pinglun_count;
    }

    public String getDianza_count() {
        return dianza_count;
    }

    public void setDianza_count(String dianza_count) {
        this.dianza_count = dianza_count;
    }

    public List<ImgListBean> getImg_list() {
        return img_list;
    }

    public ShareBean getShare() {
        return share;
    }

    public static class ImgListBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ShareBean {
        private String url;
        private String title;
        private String content;
        private String logo;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLogo() {
            return logo;
        }
    }
}
