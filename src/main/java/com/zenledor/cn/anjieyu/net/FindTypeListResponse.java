package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * Topics grouped by type (huati, act=list or find): type_list[{type_name, index_name,
 * huati_list[topic]}]. Counts are text, image URLs "" when absent.
 */
public class FindTypeListResponse {
    private List<TypeListBean> type_list;

    public List<TypeListBean> getType_list() {
        return type_list;
    }

    public static class TypeListBean {
        private String type_name;
        private String index_name;
        private List<HuatiListBean> huati_list;

        public String getType_name() {
            return type_name;
        }

        public String getIndex_name() {
            return index_name;
        }

        public List<HuatiListBean> getHuati_list() {
            return huati_list;
        }

        public static class HuatiListBean {
            private String title;
            private String content;
            private String realname;
            private String pinglun_count;
            private String dianza_count;
            private String face_img;
            private String content_img;
            private String h5_url;
            private List<ContentImageListBean> content_image_list;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getRealname() {
                return realname;
            }

            public String getPinglun_count() {
                return pinglun_count;
            }

            public String getDianza_count() {
                return dianza_count;
            }

            public String getFace_img() {
                return face_img;
            }

            public String getContent_img() {
                return content_img;
            }

            public String getH5_url() {
                return h5_url;
            }

            public List<ContentImageListBean> getContent_image_list() {
                return content_image_list;
            }

            public static class ContentImageListBean {
                private String img_url;

                public String getImg_url() {
                    return img_url;
                }
            }
        }
    }
}
