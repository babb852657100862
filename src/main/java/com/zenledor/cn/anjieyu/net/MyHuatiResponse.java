package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * The user's own topics (huatimy). A topic here is the topic of the type lists plus its type name,
 * review status and time.
 */
public class MyHuatiResponse {
    private List<HuatiListBean> huati_list;

    public List<HuatiListBean> getHuati_list() {
        return huati_list;
    }

    public static class HuatiListBean extends FindTypeListResponse.TypeListBean.HuatiListBean {
        private String type_name;
        private String status;
        private String add_time_format;

        public String getType_name() {
            return type_name;
        }

        public String getStatus() {
            return status;
        }

        public String getAdd_time_format() {
            return add_time_format;
        }
    }
}
