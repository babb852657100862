package com.zenledor.cn.anjieyu.bean;

/**
 * The result of a WeChat call, handed from the wxapi activities to the screens through EventBus:
 * type is the WeChat command (3 for a payment), errCode 0 means success, code is the sign-in code.
 */
public class WeiXin {
    private int type;
    private int errCode;
    private String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getErrCode() {
        return errCode;
    }
}
