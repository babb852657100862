/*
 * Covers PhoneRegistActivity. An existing member's invite code is looked up to show the inviter's
 * name. A new number with its SMS code, a matching password pair and the ticked agreement is
 * registered and sent to WxLoginActivity. The second test walks each check in the order the screen
 * applies them, ending with a number the server already has.
 */
package com.zenledor.cn.anjieyu.ui;

import android.widget.CheckBox;
import android.widget.TextView;

import com.zenledor.cn.anjieyu.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneRegistActivityTest extends AccountTest {

    @Test
    public void registersWithInviterAndOpensLogin() throws Exception {
        appToken();
        String phone = newPhone();
        PhoneRegistActivity regist = open(PhoneRegistActivity.class, null);
        type(regist, R.id.et_yqm, server.shop.inviteCode("13800000001"));
        // Tapping clean_yqm looks up the invite code; here the lookup fills yqr_name with the
        // inviter's name.
        tap(regist, R.id.clean_yqm);
        assertEquals("张三", ((TextView) regist.findViewById(R.id.yqr_name)).getText().toString());
        type(regist, R.id.et_num, smsCode(regist, phone));
        type(regist, R.id.et_psw1, "secret-123");
        type(regist, R.id.et_psw2, "secret-123");
        ((CheckBox) regist.findViewById(R.id.check_read)).setChecked(true);
        tap(regist, R.id.btn_regiest);
        started(regist, WxLoginActivity.class);
        // The register screen stays open after it starts login.
        assertFalse(regist.isFinishing());
        assertTrue(server.shop.hasPassword(phone, "secret-123"));
    }

    @Test
    public void checksEachFieldInOrder() throws Exception {
        appToken();
        PhoneRegistActivity regist = open(PhoneRegistActivity.class, null);
        // An empty invite code fails the six-digit format check, while six zeros pass the format
        // but fail the server lookup.
        tapShows(regist, R.id.clean_yqm, "请输入6位数字邀请码");
        type(regist, R.id.et_yqm, "000000");
        tapShows(regist, R.id.clean_yqm, "邀请码不存在");
        // Once the invite code is cleared, the form moves on to the agreement check, so the invite
        // code is optional.
        type(regist, R.id.et_yqm, "");
        tapShows(regist, R.id.btn_regiest, "请同意《用户服务协议》");
        ((CheckBox) regist.findViewById(R.id.check_read)).setChecked(true);
        tapShows(regist, R.id.btn_regiest, "请正确输入11位手机号");
        type(regist, R.id.et_mobile, "13800000001");
        tapShows(regist, R.id.btn_regiest, "请正确输入短信验证码");
        type(regist, R.id.et_num, smsCode(regist, "13800000001"));
        type(regist, R.id.et_psw1, "1234567");
        tapShows(regist, R.id.btn_regiest, "请输入8-20位数字、字母或符号");
        type(regist, R.id.et_psw1, "12345678");
        tapShows(regist, R.id.btn_regiest, "请输入8-20位数字、字母或符号");
        type(regist, R.id.et_psw2, "12345679");
        tapShows(regist, R.id.btn_regiest, "密码与确认密码不一致");
        type(regist, R.id.et_psw2, "12345678");
        // 13800000001 already has an account on the server, so even a fully valid form is refused
        // and nothing is started.
        tapShows(regist, R.id.btn_regiest, "该手机号已注册，请直接登录");
        assertNull(shadowOf(regist).getNextStartedActivity());
    }
}
