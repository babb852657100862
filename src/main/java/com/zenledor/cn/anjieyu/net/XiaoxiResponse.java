package com.zenledor.cn.anjieyu.net;

/**
 * One message of the user's ticker (xiaoxi).
 */
public class XiaoxiResponse {
    private String content;

    public String getContent() {
        return content;
    }
}
