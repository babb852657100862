/*
 * Holds one package-visible eventName string and has no methods.
 */
package com.zenledor.cn.anjieyu.ui.bean;

public class MessageEvent {
    String eventName;

}
