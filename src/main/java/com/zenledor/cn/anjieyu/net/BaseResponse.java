package com.zenledor.cn.anjieyu.net;

/**
 * The envelope of every backend reply: {"returnCode":10000,"returnMsg":"...","data":...}.
 * 10000 is success; returnMsg is the text shown to the user. Gson fills data as the T that the
 * callback declares (BaseCallback<BaseResponse<T>>); with a raw BaseResponse it stays a plain
 * map or list.
 */
public class BaseResponse<T> {
    private int returnCode;
    private String returnMsg;
    private T data;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public T getData() {
        return data;
    }
}
