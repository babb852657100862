/*
 * Holds four login request values, token, mobile_phone, password and login_type, in public fields
 * set by the constructor.
 */
package com.zenledor.cn.anjieyu.net;

public class LoginBean {

    public LoginBean(String token, String mobile_phone, String password, String login_type) {
        this.token = token;
        this.mobile_phone = mobile_phone;
        this.password = password;
        this.login_type = login_type;
    }

    public String token;
    public String mobile_phone;
    public String password;
    public String login_type;
}
