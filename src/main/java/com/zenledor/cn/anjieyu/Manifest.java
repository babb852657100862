/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.zenledor.cn.anjieyu;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zenledor.cn.anjieyu.permission.JPUSH_MESSAGE";
  }
}
