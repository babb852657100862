package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * Orders of one status (order_list): each order with its action buttons (button_name, go_url: an
 * H5 page) and its goods.
 */
public class DingdanResponse {
    private List<OrderListBean> order_list;

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public static class OrderListBean {
        private String order_sn;
        private String order_status;
        private List<ButtonListBean> button_list;
        private List<GoodsListBean> goods_list;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public List<ButtonListBean> getButton_list() {
            return button_list;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class ButtonListBean {
            private String button_name;
            private String go_url;

            public String getButton_name() {
                return button_name;
            }

            public String getGo_url() {
                return go_url;
            }
        }

        public static class GoodsListBean {
            private String goods_name;
            private String goods_price;
            private String goods_number;
            private String goods_thumb;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }
        }
    }
}
