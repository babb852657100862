package com.zenledor.cn.anjieyu.assist;

/**
 * An item shown by CommonViewHolder: just its title.
 */
public class DemoObjCommon {
    private String title;

    public String getTitle() {
        return title;
    }
}
