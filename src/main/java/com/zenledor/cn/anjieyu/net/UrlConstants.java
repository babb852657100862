package com.zenledor.cn.anjieyu.net;

/**
 * Backend request URLs and third-party ids. Every request goes to one host, so the WebView
 * cookies (cookie_token) reach the H5 pages too. The WeChat and WeCom ids are placeholders:
 * those services are not reached from here.
 */
public class UrlConstants {
    private static final String HOST = "http://app.shop.example/";
    private static final String API = HOST + "api/";

    // start-up
    public static final String GETTOKEN = API + "token.php";
    public static final String nologin = API + "user.php";// body act=nologin
    // sign-in
    public static final String YZM = API + "sms.php";
    public static final String LOGIN = API + "login.php";// login_type=1|2
    public static final String BANGDING_PHONE = API + "bind_phone.php";
    public static final String REGISTER = API + "register.php";
    public static final String find_yqm_user = API + "find_yqm_user.php";
    public static final String FORGETPSD = API + "password.php?act=forget";
    public static final String RESETPSD = API + "password.php?act=reset";
    public static final String RESET = API + "password.php?act=modify";
    // user
    public static final String GETUSERINFO = API + "user.php?act=info";
    public static final String MODIFYUSERINFO = API + "user.php?act=edit";
    public static final String UPLOADFACEIMG = API + "user.php?act=upload_face";
    public static final String MODIFYPHONE = API + "user.php?act=edit_phone";
    public static final String basj = API + "user.php?act=basj";
    public static final String get_user_fun = API + "user.php?act=user_fun";
    public static final String xiaoxi = API + "user.php?act=message";
    // addresses
    public static final String adressList = API + "address.php?act=list";
    public static final String getaddressinfo = API + "address.php?act=info";
    public static final String addadress = API + "address_edit.php";// body act=add_address|edit_address
    public static final String setDefaultaddress = API + "address.php?act=set_default";
    public static final String deladdress = API + "address.php?act=delete";
    // topics
    public static final String huati = API + "huati.php";// body act=list_type|list|find
    public static final String huatiinsert = API + "huati_op.php?act=insert";
    public static final String huatimy = API + "huati_op.php?act=my";
    public static final String huatidetail = API + "huati_op.php?act=detail";
    public static final String huatipinglun = API + "huati_op.php?act=comment_list";
    public static final String huatireply = API + "huati_op.php?act=reply";
    public static final String huatidianzha_add = API + "huati_op.php?act=dianzan_add";
    public static final String huatidianzha_cancle = API + "huati_op.php?act=dianzan_cancel";
    public static final String hdyj = API + "huati_op.php?act=hdyj";
    // orders, uploads, content
    public static final String order_list = API + "order.php?act=list";// callers append &order_status=
    public static final String upload_image = API + "upload.php";
    public static final String get_find_ad = API + "ad.php";
    public static final String qiangou_goods = API + "goods.php?act=qianggou";
    public static final String month_goods = API + "goods.php?act=month";
    public static final String member_goods = API + "goods.php?act=member";
    public static final String get_category = API + "goods.php?act=category";
    public static final String exchange_goods = API + "exchange.php";// body act=list
    public static final String mdgl = API + "mdgl.php";
    public static final String store = API + "store.php";// body act=list
    public static final String feedback = API + "feedback.php";

    // app credentials for GETTOKEN
    public static final String sAPPID = "anjieyu";
    public static final String ssecret = "dev";
    // WeChat / WeCom (placeholders)
    public static final String APPID = "wx0000000000000000";
    public static final String secret = "00000000000000000000000000000000";
    public static final String mOAPPID = "gh_000000000000";
    public static final String CORPID = "ww0000000000000000";
    public static final String KEFU_URL = HOST + "emall/kefu.php";
}
