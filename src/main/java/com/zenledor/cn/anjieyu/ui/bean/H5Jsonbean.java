/*
 * Carries two public string fields, result_json and mobile_type, and has no methods.
 */
package com.zenledor.cn.anjieyu.ui.bean;

public class H5Jsonbean {
    public String result_json;
    public String mobile_type;
}
