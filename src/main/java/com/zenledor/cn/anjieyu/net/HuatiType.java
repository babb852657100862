package com.zenledor.cn.anjieyu.net;

/**
 * A topic type (huati, act=list_type): [{id, name}].
 */
public class HuatiType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
