package com.zenledor.cn.anjieyu.net;

/**
 * One entry of the home menu (get_user_fun). It has the keys of an ad entry (ad_name, ad_code,
 * ad_link), so it is one.
 */
public class GetUserFunResponse extends Adresponse.AdListBean {
}
