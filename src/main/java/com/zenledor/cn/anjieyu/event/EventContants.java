package com.zenledor.cn.anjieyu.event;

public class EventContants {
    /**
     * Event codes are static ints with the distinct values 101 to 106 (weixin is final: it is a
     * case label). A new code must not reuse one of these.
     */
    public static int LoginEvnetcode = 101;
    public static int userMessageCode = 102;
    public static int updateuserMessageCode = 103;
    public static final int weixin = 104;
    public static int bindweixin = 105;
    public static int  updatemyHuati = 106;
}
