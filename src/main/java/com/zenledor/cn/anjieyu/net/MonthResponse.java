package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * Monthly gifts (month_goods): month_list[{month, goods_list[]}]. A good's month is copied onto it
 * on the client.
 */
public class MonthResponse {
    private List<MonthListBean> month_list;

    public List<MonthListBean> getMonth_list() {
        return month_list;
    }

    public static class MonthListBean {
        private String month;
        private List<GoodsListBean> goods_list;

        public String getMonth() {
            return month;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            private String goods_img;
            private String is_lingqu;
            private String h5_url;
            private String goods_name;
            private String date_title;
            private String date_text;
            private String goods_brief;
            private String month;

            public String getGoods_img() {
                return goods_img;
            }

            public String getIs_lingqu() {
                return is_lingqu;
            }

            public String getH5_url() {
                return h5_url;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getDate_title() {
                return date_title;
            }

            public String getDate_text() {
                return date_text;
            }

            public String getGoods_brief() {
                return goods_brief;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }
        }
    }
}
