package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * Ads of one position (get_find_ad): {"ad_list":[{"ad_code","ad_link","ad_name"}]}. ad_code is the
 * image URL; ad_link is a URL or an app: link.
 */
public class Adresponse {
    private List<AdListBean> ad_list;

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public static class AdListBean {
        private String ad_code;
        private String ad_link;
        private String ad_name;

        public String getAd_code() {
            return ad_code;
        }

        public String getAd_link() {
            return ad_link;
        }

        public String getAd_name() {
            return ad_name;
        }
    }
}
