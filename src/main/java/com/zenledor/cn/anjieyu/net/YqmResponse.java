package com.zenledor.cn.anjieyu.net;

/**
 * The inviter found by an invitation code (find_yqm_user).
 */
public class YqmResponse {
    private String realname;

    public String getRealname() {
        return realname;
    }
}
