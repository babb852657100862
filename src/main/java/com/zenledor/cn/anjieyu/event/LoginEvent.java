/*
 * Declares an empty class with no fields or methods beyond the implicit default constructor.
 */
package com.zenledor.cn.anjieyu.event;

public class LoginEvent {
}
