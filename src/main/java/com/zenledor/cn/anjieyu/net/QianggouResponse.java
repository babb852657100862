package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * Flash sales (qiangou_goods): act_list[{countdown_time (seconds left), end_time (unix seconds),
 * goods_list[]}].
 */
public class QianggouResponse {
    private List<ActListBean> act_list;

    public List<ActListBean> getAct_list() {
        return act_list;
    }

    public static class ActListBean {
        private String countdown_time;
        private String end_time;
        private List<GoodsListBean> goods_list;

        public String getCountdown_time() {
            return countdown_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            private String goods_name;
            private String goods_integral;
            private String goods_img;
            private String h5_url;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_integral() {
                return goods_integral;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getH5_url() {
                return h5_url;
            }
        }
    }
}
