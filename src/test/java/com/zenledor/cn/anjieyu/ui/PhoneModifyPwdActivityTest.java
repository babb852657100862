/*
 * Opens PhoneModifyPwdActivity from settings and checks the new-password pair. Empty fields fail
 * the 8-20 rule and a mismatch keeps the screen open. A matching pair finishes the screen and is
 * stored on the server for the user's phone.
 */
package com.zenledor.cn.anjieyu.ui;

import com.zenledor.cn.anjieyu.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneModifyPwdActivityTest extends AccountTest {

    @Test
    public void changesPasswordFromSettings() throws Exception {
        String phone = newPhone();
        login(phone);
        SetActivity settings = open(SetActivity.class, null);
        tap(settings, R.id.set_pwd);
        PhoneModifyPwdActivity modify = open(PhoneModifyPwdActivity.class, started(settings, PhoneModifyPwdActivity.class));
        // Both fields are empty here, so the length rule is checked before the two fields are
        // compared.
        tapShows(modify, R.id.btn_reset, "请输入8-20位数字、字母或符号");
        type(modify, R.id.et_pwd1, "pass-word-1");
        type(modify, R.id.et_pwd2, "pass-word");
        tapShows(modify, R.id.btn_reset, "密码与确认密码不一致");
        assertFalse(modify.isFinishing());
        type(modify, R.id.et_pwd2, "pass-word-1");
        tap(modify, R.id.btn_reset);
        assertTrue(modify.isFinishing());
        assertTrue(server.shop.hasPassword(phone, "pass-word-1"));
    }
}
