/*
 * Tests PhoneLoginActivity. With the agreement box ticked, a new number logs in with its SMS code.
 * The session's cookie token is saved to SpUtils, and MainActivity's my tab shows the default name
 * built from the number. The second test checks the guards in the order the screen applies them,
 * and checks that the register and forget links start their screens.
 */
package com.zenledor.cn.anjieyu.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sdwfqin.quicklib.utils.SpUtils;
import com.zenledor.cn.anjieyu.QDApplication;
import com.zenledor.cn.anjieyu.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PhoneLoginActivityTest extends AccountTest {

    @Test
    public void logsInWithSmsCodeAndOpensMyTab() throws Exception {
        appToken();
        String phone = newPhone();
        PhoneLoginActivity login = open(PhoneLoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.touch_cb)).setChecked(true);
        type(login, R.id.et_password, smsCode(login, phone));
        Button getCode = login.findViewById(R.id.iv_show_num);
        // Right after a code is sent, the get-code button is disabled and counts down from 60s.
        assertFalse(getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        tap(login, R.id.btn_login);

        Intent main = started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(QDApplication.login.getCookie_token(), SpUtils.getInstance().getString("cookie_token", null));
        // The registration id is expected among the shared request headers once the user is logged
        // in.
        assertEquals(QDApplication.registrationID, QDApplication.headers.get("registrationid"));
        MainActivity my = myTab(main);
        // The default name ends with the number's last four digits; for example, a number ending
        // 4321 gives 安捷驭会员4321.
        assertEquals("安捷驭会员" + phone.substring(7), ((TextView) my.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void checksAgreementNumberAndCodeInOrder() throws Exception {
        appToken();
        PhoneLoginActivity login = open(PhoneLoginActivity.class, null);
        tapShows(login, R.id.btn_login, "请打勾同意用户协议和隐私政策");
        // The agreement check comes before any other, on both login buttons.
        tapShows(login, R.id.weixin_login, "请打勾同意用户协议和隐私政策");
        ((CheckBox) login.findViewById(R.id.touch_cb)).setChecked(true);
        // Once the box is ticked, weixin_login fails because no client for it is installed on the
        // test device.
        tapShows(login, R.id.weixin_login, "您还未安装微信客户端");
        type(login, R.id.et_mobile, "1380000000");
        tapShows(login, R.id.btn_login, "请正确输入11位手机号");
        tapShows(login, R.id.iv_show_num, "请正确输入11位手机号");
        // A 10-digit number is refused before any code is requested, so the server holds no code
        // for it.
        assertNull(server.smsCode("1380000000"));
        String phone = newPhone();
        type(login, R.id.et_mobile, phone);
        tapShows(login, R.id.btn_login, "请输入验证码");
        type(login, R.id.et_password, "000000");
        tapShows(login, R.id.btn_login, "请先获取短信验证码");
        // None of the failed attempts above created a session.
        assertNull(QDApplication.login);

        tap(login, R.id.go_regiest);
        started(login, PhoneRegistActivity.class);
        tap(login, R.id.go_forget);
        started(login, PhoneForgetActivity.class);
    }
}
