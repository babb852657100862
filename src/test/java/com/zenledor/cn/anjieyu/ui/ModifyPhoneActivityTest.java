/*
 * Goes from settings to ModifyPhoneActivity and changes a logged-in user's phone. A short number
 * and a missing SMS code are refused with toasts. A valid code moves the invite code from the old
 * number to the new one, and a further tap shows nothing.
 */
package com.zenledor.cn.anjieyu.ui;

import com.zenledor.cn.anjieyu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ModifyPhoneActivityTest extends AccountTest {

    @Test
    public void changesPhoneOnceFromSettings() throws Exception {
        String phone = newPhone(), newPhone = newPhone();
        login(phone);
        String yqm = server.shop.inviteCode(phone);
        SetActivity settings = open(SetActivity.class, null);
        tap(settings, R.id.set_phone);
        ModifyPhoneActivity modify = open(ModifyPhoneActivity.class, started(settings, ModifyPhoneActivity.class));
        type(modify, R.id.et_mobile, "1390");
        tapShows(modify, R.id.iv_show_num, "请正确输入11位手机号");
        tapShows(modify, R.id.btn_change_phone, "请正确输入11位手机号");
        type(modify, R.id.et_mobile, newPhone);
        tapShows(modify, R.id.btn_change_phone, "请先获取短信验证码");
        type(modify, R.id.et_password, smsCode(modify, newPhone));
        tapShows(modify, R.id.btn_change_phone, "手机号已修改为" + newPhone);
        assertEquals(yqm, server.shop.inviteCode(newPhone));
        assertNull(server.shop.inviteCode(phone));

        // Counting toasts catches any new toast, even one that repeats the last text, which
        // reading the latest toast would miss.
        int toasts = ShadowToast.shownToastCount();
        tap(modify, R.id.btn_change_phone);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
