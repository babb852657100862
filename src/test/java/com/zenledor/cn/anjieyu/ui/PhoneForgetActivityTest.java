/*
 * Runs the forgotten-password flow. PhoneForgetActivity checks the SMS code and passes the phone
 * and code to PhoneResetPwdActivity. The reset screen validates the new password pair, stores it
 * on the server and opens login. The second test walks the first screen's checks in order, ending
 * with a number that has no account.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;

import com.zenledor.cn.anjieyu.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneForgetActivityTest extends AccountTest {

    @Test
    public void resetsPasswordWithSmsCode() throws Exception {
        String phone = newPhone();
        login(phone);
        PhoneForgetActivity forget = open(PhoneForgetActivity.class, null);
        String code = smsCode(forget, phone);
        type(forget, R.id.et_num, code);
        tap(forget, R.id.btn_forget);
        // The intent the forget screen started; its extras carry the phone and code into the reset
        // screen opened next.
        Intent next = started(forget, PhoneResetPwdActivity.class);
        assertTrue(forget.isFinishing());
        assertEquals(phone, next.getStringExtra("mobile_phone"));
        assertEquals(code, next.getStringExtra("phone_yzm"));

        PhoneResetPwdActivity reset = open(PhoneResetPwdActivity.class, next);
        type(reset, R.id.et_pwd1, "1234567");
        // Seven characters fail the 8-20 length rule.
        tapShows(reset, R.id.btn_reset, "请输入8-20位数字、字母或符号");
        type(reset, R.id.et_pwd1, "new-pass-1");
        // A valid first password with an empty second one still shows the password-rule message
        // rather than the mismatch message, so the second field is checked against the rule before
        // the two are compared.
        tapShows(reset, R.id.btn_reset, "请输入8-20位数字、字母或符号");
        type(reset, R.id.et_pwd2, "new-pass-2");
        tapShows(reset, R.id.btn_reset, "密码与确认密码不一致");
        type(reset, R.id.et_pwd2, "new-pass-1");
        tap(reset, R.id.btn_reset);
        started(reset, WxLoginActivity.class);
        assertTrue(reset.isFinishing());
        assertTrue(server.shop.hasPassword(phone, "new-pass-1"));
    }

    @Test
    public void checksNumberCodeAndAccount() throws Exception {
        appToken();
        PhoneForgetActivity forget = open(PhoneForgetActivity.class, null);
        type(forget, R.id.et_mobile, "139");
        tapShows(forget, R.id.iv_show_num, "请正确输入11位手机号");
        tapShows(forget, R.id.btn_forget, "请正确输入11位手机号");
        String phone = newPhone();
        type(forget, R.id.et_mobile, phone);
        // With a valid number but no code, the password-rule message appears, so the code field is
        // checked with the same 8-20 rule here.
        tapShows(forget, R.id.btn_forget, "请输入8-20位数字、字母或符号");
        type(forget, R.id.et_num, smsCode(forget, phone));
        // Every field passes its check, but the server knows no account for this new number, so
        // the screen stays open.
        tapShows(forget, R.id.btn_forget, "该手机号未注册");
        assertFalse(forget.isFinishing());
    }
}
