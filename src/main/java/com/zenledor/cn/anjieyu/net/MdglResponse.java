package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * Store management page (mdgl): three rows of menu entries (the menu entries of the user reply)
 * and the store.
 */
public class MdglResponse {
    private List<Func1ListBean> func_1_list;
    private List<Func2ListBean> func_2_list;
    private List<Func3ListBean> func_3_list;
    private StoreInfoBean store_info;

    public List<Func1ListBean> getFunc_1_list() {
        return func_1_list;
    }

    public List<Func2ListBean> getFunc_2_list() {
        return func_2_list;
    }

    public List<Func3ListBean> getFunc_3_list() {
        return func_3_list;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public static class Func1ListBean extends UserMessageResponse.MemuListBean {
    }

    public static class Func2ListBean extends UserMessageResponse.MemuListBean {
    }

    public static class Func3ListBean extends UserMessageResponse.MemuListBean {
    }

    public static class StoreInfoBean {
        private String brand_logo;
        private String mdbh;
        private String brand_address;
        private String brand_name;

        public String getBrand_logo() {
            return brand_logo;
        }

        public String getMdbh() {
            return mdbh;
        }

        public String getBrand_address() {
            return brand_address;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
