package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * Mall categories (get_category): list[{cat_name, logo, h5_url}].
 */
public class GetCategoryResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String cat_name;
        private String logo;
        private String h5_url;

        public String getCat_name() {
            return cat_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getH5_url() {
            return h5_url;
        }
    }
}
