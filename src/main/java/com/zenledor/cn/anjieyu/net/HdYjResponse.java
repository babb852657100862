package com.zenledor.cn.anjieyu.net;

/**
 * The "互动有奖" notice (hdyj); content is HTML.
 */
public class HdYjResponse {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
