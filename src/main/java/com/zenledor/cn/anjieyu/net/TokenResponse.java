package com.zenledor.cn.anjieyu.net;

/**
 * The app token (GETTOKEN); is_show_menu_shop "1" makes menu_shop_url the shop tab's page.
 */
public class TokenResponse {
    private String token;
    private String is_show_menu_shop;
    private String menu_shop_url;

    public String getToken() {
        return token;
    }

    public String getIs_show_menu_shop() {
        return is_show_menu_shop;
    }

    public String getMenu_shop_url() {
        return menu_shop_url;
    }
}
