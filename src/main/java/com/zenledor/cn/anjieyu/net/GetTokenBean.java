/*
 * Holds an appid and secret pair in public fields, set through the constructor.
 */
package com.zenledor.cn.anjieyu.net;

/**
 *  获取Token需要的对象
 */
public class GetTokenBean {
    public String appid;
    public String secret;

    public GetTokenBean(String appid, String secret) {
        this.appid = appid;
        this.secret = secret;
    }
}
