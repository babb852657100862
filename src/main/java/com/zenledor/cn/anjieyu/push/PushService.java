/*
 * Empty subclass of JPush's JCommonService, so the library's service behavior runs unchanged.
 */
package com.zenledor.cn.anjieyu.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
